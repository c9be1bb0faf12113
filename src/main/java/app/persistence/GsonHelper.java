/*
 * Builds one shared Gson when the class loads, set for lower-case underscore field names, the
 * SerializationStrategy adapter factory, lenient parsing and no HTML escaping. fromJsonList first
 * parses a JSON array into JsonObject items, then converts each item into the given class. toJson2
 * writes through the shared instance.
 */
package app.persistence;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public abstract class GsonHelper {
    public static final Gson gson;

    static {
        final GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        builder.registerTypeAdapterFactory(new SerializationStrategy());
        builder.setLenient();
        builder.disableHtmlEscaping();
        gson = builder.create();
    }

    @SuppressWarnings("unchecked")
    public static ArrayList fromJsonList(Class clazz, String jsonArray) {
        final Type type = new SerializedListType().getType();
        // The list parse and each element conversion use a plain new Gson, so the naming policy
        // and adapter factory set above do not apply to them. A parse that yields null makes the
        // method return null.
        final ArrayList list = (ArrayList) new Gson().fromJson(jsonArray, TypeToken.get(type));
        if (list != null) {
            final ArrayList out = new ArrayList<>();
            for (JsonObject jsonObj : (Iterable<JsonObject>) list) {
                out.add(new Gson().fromJson(jsonObj, TypeToken.get(clazz)));
            }
            return out;
        }
        return null;
    }

    public static String toJson2(Object obj) {
        return gson.toJson(obj);
    }
}
