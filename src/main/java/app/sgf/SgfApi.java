/*
 * Declares a query source: page URL building, its service, and parsing fetched text into a list.
 */
package app.sgf;

import java.util.ArrayList;

/**
 * 棋谱查询源
 */
public interface SgfApi {

    String baseUrl();

    String buildUrl(int pageNumber, String key);

    SgfService service();

    ArrayList fetchSgfList(int pageNumber, String key, String data);

}
