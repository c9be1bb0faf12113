/*
 * Bundles unrelated behaviours in one class, picked by the constructor used and by kind, with the
 * untyped fields state and owner holding each behaviour's objects. They cover a lazily initialised
 * property, a grouped LRU map of pooled values, a drawable cache, OkHttp callbacks that report
 * through a task, release of a counted per-key lock, and billing event logging. Every method casts
 * state and owner to the types its behaviour expects, so it only works on an instance built with
 * matching objects. For the grouped map, state is the sentinel head of a circular doubly linked
 * list and owner maps each key to its entry.
 */
package app.sgf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import app.animation.CoroutineScopes;
import guess.ui.ClickHandler;
import app.cache.DrawableLruCache;
import app.camera.CameraSuspendTask;
import config.ConfigProvider;
import app.media.AssetUrl;
import app.persistence.GsonHelper;
import app.presenter.PresenterTask;
import app.tasks.DeferredAction;
import app.util.FileTask;
import proto.ProtoFactory;

import cn.garlavik.aq.module.guess.ProPredictGame;
import cn.garlavik.aq.module.guess.ProPredictGameResponse;

import com.google.android.gms.internal.play_billing.a5_2;
import com.google.android.gms.internal.play_billing.e5_2;
import com.google.android.gms.internal.play_billing.k5_2;
import com.google.android.gms.internal.play_billing.l5_2;
import com.google.android.gms.internal.play_billing.o5_2;
import com.google.android.gms.internal.play_billing.p5;
import com.google.android.gms.internal.play_billing.q1_2;
import com.google.android.gms.internal.play_billing.u4_2;
import com.google.android.gms.internal.play_billing.w4_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import m5.h;

import n6.r_2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import q4.l_2;

import kotlin.reflect.KProperty;

import s4.f0;
import s4.i0_2;

import app.presenter.CacheKey;
import app.presenter.LruEntry;
import app.presenter.BitmapPool;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import v3.v;

import z4.m_2;

/**
 * Implements OkHttp's Callback for the two response handlers and a dagger Factory whose get builds
 * a u6.i_2; e, b, g and i override methods of the other interfaces.
 */
public final class MultiHandler implements Callback, com.google.android.datatransport.runtime.dagger.internal.Factory, v, l_2, m_2 {

    // Selects which of the merged behaviours this instance provides
    public final int kind;

    /**
     * Main object of the behaviour: the lazy value, the LRU head sentinel, the drawable cache, the
     * lock map, the pending task, the d7.b client or the e5_2 put into each billing event.
     */
    public Object state;
    /**
     * Companion to state: the initializer, the key-to-entry map, the Context, the
     * HttpClientHolder, the ClickHandler, the d5.a_2 given removed locks, a fixed label, or the
     * i0_2 that receives billing events.
     */
    public Object owner;

    public MultiHandler(d7.b client, ConfigProvider store) {
        this.kind = 13;
        this.owner = "ClientTelemetry.API";
        this.state = client;
    }

    /**
     * Kind 2 sets up the layout unlock reads, a HashMap state and a d5.a_2 owner; kind 6 leaves
     * both null; every other kind builds an empty grouped map, a fresh LruEntry head plus an empty
     * key map, as take, put, evict and the kind 1 toString expect.
     */
    public MultiHandler(int kind) {
        this.kind = kind;

        switch (this.kind) {
            case 2: {
                this.state = new HashMap<>();
                this.owner = new d5.a_2(1);
                break;
            }
            case 6: {
                break;
            }
            default: {
                this.state = new LruEntry(null);
                this.owner = new HashMap<>();
            }
        }
    }

    /**
     * Takes owner before state, the reverse of the four-argument overload.
     */
    public MultiHandler(int kind, Object owner, Object state) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
    }

    public MultiHandler(int kind, Object state, Object owner, boolean stateFirst) {
        this.kind = kind;
        this.state = state;
        this.owner = owner;
    }

    /**
     * Kind 10 lazy property: state stays null until the first getValue runs the initializer kept
     * in owner.
     */
    public MultiHandler(kotlin.jvm.functions.Function0 initializer) {
        this.kind = 10;
        this.owner = (kotlin.jvm.internal.Lambda) initializer;
    }

    /**
     * Kind 7 billing logger: when the transport for l6.a_2.e lists the "proto" encoding, its
     * encoder, that encoding, a ConfigProvider(17) and its runtime are wrapped in a FileTask
     * stored as ev.b. Any Throwable in this setup, including the IllegalArgumentException for a
     * missing encoding, only sets ev.a to true and leaves ev.b unset.
     */
    public MultiHandler(Context context, e5_2 base) {
        this.kind = 7;
        i0_2 ev = new i0_2();
        try {
            r_2.b(context);
            FileTask transport = r_2.a().c(l6.a_2.e);
            final k6.b encoding = new k6.b("proto");
            ConfigProvider provider = new ConfigProvider(17);
            Set encodings = (Set) transport.supportedEncodings;
            if (encodings.contains(encoding)) {
                ev.b = new FileTask(
                    (n6.i_2) transport.encoder,
                    encoding,
                    provider,
                    (r_2) transport.runtime
                );
            } else {
                throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, encodings));
            }
        } catch (Throwable t) {
            ev.a = true;
        }
        this.owner = ev;
        this.state = base;
    }

    public MultiHandler(Context context, int maxCapacity) {
        this.kind = 5;
        this.state = new DrawableLruCache(maxCapacity, 1);
        this.owner = context;
    }


    /**
     * The initializer runs only while state is null and its result is kept there, so later calls
     * return the same object; a null result throws IllegalStateException naming the property and
     * leaves state null, so the next call tries again.
     */
    public Object getValue(KProperty property) {
        Intrinsics.checkNotNullParameter(property, "property");
        if (this.state == null) {
            Object v = ((kotlin.jvm.functions.Function0) (kotlin.jvm.internal.Lambda) this.owner).invoke();
            if (v == null) {
                throw new IllegalStateException(new StringBuilder("Initializer block of property ").append(((kotlin.jvm.internal.CallableReference) property).getName()).append(" return null").toString());
            }
            this.state = v;
        }
        return this.state;
    }


    /**
     * Returns the last value added for key, or null, and moves its entry to the front. A miss
     * still creates and maps an empty entry, which evict later drops; on a hit the caller's key is
     * freed because the map already holds an equal one. Example: an entry holding [a, b] returns b
     * and keeps [a].
     */
    public Object take(CacheKey key) {
        HashMap map = (HashMap) this.owner;
        LruEntry entry = (LruEntry) map.get(key);
        if (entry == null) {
            entry = new LruEntry(key);
            map.put(key, entry);
        } else {
            key.free();
        }
        // Unlink the entry and move it to the front, right after the head
        LruEntry prevNode = entry.prev;
        prevNode.next = entry.next;
        entry.next.prev = prevNode;
        entry.prev = (LruEntry) this.state;
        // entry.prev is set to the head first so that head.next, the old front entry, is what
        // becomes entry.next.
        entry.next = entry.prev.next;
        entry.next.prev = entry;
        entry.prev.next = entry;
        int size = entry.arrays != null ? entry.arrays.size() : 0;
        if (size > 0) {
            return entry.arrays.remove(size - 1);
        }
        return null;
    }


    /**
     * Appends value to key's entry without moving it, so recency changes only through take and
     * evict, which starts at the back, reaches never-taken entries first; a duplicate key object
     * is freed since the map keeps the first one.
     */
    public void put(CacheKey key, Object value) {
        HashMap map = (HashMap) this.owner;
        LruEntry entry = (LruEntry) map.get(key);
        if (entry == null) {
            entry = new LruEntry(key);
            entry.prev = entry;
            // Link the new entry in just before the head
            LruEntry head = (LruEntry) this.state;
            entry.prev = head.prev;
            entry.next = head;
            head.prev = entry;
            // head.prev already points at entry, so the old tail is reached through entry.prev to
            // link it forward.
            entry.prev.next = entry;
            map.put(key, entry);
        } else {
            key.free();
        }
        // The list is created on first put; take and evict treat a null list as size 0.
        if (entry.arrays == null) {
            entry.arrays = new ArrayList<>();
        }
        entry.arrays.add(value);
    }


    /**
     * On a cache miss a leading "#" gives a ColorDrawable; otherwise the bitmap comes from an
     * asset stream (AssetUrl kind 2), a file path (kind 1), a resource id parsed as an int (kind
     * 3), or url itself as a file path. An IOException or OutOfMemoryError leaves the bitmap null,
     * and that drawable is still cached, so the url is not decoded again while cached; a bad
     * colour or id string throws.
     */
    public Drawable loadDrawable(String url) {
        Context context = (Context) this.owner;
        LruCache cache = (DrawableLruCache) this.state;
        Drawable drawable = (Drawable) cache.get(url);
        if (drawable != null) {
            return drawable;
        }
        if (url.startsWith("#")) {
            int color = Color.parseColor(url);
            ColorDrawable cd = new ColorDrawable(color);
            drawable = cd;
        } else {
            Resources resources = context.getResources();
            Bitmap bitmap = null;
            InputStream input = null;
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inScaled false keeps the decoded bitmap at its stored pixel size rather than
                // scaling it to the display density.
                opts.inScaled = false;
                opts.inDither = false;
                opts.inInputShareable = true;
                opts.inPurgeable = true;
                if (AssetUrl.matches(2, url)) {
                    input = context.getAssets().open(AssetUrl.path(2, url));
                    bitmap = BitmapFactory.decodeStream(input, null, opts);
                } else if (AssetUrl.matches(1, url)) {
                    bitmap = BitmapFactory.decodeFile(AssetUrl.path(1, url), opts);
                } else if (AssetUrl.matches(3, url)) {
                    int resId = Integer.parseInt(AssetUrl.path(3, url));
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
                } else {
                    bitmap = BitmapFactory.decodeFile(url, opts);
                }
            } catch (IOException | OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
            BitmapDrawable bd = new BitmapDrawable(resources, bitmap);
            drawable = bd;
        }
        cache.put(url, drawable);
        return drawable;
    }


    /**
     * Pairs the bitmap of the BitmapDrawable inside the f0 resource with the pool from state in a
     * new z4.c and returns whatever the owner's e returns for it.
     */
    @Override
    public boolean e(Object data, File file, q4.i_2 options) {
        f0 resource = (f0) data;
        z4.b encoder = (z4.b) this.owner;
        BitmapPool pool = (BitmapPool) this.state;
        Bitmap bitmap = ((BitmapDrawable) resource.get()).getBitmap();
        z4.c req = new z4.c(bitmap, pool);
        return encoder.e(req, file, options);
    }


    /**
     * Does nothing unless the m5.f in owner holds an IOException in b; then the bitmap, if any,
     * goes back to the pool before that exception is rethrown unchecked.
     */
    @Override
    public void g(Bitmap bitmap, BitmapPool pool) {
        m5.f errorHolder = (m5.f) this.owner;
        IOException e = errorHolder.b;
        if (e == null) {
            return;
        }
        if (bitmap != null) {
            pool.put(bitmap);
        }
        // sneakyThrow throws e itself, so this outer throw is never reached.
        throw sneakyThrow(e);
    }


    @Override
    public int b(q4.i_2 options) {
        return 2;
    }


    /**
     * Kind 0 ignores a cancelled call and otherwise fails the FileTask in state if set. Other
     * kinds post PresenterTask variant 0 on Dispatchers.Main, cancelled or not, since OkHttp runs
     * this callback on a worker thread.
     */
    @Override
    public void onFailure(Call call, IOException exception) {
        switch (this.kind) {
            case 0: {
                if (call.isCanceled()) {
                    return;
                }
                FileTask task = (FileTask) this.state;
                if (task != null) {
                    task.fail();
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(exception, "e");
                CoroutineScope scope = CoroutineScopes.getScope();
                CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PresenterTask((DeferredAction) this.state, null, 0));
            }
        }
    }


    /**
     * Kind 0 decodes the whole body with the charset named by config.baseUrl() and passes
     * config.parse's result to task.succeed. A null body, empty text or any exception in decoding,
     * parsing or succeed ends in task.fail; an IOException from body.bytes() leaves the method.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        switch (this.kind) {
            case 0: {
                SgfService config = ((HttpClientHolder) this.owner).config;
                FileTask task = (FileTask) this.state;
                ResponseBody body = response.body();
                if (body != null) {
                    byte[] raw = body.bytes();
                    try {
                        String text = new String(raw, config.baseUrl());
                        if (!TextUtils.isEmpty(text)) {
                            Object parsed = config.parse(text);
                            task.succeed(parsed);
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        task.fail();
                        return;
                    }
                }
                task.fail();
                return;
            }
            // The body's getData() is parsed a second time as a ProPredictGame; a game posts a
            // CameraSuspendTask for the ClickHandler in owner, while a null game, a null response
            // or any exception posts PresenterTask variant 1, 2 or 3. Reading the body happens
            // before the try, so its IOException is not mapped to variant 3.
            default: {
                DeferredAction task = (DeferredAction) this.state;
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                ResponseBody body = response.body();
                String text = body != null ? body.string() : null;
                try {
                    com.google.gson.Gson gson = GsonHelper.gson;
                    ProPredictGameResponse predictResponse = (ProPredictGameResponse) gson.fromJson(text, ProPredictGameResponse.class);
                    if (predictResponse != null) {
                        ProPredictGame predictGame = (ProPredictGame) gson.fromJson(predictResponse.getData(), ProPredictGame.class);
                        if (predictGame != null) {
                            CoroutineScope scope = CoroutineScopes.getScope();
                            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new CameraSuspendTask((ClickHandler) this.owner, predictGame, null, 9));
                        } else {
                            CoroutineScope scope = CoroutineScopes.getScope();
                            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PresenterTask(task, null, 1));
                        }
                    } else {
                        CoroutineScope scope = CoroutineScopes.getScope();
                        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PresenterTask(task, null, 2));
                    }
                } catch (Exception ex) {
                    CoroutineScope scope = CoroutineScopes.getScope();
                    CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                    BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PresenterTask(task, null, 3));
                }
            }
        }
    }


    /**
     * Walks from the tail toward the head and returns the last value of the first entry that still
     * holds one; empty entries on the way are unlinked, unmapped and have their key freed.
     * Example: head, A[x], B[] drops B and returns x, leaving A empty but linked; if all are empty
     * every entry goes and null is returned.
     */
    public Object evict() {
        LruEntry head = (LruEntry) this.state;
        LruEntry node = head.prev;
        // Walk from the back, dropping entries that no longer hold values
        while (!node.equals(head)) {
            Object key = node.key;
            int size = node.arrays != null ? node.arrays.size() : 0;
            Object value = size > 0 ? node.arrays.remove(size - 1) : null;
            if (value != null) {
                return value;
            }
            LruEntry prevNode = node.prev;
            LruEntry nextNode = node.next;
            prevNode.next = nextNode;
            nextNode.prev = prevNode;
            ((HashMap) this.owner).remove(key);
            ((CacheKey) key).free();
            // node's own prev link is untouched by the unlink, so this still steps to the previous
            // entry.
            node = node.prev;
        }
        return null;
    }


    /**
     * Under this object's monitor the count in entry.b must be at least 1 or IllegalStateException
     * is thrown; it is decremented, and at 0 the entry is removed, compared with the one looked
     * up, and passed to the owner's b. entry.a.unlock() runs after the monitor is released, on the
     * captured entry, even if just removed. Example: a count of 2 becomes 1 and the entry stays
     * mapped.
     */
    public void unlock(String key) {
        u4.b entry;
        synchronized (this) {
            entry = (u4.b) ((HashMap) this.state).get(key);
            h.c(entry, "Argument must not be null");
            int th = entry.b;
            if (th < 1) {
                StringBuilder sb = new StringBuilder("Cannot release a lock that is not held, safeKey: ");
                sb.append(key);
                sb.append(", interestedThreads: ");
                sb.append(entry.b);
                throw new IllegalStateException(sb.toString());
            }
            int idx = th - 1;
            entry.b = idx;
            if (idx == 0) {
                u4.b removed = (u4.b) ((HashMap) this.state).remove(key);
                if (!removed.equals(entry)) {
                    StringBuilder sb0 = new StringBuilder("Removed the wrong lock, expected to remove: ");
                    sb0.append(entry);
                    sb0.append(", but actually removed: ");
                    sb0.append(removed);
                    sb0.append(", safeKey: ");
                    sb0.append(key);
                    throw new IllegalStateException(sb0.toString());
                }
                d5.a_2 lockManager = (d5.a_2) this.owner;
                lockManager.b(removed);
            }
        }
        entry.a.unlock();
    }


    /**
     * Each call builds a new u6.i_2 from the value fetched now from the provider in state, while
     * the provider in owner is passed unresolved.
     */
    @Override
    public Object get() {
        ProtoFactory protoFactory = new ProtoFactory(19);
        ConfigProvider provider = new ConfigProvider(18);
        Object cfgValue = ((va.a_2) this.state).get();
        va.a_2 lazyClient = (va.a_2) this.owner;
        u6.k_2 cfg = (u6.k_2) cfgValue;
        u6.a_2 mode = u6.a_2.f;
        return new u6.i_2(protoFactory, provider, mode, cfg, lazyClient);
    }


    /**
     * Holds the stream object's own monitor while setting c to the length of a.
     */
    @Override
    public void i() {
        z4.v stream = (z4.v) this.state;
        synchronized (stream) {
            stream.c = stream.a.length;
        }
    }


    /**
     * Each log method runs the same chain: l5_2.t(), e with the e5_2 in state, d(), one static
     * setter that puts the payload into builder.b, then b() and the owner's b. Any Throwable, such
     * as a ClassCastException from owner, is caught and logged under "BillingLogger". This variant
     * does not check details for null.
     */
    public void logDetailsEvent(a5_2 details) {
        try {
            k5_2 typeConfig = l5_2.t();
            typeConfig.e((e5_2) this.state);
            typeConfig.d();
            l5_2.p((l5_2) typeConfig.b, details);
            l5_2 event = (l5_2) typeConfig.b();
            i0_2 report = (i0_2) this.owner;
            report.b(event);
        } catch (Throwable e) {
            q1_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Uses l5_2.n for the payload; a null flow returns before any builder is made.
     */
    public void logFlowEvent(u4_2 flow) {
        if (flow == null) {
            return;
        }
        try {
            k5_2 typeConfig = l5_2.t();
            typeConfig.e((e5_2) this.state);
            typeConfig.d();
            l5_2.n((l5_2) typeConfig.b, flow);
            l5_2 event = (l5_2) typeConfig.b();
            i0_2 report = (i0_2) this.owner;
            report.b(event);
        } catch (Throwable e) {
            q1_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Same chain with l5_2.o; null paths are skipped.
     */
    public void logProductEvent(w4_2 paths) {
        if (paths == null) {
            return;
        }
        try {
            k5_2 typeConfig = l5_2.t();
            typeConfig.e((e5_2) this.state);
            typeConfig.d();
            l5_2.o((l5_2) typeConfig.b, paths);
            l5_2 event = (l5_2) typeConfig.b();
            i0_2 report = (i0_2) this.owner;
            report.b(event);
        } catch (Throwable e) {
            q1_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Same chain with l5_2.r, and, like logDetailsEvent, no null check on its argument.
     */
    public void logSessionEvent(o5_2 session) {
        try {
            i0_2 logger = (i0_2) this.owner;
            k5_2 builder = l5_2.t();
            builder.e((e5_2) this.state);
            builder.d();
            l5_2.r((l5_2) builder.b, session);
            l5_2 event = (l5_2) builder.b();
            logger.b(event);
        } catch (Throwable e) {
            q1_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Same chain with l5_2.s; a null error is skipped.
     */
    public void logErrorEvent(p5 error) {
        if (error == null) {
            return;
        }
        try {
            k5_2 builder = l5_2.t();
            builder.e((e5_2) this.state);
            builder.d();
            l5_2.s((l5_2) builder.b, error);
            l5_2 logMessage = (l5_2) builder.b();
            i0_2 logger = (i0_2) this.owner;
            logger.b(logMessage);
        } catch (Throwable e) {
            q1_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Kind 1 lists entries front to back as {key:count}, count being the values held, and trims
     * the last ", "; example: K1 with two values and an empty K2 give "GroupedLinkedMap( {K1:2},
     * {K2:0} )". Other kinds use Object's toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 1: {
                StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
                LruEntry head = (LruEntry) this.state;
                boolean hasAny = false;
                // hasAny is set in the update clause, so it turns true once the body has run for
                // any entry.
                for (LruEntry node = head.next; !node.equals(head); hasAny = true) {
                    sb.append('{');
                    sb.append(node.key);
                    sb.append(':');
                    int size = 0;
                    if (node.arrays != null) {
                        size = node.arrays.size();
                    }
                    sb.append(size);
                    sb.append("}, ");
                    node = node.next;
                }
                if (hasAny) {
                    sb.delete(sb.length() - 2, sb.length());
                }
                sb.append(" )");
                return sb.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so this cast does no check and the exception is thrown as it
        // is, even a checked one.
        throw (T) thrown;
    }
}
