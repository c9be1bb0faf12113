/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

/**
 * A query on the local store. The table is the one the listener's type argument names; the
 * conditions filter its rows, then {@link #order} sorts them and {@link #setLimit} cuts the list.
 */
public class BmobQuery<T> {
    private enum Op { EQUAL, GREATER, GREATER_OR_EQUAL, LESS_OR_EQUAL }

    private static final class Condition {
        final String key;
        final Op op;
        final JsonElement value;

        Condition(String key, Op op, Object value) {
            this.key = key;
            this.op = op;
            this.value = value == null ? JsonNull.INSTANCE : LocalStore.GSON.toJsonTree(value);
        }

        boolean matches(JsonObject row) {
            JsonElement stored = row.get(key);
            if (op == Op.EQUAL) {
                return sameValue(stored, value);
            }
            Integer order = compare(stored, value);
            if (order == null) {
                return false;
            }
            switch (op) {
                case GREATER:
                    return order > 0;
                case GREATER_OR_EQUAL:
                    return order >= 0;
                default:
                    return order <= 0;
            }
        }
    }

    private final List<Condition> conditions = new ArrayList<>();
    private String order;
    private int limit;

    public BmobQuery() {
    }

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        conditions.add(new Condition(key, Op.EQUAL, value));
        return this;
    }

    public BmobQuery<T> addWhereGreaterThan(String key, Object value) {
        conditions.add(new Condition(key, Op.GREATER, value));
        return this;
    }

    public BmobQuery<T> addWhereGreaterThanOrEqualTo(String key, Object value) {
        conditions.add(new Condition(key, Op.GREATER_OR_EQUAL, value));
        return this;
    }

    public BmobQuery<T> addWhereLessThanOrEqualTo(String key, Object value) {
        conditions.add(new Condition(key, Op.LESS_OR_EQUAL, value));
        return this;
    }

    /** At most this many objects are returned; 0 or less returns all matches. */
    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /** Sort keys separated by commas, each ascending or, with a leading "-", descending. */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    /** Finds the matching objects of the listener's table; the listener gets them on the main thread. */
    public <E> void findObjects(final FindListener<E> listener) {
        final List<Condition> where = new ArrayList<>(conditions);
        final String sortKeys = order;
        final int max = limit;
        LocalStore.submit(() -> {
            Class<?> type = LocalStore.typeArgumentOf(listener, FindListener.class);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : LocalStore.rows(LocalStore.tableOf(type))) {
                if (matchesAll(row, where)) {
                    rows.add(row);
                }
            }
            if (sortKeys != null && !sortKeys.trim().isEmpty()) {
                rows.sort(comparator(sortKeys));
            }
            if (max > 0 && rows.size() > max) {
                rows = rows.subList(0, max);
            }
            List<E> found = new ArrayList<>(rows.size());
            for (JsonObject row : rows) {
                @SuppressWarnings("unchecked")
                E object = (E) LocalStore.GSON.fromJson(row, type);
                found.add(object);
            }
            return found;
        }, listener::done);
    }

    /** Reads the object with this id from the listener's table; a missing id is a failure. */
    public <E> void getObject(final String objectId, final QueryListener<E> listener) {
        LocalStore.submit(() -> {
            Class<?> type = LocalStore.typeArgumentOf(listener, QueryListener.class);
            if (objectId == null || objectId.isEmpty()) {
                throw new cn.bmob.v3.exception.BmobException(LocalStore.ERR_NO_OBJECT_ID,
                        "getObject needs an objectId of " + type.getSimpleName());
            }
            JsonObject row = LocalStore.get(LocalStore.tableOf(type), objectId);
            @SuppressWarnings("unchecked")
            E object = (E) LocalStore.GSON.fromJson(row, type);
            return object;
        }, listener::done);
    }

    private static boolean matchesAll(JsonObject row, List<Condition> where) {
        for (Condition condition : where) {
            if (!condition.matches(row)) {
                return false;
            }
        }
        return true;
    }

    private static Comparator<JsonObject> comparator(String sortKeys) {
        Comparator<JsonObject> result = null;
        for (String part : sortKeys.split(",")) {
            String key = part.trim();
            if (key.isEmpty()) {
                continue;
            }
            boolean descending = key.startsWith("-");
            final String field = descending ? key.substring(1) : key;
            Comparator<JsonObject> byField = (a, b) -> sortOrder(a.get(field), b.get(field));
            if (descending) {
                byField = byField.reversed();
            }
            result = result == null ? byField : result.thenComparing(byField);
        }
        return result != null ? result : (a, b) -> 0;
    }

    private static boolean isNull(JsonElement element) {
        return element == null || element.isJsonNull();
    }

    private static boolean sameValue(JsonElement stored, JsonElement wanted) {
        if (isNull(stored) || isNull(wanted)) {
            return isNull(stored) && isNull(wanted);
        }
        Integer order = compare(stored, wanted);
        return order != null ? order == 0 : stored.equals(wanted);
    }

    /** Numbers by value, strings by text, booleans false before true; null when not comparable. */
    private static Integer compare(JsonElement a, JsonElement b) {
        if (isNull(a) || isNull(b) || !a.isJsonPrimitive() || !b.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive x = a.getAsJsonPrimitive();
        JsonPrimitive y = b.getAsJsonPrimitive();
        if (x.isNumber() && y.isNumber()) {
            return new BigDecimal(x.getAsString()).compareTo(new BigDecimal(y.getAsString()));
        }
        if (x.isBoolean() && y.isBoolean()) {
            return Boolean.compare(x.getAsBoolean(), y.getAsBoolean());
        }
        if (x.isString() && y.isString()) {
            return x.getAsString().compareTo(y.getAsString());
        }
        return null;
    }

    /** Sorting: missing values first, then as {@link #compare}, mixed kinds by their JSON text. */
    private static int sortOrder(JsonElement a, JsonElement b) {
        if (isNull(a) || isNull(b)) {
            return Boolean.compare(!isNull(a), !isNull(b));
        }
        Integer order = compare(a, b);
        return order != null ? order : a.toString().compareTo(b.toString());
    }
}
