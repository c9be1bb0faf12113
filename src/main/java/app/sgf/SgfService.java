package app.sgf;

/**
 * 棋谱查询服务
 */
public interface SgfService {

    /**
     * Declares a service that gives a base URL and turns fetched HTML into text.
     */
    String baseUrl();

    String parse(String html);

}
