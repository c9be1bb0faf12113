/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.bmob.v3.encry.digest.DigestUtils;
import cn.bmob.v3.exception.BmobException;

/**
 * The backend on this machine: one JSON file per table (the class's simple name) in the app's
 * files dir, each an array of objects with objectId, createdAt and updatedAt. Requests run one at
 * a time on a worker thread; their answers are posted to the main thread.
 */
final class LocalStore {
    static final int ERR_NOT_INITIALIZED = 1000;
    static final int ERR_STORAGE = 1001;
    static final int ERR_UNKNOWN_TABLE = 1002;
    static final int ERR_NO_OBJECT_ID = 1003;
    static final int ERR_NOT_FOUND = 1004;

    static final Gson GSON = new Gson();

    private static final String TAG = "BmobLocalStore";
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "bmob-local-store");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile File root;
    private static volatile String domain = "";

    private LocalStore() {
    }

    /**
     * The application key only picks the folder for the objects, "bmob-" plus its MD5 hex, or
     * plain "bmob" when the key is empty or null; unlike the Bmob SDK, whose cloud service rejects
     * requests made with an unknown key, this stub never checks the key.
     */
    static void open(Context context, String applicationId) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String key = applicationId == null ? "" : applicationId;
        root = new File(app.getFilesDir(), key.isEmpty() ? "bmob" : "bmob-" + DigestUtils.md5Hex(key));
        Log.i(TAG, "objects are kept in " + root + (domain.isEmpty() ? "" : ", in place of " + domain));
    }

    /**
     * The address is only kept for the log line in open and no request is ever sent to it, whereas
     * the Bmob SDK sends its requests to the domain set here.
     */
    static void setDomain(String address) {
        domain = address == null ? "" : address;
    }

    /** Work done on the worker thread; a BmobException is the request's failure. */
    interface Job<R> {
        R run() throws BmobException;
    }

    /** Delivery of a job's outcome on the main thread. */
    interface Answer<R> {
        void deliver(R result, BmobException e);
    }

    /**
     * Each job reads or writes JSON files on this device, one job at a time on the single worker
     * thread, so no request goes over the network as it does in the Bmob SDK; any RuntimeException
     * from the job reaches the answer as an ERR_STORAGE failure with a null result.
     */
    static <R> void submit(Job<R> job, Answer<R> answer) {
        WORKER.execute(() -> {
            R result = null;
            BmobException error = null;
            try {
                result = job.run();
            } catch (BmobException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new BmobException(ERR_STORAGE, "local store failed: " + e);
            }
            if (error != null) {
                Log.w(TAG, error.toString());
            }
            final R delivered = result;
            final BmobException failure = error;
            MAIN.post(() -> answer.deliver(delivered, failure));
        });
    }

    /** The table of a class: its simple name, which must be a plain identifier. */
    static String tableOf(Class<?> type) throws BmobException {
        String name = type.getSimpleName();
        if (!name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new BmobException(ERR_UNKNOWN_TABLE, "no table for class " + type.getName());
        }
        return name;
    }

    /**
     * The class a listener's type argument names, looked up through its superclasses, e.g.
     * GoProKey for {@code class X extends FindListener<GoProKey>}.
     */
    static Class<?> typeArgumentOf(Object listener, Class<?> generic) throws BmobException {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> type = listener.getClass();
        while (type != null && type != Object.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Class<?> raw = (Class<?>) parameterized.getRawType();
                Type[] arguments = parameterized.getActualTypeArguments();
                TypeVariable<?>[] variables = raw.getTypeParameters();
                for (int i = 0; i < arguments.length; i++) {
                    Type argument = arguments[i];
                    if (argument instanceof TypeVariable && bound.containsKey(argument)) {
                        argument = bound.get(argument);
                    }
                    bound.put(variables[i], argument);
                }
                if (raw == generic) {
                    Type argument = bound.get(variables[0]);
                    if (argument instanceof ParameterizedType) {
                        argument = ((ParameterizedType) argument).getRawType();
                    }
                    if (argument instanceof Class) {
                        return (Class<?>) argument;
                    }
                    break;
                }
                type = raw;
            } else {
                type = superType instanceof Class ? (Class<?>) superType : null;
            }
        }
        throw new BmobException(ERR_UNKNOWN_TABLE, listener.getClass().getName()
                + " does not name its table: give it a fixed type argument of " + generic.getSimpleName());
    }

    /** The stored fields of an object (its non-null fields, without the store's own three). */
    static JsonObject fieldsOf(Object object) {
        JsonObject fields = GSON.toJsonTree(object).getAsJsonObject();
        fields.remove("objectId");
        fields.remove("createdAt");
        fields.remove("updatedAt");
        return fields;
    }

    static synchronized List<JsonObject> rows(String table) throws BmobException {
        JsonArray stored = read(tableFile(table));
        List<JsonObject> rows = new ArrayList<>(stored.size());
        for (JsonElement element : stored) {
            if (element.isJsonObject()) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    static synchronized JsonObject get(String table, String objectId) throws BmobException {
        for (JsonObject row : rows(table)) {
            if (objectId.equals(idOf(row))) {
                return row;
            }
        }
        throw notFound(table, objectId);
    }

    /** Adds a new row with a fresh objectId and both times set to now; returns the stored row. */
    static synchronized JsonObject insert(String table, JsonObject fields) throws BmobException {
        File file = tableFile(table);
        JsonArray stored = read(file);
        JsonObject row = fields.deepCopy();
        String now = now();
        row.addProperty("objectId", newObjectId(stored));
        row.addProperty("createdAt", now);
        row.addProperty("updatedAt", now);
        stored.add(row);
        write(file, stored);
        return row;
    }

    /** Writes the given fields over the stored row and sets updatedAt; returns the stored row. */
    static synchronized JsonObject update(String table, String objectId, JsonObject fields) throws BmobException {
        File file = tableFile(table);
        JsonArray stored = read(file);
        for (JsonElement element : stored) {
            if (element.isJsonObject() && objectId.equals(idOf(element.getAsJsonObject()))) {
                JsonObject row = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                    row.add(field.getKey(), field.getValue().deepCopy());
                }
                row.addProperty("updatedAt", now());
                write(file, stored);
                return row;
            }
        }
        throw notFound(table, objectId);
    }

    private static BmobException notFound(String table, String objectId) {
        return new BmobException(ERR_NOT_FOUND, "object not found: " + table + " " + objectId);
    }

    private static String idOf(JsonObject row) {
        JsonElement id = row.get("objectId");
        return id != null && id.isJsonPrimitive() ? id.getAsString() : null;
    }

    private static File tableFile(String table) throws BmobException {
        File dir = root;
        if (dir == null) {
            throw new BmobException(ERR_NOT_INITIALIZED, "Bmob.initialize has not been called");
        }
        return new File(dir, table + ".json");
    }

    private static JsonArray read(File file) throws BmobException {
        if (!file.exists()) {
            return new JsonArray();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonElement content = JsonParser.parseReader(reader);
            return content.isJsonArray() ? content.getAsJsonArray() : new JsonArray();
        } catch (IOException | JsonParseException e) {
            throw new BmobException(ERR_STORAGE, "cannot read " + file + ": " + e);
        }
    }

    private static void write(File file, JsonArray rows) throws BmobException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new BmobException(ERR_STORAGE, "cannot create " + dir);
        }
        File temp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            GSON.toJson(rows, writer);
        } catch (IOException e) {
            throw new BmobException(ERR_STORAGE, "cannot write " + file + ": " + e);
        }
        if (!temp.renameTo(file)) {
            throw new BmobException(ERR_STORAGE, "cannot replace " + file);
        }
    }

    private static String newObjectId(JsonArray stored) {
        while (true) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            boolean taken = false;
            for (JsonElement element : stored) {
                if (element.isJsonObject() && id.equals(idOf(element.getAsJsonObject()))) {
                    taken = true;
                    break;
                }
            }
            if (!taken) {
                return id;
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
