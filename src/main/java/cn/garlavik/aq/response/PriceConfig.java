/*
 * Describes one purchasable price option parsed by Gson; getDisplayName turns three known server
 * names into localized labels.
 */
package cn.garlavik.aq.response;

import cn.garlavik.aq.lite.R;

import java.io.Serializable;

import app.prefs.ResourceUtils;

import com.google.gson.annotations.SerializedName;

public final class PriceConfig implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("expiry")
    private int expiry;
    @SerializedName("fee")
    private int fee;

    public final int getFee() { return fee; }
    public final int getId() { return id; }

    /**
     * Written as a string switch: the hash code narrows the candidate and equals confirms it, so a
     * hash collision cannot select the wrong label. Each of the three matched names maps to its
     * own label fetched through ResourceUtils. Any other name is returned unchanged, and a null
     * name becomes an empty string.
     */
    public final String getDisplayName() {
        if (name != null) {
            int hashCode = name.hashCode();
            if (hashCode != 770925) {
                if (hashCode != 839001) {
                    if (hashCode == 32343774 && name.equals("\u7ec8\u8eab\u5361")) {
                        return ResourceUtils.getStringById(R.string.lifetime);
                    }
                } else if (name.equals("\u6708\u5361")) {
                    return ResourceUtils.getStringById(R.string.monthly);
                }
            } else if (name.equals("\u5e74\u5361")) {
                return ResourceUtils.getStringById(R.string.annual);
            }
        }
        return name == null ? "" : name;
    }

    @Override
    public final String toString() {
        return "PriceConfig(id=" + id + ", name=" + name + ", expiry=" + expiry + ", fee=" + fee + ")";
    }
}
