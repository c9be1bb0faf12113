/*
 * Gson fills the list from the JSON array under data; getList hands back that same list, not a
 * copy.
 */
package cn.garlavik.aq.response;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public final class KifuListResponse implements Serializable {
    @SerializedName("data")
    private ArrayList<String> list = new ArrayList<>();

    public final ArrayList getList() { return list; }
}
