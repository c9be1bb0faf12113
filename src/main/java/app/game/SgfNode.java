/*
 * Holds one SGF node's properties as name-to-text entries and layers typed accessors over them.
 * Setup and markup properties accumulate when added again, while other writes replace the value.
 * Win rate, score lead and the info text are each read from their own property first, then from
 * fallbacks. These include the first filled analysis property among LZ, LZ2, LZOP and LZOP2, whose
 * text is split into lines and space-separated fields. The static tables map between point indices
 * and the one-letter codes used in SGF coordinates.
 */
package app.game;

import android.util.ArrayMap;

import app.client.CommonUtilsKt;

import java.io.Serializable;
import java.util.HashMap;

public abstract class SgfNode implements Serializable {
    /**
     * Keys are property names and values are their text; every accessor casts values to String, so
     * only strings should be stored.
     */
    public final HashMap properties;

    public SgfNode() {
        properties = new HashMap();
    }
    public static final ArrayMap INDEX_TO_CODE = new ArrayMap();
    public static final ArrayMap CODE_TO_INDEX = new ArrayMap();
    /**
     * The keys that clearDerivedProperties removes; properties such as moves and comments are
     * kept.
     */
    public static final String[] PROPERTY_KEYS = {"V", "L", "TP", "HM", "AQ", "LZ", "LZ2", "LZOP", "LZOP2", "ZZINFO"};

    static {
        // SGF points: indices 0-25 map to the letters 'a'-'z' and 26-51 to 'A'-'Z', and the
        // reverse map takes them back.
        for (int i = 0; i < 26; i++) {
            INDEX_TO_CODE.put(i, String.valueOf((char) (i + 'a')));
        }
        for (int i = 26; i < 52; i++) {
            INDEX_TO_CODE.put(i, String.valueOf((char) (i - 26 + 'A')));
        }
        for (int i = 0; i < 26; i++) {
            CODE_TO_INDEX.put(String.valueOf((char) (i + 'a')), i);
        }
        for (int i = 26; i < 52; i++) {
            CODE_TO_INDEX.put(String.valueOf((char) (i - 26 + 'A')), i);
        }
    }

    public final void clearDerivedProperties() {
        for (String key : PROPERTY_KEYS) {
            properties.remove(key);
        }
    }

    public final void addProperty(String key, String value) {
        // Existing AB, AW and AE values are extended as a comma-separated list, e.g. "dd" then
        // "pp" gives "dd,pp". A value already found inside the text is not added twice, and an
        // absent or empty current value is simply replaced.
        if (("AB".equals(key) || "AW".equals(key) || "AE".equals(key)) && properties.containsKey(key)) {
            String currentValue = (String) properties.get(key);
            if (currentValue == null || currentValue.isEmpty()) {
                properties.put(key, value);
            } else if (!currentValue.contains(value)) {
                properties.put(key, currentValue + "," + value);
            }
        } else if (("CR".equals(key) || "SQ".equals(key) || "MA".equals(key) || "TR".equals(key)) && properties.containsKey(key)) {
            String currentValue = (String) properties.get(key);
            if (currentValue == null || currentValue.isEmpty()) {
                properties.put(key, value);
            } else if (!currentValue.contains(value)) {
                properties.put(key, currentValue + "][" + value);
            }
        } else {
            // All other keys, and any list key seen for the first time, are overwritten.
            properties.put(key, value);
        }
    }

    public boolean hasProperty(String str) {
        String prop = (String) this.properties.get(str);
        // Absent keys and empty values both count as missing.
        return (prop == null || prop.isEmpty()) ? false : true;
    }

    public final String getProperty(String key) {
        // Absent keys read as "", but a key stored with a null value still returns null.
        if (!properties.containsKey(key)) {
            return "";
        }
        return (String) properties.get(key);
    }

    /**
     * Order: AQ, then ZZINFO, then the analysis text. Its second line is used only if it starts
     * with "move", e.g. "0.6 55 100 2\nmove dd" yields "info move dd". When nothing matches, the
     * empty string from getProperty is returned.
     */
    public final String getGameName() {
        String info = getProperty("AQ");
        if (info == null || info.isEmpty()) {
            info = getProperty("ZZINFO");
        }
        if (info == null || info.isEmpty()) {
            String analysis = getProperty("LZ");
            if (analysis == null || analysis.isEmpty()) {
                analysis = getProperty("LZ2");
            }
            if (analysis == null || analysis.isEmpty()) {
                analysis = getProperty("LZOP");
            }
            if (analysis == null || analysis.isEmpty()) {
                analysis = getProperty("LZOP2");
            }
            if (analysis != null && !analysis.isEmpty()) {
                String[] lines = analysis.split("\n");
                if (lines.length > 1) {
                    String nbL = lines[1];
                    if (nbL.startsWith("move")) {
                        info = "info " + nbL;
                    }
                }
            }
        }
        return info;
    }

    /**
     * Sources in order: V, then the first token of ZHIZI when it has at least two tokens, then the
     * second field of the analysis text's first line. The analysis text is used only when it has
     * at least two lines.
     */
    public final float getWinRate() {
        String rate = getProperty("V");
        if (rate == null || rate.isEmpty()) {
            String[] zhizi = getProperty("ZHIZI").split(" ");
            if (zhizi.length > 1) {
                rate = zhizi[0];
            }
        }
        if (rate == null || rate.isEmpty()) {
            String analysis = getProperty("LZ");
            if (analysis == null || analysis.isEmpty()) {
                analysis = getProperty("LZ2");
            }
            if (analysis == null || analysis.isEmpty()) {
                analysis = getProperty("LZOP");
            }
            if (analysis == null || analysis.isEmpty()) {
                analysis = getProperty("LZOP2");
            }
            if (analysis != null && !analysis.isEmpty()) {
                String[] lines = analysis.split("\n");
                if (lines.length > 1) {
                    String[] fields = lines[0].split(" ");
                    if (fields.length > 1) {
                        rate = fields[1];
                    }
                }
            }
        }
        if (rate != null && !rate.isEmpty()) {
            float value = CommonUtilsKt.parseFloatOr(rate, -1.0f);
            // Values above 1 are taken as percentages, e.g. "55.3" becomes 0.553; anything
            // unparsable ends as -1.
            if (value > 1.0f) {
                rate = String.valueOf(value / 100.0f);
            }
        }
        return CommonUtilsKt.parseFloatOr(rate, -1.0f);
    }

    /**
     * Same fallback chain as getWinRate but with L, the second ZHIZI token and the fourth field of
     * the first analysis line, and with no percentage scaling.
     */
    public final float getLead() {
        String lead = getProperty("L");
        if (lead == null || lead.isEmpty()) {
            String[] zhizi = getProperty("ZHIZI").split(" ");
            if (zhizi.length > 1) {
                lead = zhizi[1];
            }
        }
        if (lead == null || lead.isEmpty()) {
            String analysis = getProperty("LZ");
            if (analysis == null || analysis.isEmpty()) {
                analysis = getProperty("LZ2");
            }
            if (analysis == null || analysis.isEmpty()) {
                analysis = getProperty("LZOP");
            }
            if (analysis == null || analysis.isEmpty()) {
                analysis = getProperty("LZOP2");
            }
            if (analysis != null && !analysis.isEmpty()) {
                String[] lines = analysis.split("\n");
                if (lines.length > 1) {
                    String[] fields = lines[0].split(" ");
                    if (fields.length > 3) {
                        lead = fields[3];
                    }
                }
            }
        }
        return CommonUtilsKt.parseFloatOr(lead, -1.0f);
    }

    public final void setWinRate(float rate) {
        // V is not a list key, so this always replaces the stored rate.
        addProperty("V", String.valueOf(rate));
    }

    public final void setLead(float lead) {
        addProperty("L", String.valueOf(lead));
    }

    public final void setTurnPlayer(int turnPlayer) {
        addProperty("TP", String.valueOf(turnPlayer));
    }

    public final void setGameName(String gameName) {
        putProperty("AQ", gameName);
    }

    public final void setComment(String comment) {
        addProperty("C", comment);
    }

    public final String getComment() {
        return getProperty("C");
    }

    public final float getWinrate() {
        return getWinRate();
    }

    public final void setWinrate(float rate) {
        setWinRate(rate);
    }

    /** The winrate as stored in V, read back by getWinRate. */
    public final float getValue() {
        return getWinRate();
    }

    public final void setValue(float rate) {
        setWinRate(rate);
    }

    public final void setScoreLead(float lead) {
        setLead(lead);
    }

    /** TP holds the playouts of the analysis. */
    public final void setPlayouts(int playouts) {
        setTurnPlayer(playouts);
    }

    public final String getAq() {
        return getProperty("AQ");
    }

    public final void setAq(String info) {
        putProperty("AQ", info);
    }

    public final String getHeatMap() {
        return getProperty("HM");
    }

    public final void setHeatMap(String heatMap) {
        putProperty("HM", heatMap);
    }

    /**
     * The engine's analysis stored on the node, as the analysis writes it (see getGameName).
     */
    public final String getAnalyse() {
        String info = getGameName();
        return info == null ? "" : info;
    }

    public final void setProperty(String key, String value) {
        putProperty(key, value);
    }

    /** Kotlin's node[key] = value. */
    public final void set(String key, String value) {
        putProperty(key, value);
    }

    public final void removeProperty(String key) {
        properties.remove(key);
    }

    /** The entries of a "][" joined list property. */
    public static java.util.List<String> flatten(String value) {
        return SgfNode2.parsePointList(value);
    }

    public final void putProperty(String key, String value) {
        properties.put(key, value);
    }

    /**
     * Clears first, so keys missing from newProperties are dropped rather than kept.
     */
    public final void replaceProperties(HashMap newProperties) {
        properties.clear();
        properties.putAll(newProperties);
    }

    /**
     * Two nodes of the same class with equal property maps are equal, whatever their identity.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return properties.equals(((SgfNode) obj).properties);
    }
}
