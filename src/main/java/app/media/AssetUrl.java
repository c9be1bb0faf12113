package app.media;

import java.util.Locale;

/**
 * Urls that name where an image or a sound comes from, by kind: 1 a file path, 2 a path inside
 * the app's assets, 3 a drawable resource id, 4 a raw resource id. A url is the kind's scheme,
 * "://", then the path or id.
 */
public abstract class AssetUrl {
    public static final String scheme(int kind) {
        switch (kind) {
            case 1:
                return "file";
            case 2:
                return "assets";
            case 3:
                return "drawable";
            case 4:
                return "raw";
            default:
                throw new IllegalArgumentException("Unknown asset url kind: " + kind);
        }
    }

    public static final String wrap(int kind, String path) {
        return scheme(kind) + "://" + path;
    }

    public static final boolean matches(int kind, String url) {
        return url != null && url.toLowerCase(Locale.US).startsWith(scheme(kind) + "://");
    }

    /**
     * The path or id of a url of this kind; a url of another kind is refused.
     */
    public static final String path(int kind, String url) {
        if (!matches(kind, url)) {
            throw new IllegalArgumentException("Not a " + scheme(kind) + " url: " + url);
        }
        return url.substring(scheme(kind).length() + 3);
    }
}
