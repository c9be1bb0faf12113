package app.elsavel;

// A game page a site loader recognised (the web-kifu role of the merged helper com.bumptech.glide.m_2, with its field names).
public class WebKifu {
    /** The page the record was found on. */
    public Object c_3 = "";
    /** The name of the record's source. */
    public Object d = "";
    /** The address the record itself is fetched from. */
    public Object e = "";
    /** Whether the game is still being played. */
    public boolean b;

    public void f(String ajaxUrl) {
        this.e = ajaxUrl;
    }

    @Override
    public String toString() {
        return "WebKifu(kifuUrl='" + c_3 + "', kifuSource='" + d + "', ajaxUrl='" + e + "', isLive=" + b + ")";
    }
}
