/*
 * HashMap subclass from String keys to String values, with a fixed serial version and no added
 * behaviour.
 */
package cn.garlavik.aq.crawler.golaxy;

import java.util.HashMap;

public class GolaxyPhotoList extends HashMap<String, String> {

    private static final long serialVersionUID = 42L;

    public GolaxyPhotoList() {
        super();
    }
}
