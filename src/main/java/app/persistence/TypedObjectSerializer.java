/*
 * Wraps any object as a JSON object holding a CLASSNAME string and a DATA element. It reads that
 * shape back by loading the named class and deserializing DATA as that class. This way the runtime
 * class survives a round trip even when the declared type is wider.
 */
package app.persistence;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes an object together with its class name so it can be read back as that class.
 */
public class TypedObjectSerializer implements JsonSerializer, JsonDeserializer {
        @Override
    public final JsonElement serialize(final Object src,
                                     final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject result = new JsonObject();
        result.addProperty("CLASSNAME",  src.getClass().getName());
        result.add("DATA", context.serialize(src));
        return result;
    }

    @Override
    public final Object deserialize(final JsonElement json, final Type typeOfT,
                                    final JsonDeserializationContext context) {
        final JsonObject object = json.getAsJsonObject();
        try {
            return context.deserialize(object.get("DATA"), Class.forName(object.get("CLASSNAME").getAsString()));
        } catch (ClassNotFoundException e) {
            // An unknown class name reaches Gson's callers as a JsonParseException.
            throw new JsonParseException(e);
        }
    }
}
