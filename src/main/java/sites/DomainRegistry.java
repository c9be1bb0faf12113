/*
 * A static lookup table from a bare domain name to the object that handles pages from that site,
 * built once when the class loads. Several domains share one handler. Keys carry no scheme or
 * path, and a later put with an equal key replaces the earlier value.
 */
package sites;

import java.util.HashMap;

import app.crawler.yike.AlphaEggSource;
import app.crawler.yike.GolaxySource;
import app.crawler.yike.IzisSource;
import app.crawler.yike.SenseTimeSource;
import app.crawler.yike.SgfPageLoader;
import app.crawler.yike.SiteHandler;
import app.crawler.yike.Weiqi101Loader;
import app.crawler.yike.XinBoLoader;
import app.crawler.yike.YiKeUrlParser;

import cn.garlavik.aq.module.common.webkifu.impl.loader.IQiDaoLoader;

import mapping.SiteMapping;

public final class DomainRegistry implements SiteMapping {
    public static final DomainRegistry INSTANCE = new DomainRegistry();
    /**
     * The map is declared without type parameters because its values are SiteHandler constants or
     * INSTANCE singletons of separate classes. The reference is final, but the map itself stays
     * mutable and unsynchronized.
     */
    public static final HashMap domainMap;

    static {
        HashMap hashMap = new HashMap();
        hashMap.put("eweiqi.com", SiteHandler.EWEIQI);
        hashMap.put("developer.example", SiteHandler.AHQ);
        hashMap.put("foxwq.com", SiteHandler.FOXWQ);
        hashMap.put("gog361.com", SiteHandler.GENERIC_SGF);
        hashMap.put("19x19.com", GolaxySource.INSTANCE);
        hashMap.put("iqidao.com", IQiDaoLoader.INSTANCE);
        hashMap.put("izis.cn", IzisSource.INSTANCE);
        hashMap.put("online-go.com", SiteHandler.ONLINE_GO);
        // Three domains map to the same SenseTimeSource instance.
        hashMap.put("sensetime.com", SenseTimeSource.INSTANCE);
        hashMap.put("shyuhuankj.com", SenseTimeSource.INSTANCE);
        hashMap.put("yuanluobo.com", SenseTimeSource.INSTANCE);
        hashMap.put("txwq.qq.com", SiteHandler.TXWQ);
        hashMap.put("91goodgo.com", SiteHandler.JIAYOU);
        hashMap.put("99weiqi.com", SiteHandler.NINETY_NINE_WEIQI);
        hashMap.put("101weiqi.com", Weiqi101Loader.INSTANCE);
        hashMap.put("ebizmis.com", SgfPageLoader.INSTANCE);
        hashMap.put("weiqi.cn", SiteHandler.DEFAULT_SOURCE);
        hashMap.put("xbkids.cn", XinBoLoader.INSTANCE);
        hashMap.put("xinboduiyi.com", XinBoLoader.INSTANCE);
        hashMap.put("yikeweiqi.com", YiKeUrlParser.INSTANCE);
        hashMap.put("github.com", SiteHandler.GITHUB);
        hashMap.put("openspeech.cn", AlphaEggSource.INSTANCE);
        hashMap.put("openspeech.cn", AlphaEggSource.INSTANCE);
        domainMap = hashMap;
    }
}
