/*
 * Gson consults this factory for each type it needs an adapter for. It first collects the JSON
 * names of annotated fields across the class and its superclasses. When there are none, it
 * declines. Otherwise it wraps the adapter Gson would have used: writing goes through a JSON tree
 * that is stripped of those keys, and reading parses a tree, strips the same keys, and then builds
 * the object.
 */
package app.persistence;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Leaves the fields marked with {@link RuntimeAnnotation} out of the JSON, both ways. */
public final class SerializationStrategy implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final List<String> names = new ArrayList<>();
        // The walk stops at null (for example interfaces), at Object, or at any class whose name
        // starts with "java.", so platform fields are never reflected; a class extending another
        // app class scans both.
        for (Class<?> c = type.getRawType(); c != null && c != Object.class && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(RuntimeAnnotation.class)) {
                    SerializedName serializedName = field.getAnnotation(SerializedName.class);
                    // The name is the key the reflective adapter uses: the SerializedName value
                    // when present, otherwise the field name passed through Gson's naming
                    // strategy.
                    names.add(serializedName != null ? serializedName.value() : gson.fieldNamingStrategy().translateName(field));
                }
            }
        }
        if (names.isEmpty()) {
            // Returning null tells Gson this factory does not handle the type, so the next factory
            // is tried.
            return null;
        }
        // getDelegateAdapter skips this factory, which keeps the wrapper from wrapping itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                elements.write(out, strip(delegate.toJsonTree(value)));
            }

            @Override
            public T read(JsonReader in) throws IOException {
                return delegate.fromJsonTree(strip(elements.read(in)));
            }

            private JsonElement strip(JsonElement element) {
                // Only keys of the top-level object are removed; null, arrays and primitives pass
                // through unchanged.
                if (element != null && element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    for (String name : names) {
                        object.remove(name);
                    }
                }
                return element;
            }
        };
    }
}
