package app.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.listener.SwitchSupplier;
import app.multi.TaggedState;
import app.prefs.DeviceUtil;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class ExtraParams {
    public static final ExtraParams INSTANCE = new ExtraParams();
    public static final Lazy defaultExtras = LazyKt.lazy(new SwitchSupplier(11));
    public static final HashMap extras = new HashMap<>();

    static {
        INSTANCE.loadDefaults();
    }

    public final synchronized String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            Iterable<Map.Entry> entries = extras.entrySet();
            Intrinsics.checkNotNullExpressionValue(entries, "<get-entries>(...)");
            for (Map.Entry entry : entries) {
                json.put((String) entry.getKey(), entry.getValue());
            }
            String result = json.toString();
            Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final synchronized String getExtra(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        String value = (String) extras.get(key);
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final synchronized void loadDefaults() {
        putJsonToExtra((String) defaultExtras.getValue());
        put("Language", DeviceUtil.getLanguage2());
    }

    public final synchronized void put(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        extras.put(key, value);
    }

    public final synchronized void putJsonToExtra(String json) {
        JSONObject jsonObject;
        if (json.length() == 0) {
            return;
        }
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            TaggedState eventType = new TaggedState(8);
            eventType.second = "2033";
            eventType.putParam("exception", json + " - " + e);
            eventType.putParam("position", "putJsonToExtra");
            eventType.reportEvent();
            jsonObject = new JSONObject();
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            String value = jsonObject.optString(key);
            Intrinsics.checkNotNullExpressionValue(value, "optString(...)");
            put(key, value);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
