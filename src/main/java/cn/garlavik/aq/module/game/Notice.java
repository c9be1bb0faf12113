package cn.garlavik.aq.module.game;

import cn.bmob.v3.BmobObject;

/**
 * One row of the backend's notice table, shown in the game screen's notice bar. Only notices whose
 * version is above the last one the user closed are fetched.
 */
public final class Notice extends BmobObject {

    private static final long serialVersionUID = 1;

    // 0 opens schema as a web link, 2 a QQ link, 3 a WeChat mini program; others are only reported.
    public int type;
    public int version;
    // The text and the link, in Chinese and for other regions.
    public String content;
    public String contentEn;
    public String schema;
    public String schemaEn;
}
