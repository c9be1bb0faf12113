package app.crawler.yike;

import app.elsavel.KifuCodec;

/** The yikeweiqi.com entry of the site table: nothing in the app reads that site's pages its own way, so the generic page reader serves it. */
public final class YiKeUrlParser {
    public static final KifuCodec INSTANCE = SiteHandler.DEFAULT_SOURCE;

    private YiKeUrlParser() {
    }
}
