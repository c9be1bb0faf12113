/*
 * Packs several unrelated roles into one object, whose six untyped component slots change meaning
 * with kind. Kind 0 comes from the no-argument constructor and is kept as a lazily created
 * singleton; it holds four identifier holders and the cached support flag that queryOpenId uses.
 * Kind 4 wraps an HTTP method, URL and headers behind a lazily built Request. Kind 2 holds a weak
 * view reference and runs EGL setup: initEgl first, then createSurface and destroySurface. The int
 * constructor makes list item binders, where kind 1 binds game history rows and any other kind
 * binds move rows, and bindViews must run before bindData; build, putMetadata and registerReceiver
 * read the slots under yet other meanings.
 */
package app.storage;

import item.ItemViewBinder;
import app.hawkeye.MoveMistake;
import app.gl.ComponentSizeChooser;
import app.gl.GLSurfaceView;
import app.listener.HistoryItem;
import app.multi.MultiHandler;
import app.multi.TaggedState;
import app.prefs.ResourceUtils;
import app.game.SgfNode;
import app.support.BoundCallback;
import app.client.CommonUtilsKt;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garlavik.aq.lite.R;


import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import com.github.kittinunf.fuel.core.Headers;
import com.github.kittinunf.fuel.core.Method;
import com.github.kittinunf.fuel.core.Request;
import http.client.RequestInitializer;
import http.client.RequestProvider;

import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.ArraysKt;

/**
 * Holds six loosely typed components whose meaning depends on the kind given at construction.
 */
public final class MultiPurposeHolder implements ItemViewBinder, RequestProvider {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile MultiPurposeHolder sInstance;

    /**
     * Chooses how the slots are read: 0 for identifiers, 4 for HTTP requests, 2 for EGL, and the
     * int constructor's value for list binders.
     */
    public final int kind;
    /**
     * Each constructor and method casts these slots to its own types, so calling a method that
     * does not match the layout fails with ClassCastException at the first cast.
     */
    public Object component1;
    public Object component2;
    public Object component3;
    public Object component4;
    public Object component5;
    public Object component6;

    /**
     * Slots 1 to 4 get identifier holders, each keyed by its identifier name; note that slot 3 is
     * aaid and slot 4 is vaid. Slot 5 gets the TaggedState that queryOpenId uses as its cache.
     */
    public MultiPurposeHolder() {
        kind = 0;
        component1 = new IdentifierHolder("udid");
        component2 = new IdentifierHolder("oaid");
        component4 = new IdentifierHolder("vaid");
        component3 = new IdentifierHolder("aaid");
        component5 = new TaggedState(19, false);
    }

    /**
     * Leaves every slot null, so bindViews must fill them before bindData reads them.
     */
    public MultiPurposeHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Method, URL and headers go in slots 4 to 6. Slot 1 gets a BoundCallback tied to this holder,
     * and slot 2 gets a Lazy whose initializer receives this holder, so no Request is built until
     * getRequest is first called.
     */
    public MultiPurposeHolder(Method httpMethod, String urlString, List headers) {
        kind = 4;
        component4 = httpMethod;
        component5 = urlString;
        component6 = headers;
        component1 = new BoundCallback(1, this);
        component2 = LazyKt.lazy(new RequestInitializer(0, this));
        // Reads the shared defaults; the value itself is not used.
        Headers.Companion defaults = Headers.Companion;
        // Slot 3 starts as a Headers value built from an empty pair list.
        component3 = Headers.Companion.from((java.util.Collection) ArraysKt.toList(new Pair[0]));
    }

    /**
     * EGL layout: slot 1 holds the weak view reference, initEgl fills slots 2, 3, 5 and 6, and
     * createSurface fills slot 4.
     */
    public MultiPurposeHolder(WeakReference viewRef) {
        kind = 2;
        component1 = viewRef;
    }

    @Override
    public Request getRequest() {
        // Forces the Lazy in slot 2, so the first call builds the Request and later calls return
        // that same one.
        return (Request) ((Lazy) component2).getValue();
    }

    // Returns the layout resource of the item to be displayed for this list element.
    @Override
    public int getLayoutRes() {
        // Kind 1 uses the history row layout; every other kind, including 0, uses the move row
        // layout.
        switch (kind) {
            case 1:
                return R.layout.vw_history_sgf;
            default:
                return R.layout.item_slip_move;
        }
    }

    /**
     * The unlocked read skips the lock once the instance exists, and the second check inside the
     * lock stops two threads from both constructing one.
     */
    public static final MultiPurposeHolder getInstance() {
        if (sInstance == null) {
            synchronized (MultiPurposeHolder.class) {
                if (sInstance == null) {
                    sInstance = new MultiPurposeHolder();
                }
            }
        }
        return sInstance;
    }

    /**
    * Initialize EGL for a given configuration spec.
    */
    public void initEgl() {
        /*
         * Get an EGL instance
         */
        component2 = (EGL10) EGLContext.getEGL();

        /*
         * Get to the default display.
         */
        component3 = ((EGL10) component2).eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // Fails before eglInitialize is tried when there is no default display.
        if (component3 == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }

        /*
         * We can now initialize EGL for that display
         */
        int[] version = new int[2];
        // eglInitialize writes the major and minor version into version; those values are not read
        // afterwards.
        if (!((EGL10) component2).eglInitialize((EGLDisplay) component3, version)) {
            throw new RuntimeException("eglInitialize failed");
        }

        // If the view has been collected, no config or context is chosen, slot 6 stays null, and
        // the check below throws.
        GLSurfaceView view = ((WeakReference<GLSurfaceView>) component1).get();
        if (view == null) {
            component5 = null;
            component6 = null;
        } else {
            EGL10 egl = (EGL10) component2;
            EGLDisplay display = (EGLDisplay) component3;
            ComponentSizeChooser chooser = (ComponentSizeChooser) view.eglConfigChooser;
            int[] numConfig = new int[1];
            // The first call passes a null array so that it only reports how many configs match
            // configSpec.
            if (!egl.eglChooseConfig(display, (int[]) chooser.configSpec, null, 0, numConfig)) {
                throw new IllegalArgumentException("eglChooseConfig failed");
            }
            int numConfigs = numConfig[0];
            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }
            // The second call fills an array sized to that count.
            EGLConfig[] configs = new EGLConfig[numConfigs];
            if (!egl.eglChooseConfig(display, (int[]) chooser.configSpec, configs, numConfigs, numConfig)) {
                throw new IllegalArgumentException("eglChooseConfig#2 failed");
            }

            // Take the first config with enough depth and exactly the requested colour sizes and no alpha.
            EGLConfig config = null;
            // The stencil test accepts any non-negative size. For example, with requested sizes
            // red 5, green 6, blue 5 and depth 16, a candidate with depth 24 and colour 5/6/5 with
            // alpha 0 is taken, while one with 8/8/8/8 is skipped.
            for (int i = 0; i < numConfigs; i++) {
                EGLConfig candidate = configs[i];
                int depth = chooser.findConfigAttrib(egl, display, candidate, EGL10.EGL_DEPTH_SIZE);
                int stencil = chooser.findConfigAttrib(egl, display, candidate, EGL10.EGL_STENCIL_SIZE);
                if (depth >= chooser.depthSize && stencil >= 0) {
                    int red = chooser.findConfigAttrib(egl, display, candidate, EGL10.EGL_RED_SIZE);
                    int green = chooser.findConfigAttrib(egl, display, candidate, EGL10.EGL_GREEN_SIZE);
                    int blue = chooser.findConfigAttrib(egl, display, candidate, EGL10.EGL_BLUE_SIZE);
                    int alpha = chooser.findConfigAttrib(egl, display, candidate, EGL10.EGL_ALPHA_SIZE);
                    if (red == chooser.redSize && green == chooser.greenSize && blue == chooser.blueSize
                            && alpha == 0) {
                        config = candidate;
                        break;
                    }
                }
            }
            if (config == null) {
                throw new IllegalArgumentException("No config chosen");
            }
            component5 = config;

            MultiHandler contextFactory = (MultiHandler) view.eglContextFactory;
            // The context factory's target view supplies the client version. A version of 0 passes
            // a null attribute list, so EGL uses its default.
            int clientVersion = ((GLSurfaceView) contextFactory.target).eglContextVersion;
            // 12440 is EGL_CONTEXT_CLIENT_VERSION
            int[] attribList = {12440, clientVersion, EGL10.EGL_NONE};
            // Passes EGL_NO_CONTEXT, so the new context shares objects with no other context.
            component6 = ((EGL10) component2).eglCreateContext((EGLDisplay) component3, config,
                    EGL10.EGL_NO_CONTEXT, clientVersion == 0 ? null : attribList);
        }
        // A null or EGL_NO_CONTEXT result clears slot 6 and throws with the decoded error; this
        // includes the collected-view case.
        if (component6 == null || component6 == EGL10.EGL_NO_CONTEXT) {
            component6 = null;
            throw new RuntimeException(describeEglError(((EGL10) component2).eglGetError(), "createContext"));
        }

        // No window surface exists yet; createSurface fills slot 4.
        component4 = null;
    }

    /**
     * Builds a message naming the failed function and the EGL error.
     */
    public static String describeEglError(int error, String function) {
        // Known codes get their constant name, and even EGL_SUCCESS gets the "failed" prefix.
        // Other codes fall to hex, so error 16384 with "createContext" gives "createContext
        // failed: 0x4000".
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(function).append(" failed: ");
        switch (error) {
            case EGL10.EGL_SUCCESS:
                return sBuilder.append("EGL_SUCCESS").toString();
            case EGL10.EGL_NOT_INITIALIZED:
                return sBuilder.append("EGL_NOT_INITIALIZED").toString();
            case EGL10.EGL_BAD_ACCESS:
                return sBuilder.append("EGL_BAD_ACCESS").toString();
            case EGL10.EGL_BAD_ALLOC:
                return sBuilder.append("EGL_BAD_ALLOC").toString();
            case EGL10.EGL_BAD_ATTRIBUTE:
                return sBuilder.append("EGL_BAD_ATTRIBUTE").toString();
            case EGL10.EGL_BAD_CONTEXT:
                return  sBuilder.append("EGL_BAD_CONTEXT").toString();
            case EGL10.EGL_BAD_CONFIG:
                return sBuilder.append("EGL_BAD_CONFIG").toString();
            case EGL10.EGL_BAD_CURRENT_SURFACE:
                return sBuilder.append("EGL_BAD_CURRENT_SURFACE").toString();
            case EGL10.EGL_BAD_DISPLAY:
                return  sBuilder.append("EGL_BAD_DISPLAY").toString();
            case EGL10.EGL_BAD_SURFACE:
                return  sBuilder.append("EGL_BAD_SURFACE").toString();
            case EGL10.EGL_BAD_MATCH:
                return  sBuilder.append("EGL_BAD_MATCH").toString();
            case EGL10.EGL_BAD_PARAMETER:
                return  sBuilder.append("EGL_BAD_PARAMETER").toString();
            case EGL10.EGL_BAD_NATIVE_PIXMAP:
                return  sBuilder.append("EGL_BAD_NATIVE_PIXMAP").toString();
            case EGL10.EGL_BAD_NATIVE_WINDOW:
                return  sBuilder.append("EGL_BAD_NATIVE_WINDOW").toString();
            case EGL11.EGL_CONTEXT_LOST:
                return  sBuilder.append("EGL_CONTEXT_LOST").toString();
            default:
                sBuilder.append("0x");
                return sBuilder.append(Integer.toHexString(error)).toString();
        }
    }

    /**
     * Checks whether the Meizu OpenID provider is supported, caching the answer per provider version.
     *
     * @param context Context
     * @param retry boolean
     * @return boolean
     */
    public boolean queryOpenId(Context context, boolean retry) {
        // Slot 5 must be the TaggedState from the no-argument constructor: first caches the
        // supported flag, and second holds the provider version it was computed for.
        TaggedState state = (TaggedState) component5;
        boolean supported = false;
        // Without retry, any cached answer is returned without touching the package manager.
        if (state.hasValue() && !retry) {
            return Boolean.TRUE.equals(state.first);
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }
        // The provider counts only when its application has flag bit 1
        // (ApplicationInfo.FLAG_SYSTEM) set, so a non-system app owning that authority reads as
        // unsupported.
        ProviderInfo info = pm.resolveContentProvider("com.meizu.flyme.openidsdk", 0);
        String providerPackageName = info != null && (info.applicationInfo.flags & 1) != 0 ? info.packageName : null;
        if (TextUtils.isEmpty(providerPackageName)) {
            return false;
        }

        String version;
        // A failed lookup leaves version null, which skips the cache match below and forces a
        // fresh query.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(providerPackageName, 0);
            version = packageInfo != null ? packageInfo.versionName : null;
        } catch (Exception e) {
            e.printStackTrace();
            version = null;
        }

        // Even on retry, the cached answer is reused when the installed versionName equals the one
        // stored with it.
        if (state.hasValue() && !TextUtils.isEmpty(version) && TextUtils.equals((String) state.second, version)) {
            return Boolean.TRUE.equals(state.first);
        }

        // The version is recorded before the query, so a failed query still caches false against
        // this version.
        state.second = version;

        Uri openIdUri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        Cursor cursor = null;
        try {
            // Sends "supported" as a selection argument with no selection string.
            cursor = context.getContentResolver().query(openIdUri, null, null, new String[]{"supported"}, null);
            if (cursor != null) {
                ValueData valueData = readValueData(cursor);
                // The answer is true unless code is 1000 with a value other than "0". Code 0
                // (missing column) gives true, code 1000 with "0" gives true, and code 1000 with
                // "1" or null gives false.
                if (1000 != valueData.code || "0".equals((String) valueData.value)) {
                    supported = true;
                }
            }
        } catch (Exception e) {
            // Query errors are swallowed, so supported stays false.
            e.getMessage();
        } finally {
            // Closing in finally releases the cursor on every path, including exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
        state.first = supported;
        return supported;
    }

    /**
     * Reads value, code and expiry from the first row; missing columns keep their defaults.
     */
    public static ValueData readValueData(Cursor cursor) {
        // The expiry defaults to now plus 1000*3600*24 = 86,400,000 ms, which is one day ahead.
        ValueData result = new ValueData();
        result.value = null;
        result.code = 0;
        result.expired = System.currentTimeMillis() + 1000L * 3600 * 24;
        // A closed cursor returns the defaults unchanged.
        if (!cursor.isClosed()) {
            // Only the first row is read, and later rows are ignored.
            cursor.moveToFirst();
            int valueIndex = cursor.getColumnIndex("value");
            // getColumnIndex returns -1 for an absent column, so that field keeps its default.
            if (valueIndex >= 0) {
                result.value = cursor.getString(valueIndex);
            }
            int codeIndex = cursor.getColumnIndex("code");
            if (codeIndex >= 0) {
                result.code = cursor.getInt(codeIndex);
            }
            int expiredIndex = cursor.getColumnIndex("expired");
            if (expiredIndex >= 0) {
                result.expired = cursor.getLong(expiredIndex);
            }
        }
        return result;
    }

    /**
     * Adds an entry to the auto metadata, which must have been set before.
     */
    public void putMetadata(String key, String value) {
        // Slot 6 is the metadata map that build copies into the event.
        HashMap<String, String> mAutoMetadata = (HashMap<String, String>) component6;
        if (mAutoMetadata == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        mAutoMetadata.put(key, value);
    }

    /**
     * Registers a receiver for OpenID change broadcasts, unless one is already registered.
     */
    public synchronized void registerReceiver(Context appContext) {
        // Slot 6 also marks that a receiver is registered. synchronized makes the check and the
        // assignment one step, so concurrent callers register only one receiver.
        if ((OpenIdChangeReceiver) component6 != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meizu.flyme.openid.ACTION_OPEN_ID_CHANGE");
        OpenIdChangeReceiver receiver = new OpenIdChangeReceiver();
        // Stored before registering, so that a repeat call returns early.
        component6 = receiver;
        // Only senders holding the named permission can deliver the change action to this
        // receiver.
        appContext.registerReceiver(receiver, filter, "com.meizu.flyme.openid.permission.OPEN_ID_CHANGE", null);
    }

    public EventInternal build() {
        // Collects every missing slot before failing, so one exception names them all. For
        // example, null slots 1 and 4 give "Missing required properties: transportName
        // eventMillis".
        String missing = "";
        if (((String) component1) == null) {
            missing = missing + " transportName";
        }
        if (((EncodedPayload) component3) == null) {
            missing = missing + " encodedPayload";
        }
        if (((Long) component4) == null) {
            missing = missing + " eventMillis";
        }
        if (((Long) component5) == null) {
            missing = missing + " uptimeMillis";
        }
        if (((HashMap<String, String>) component6) == null) {
            missing = missing + " autoMetadata";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        // Slot 2 is not checked above, so its value, null included, reaches setCode as is.
        EventInternal.Builder builder = EventInternal.builder()
            .setTransportName((String) component1)
            .setCode((Integer) component2)
            .setEncodedPayload((EncodedPayload) component3)
            .setEventMillis((Long) component4)
            .setUptimeMillis((Long) component5);
        // Each map entry becomes one metadata item, in HashMap iteration order, which is
        // unspecified.
        for (Map.Entry<String, String> entry : ((HashMap<String, String>) component6).entrySet()) {
            builder.addMetadata(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Create an EGLSurface for the view's SurfaceHolder and make the context current on it.
     *
     * @return boolean
     */
    public boolean createSurface() {
        // Requires initEgl to have run, so that slots 2, 3 and 5 hold the EGL, display and config.
        if (component2 == null) {
            throw new RuntimeException("egl not initialized");
        }
        if (component3 == null) {
            throw new RuntimeException("eglDisplay not initialized");
        }
        if (component5 == null) {
            throw new RuntimeException("mEglConfig not initialized");
        }

        /*
         *  Unbind and destroy the old EGL surface, if
         *  there is one.
         */
        destroySurface();

        /*
         * Create an  EGL surface we can render into.
         */
        GLSurfaceView view = ((WeakReference<GLSurfaceView>) component1).get();
        // A collected view leaves no surface, which the check below reports as false.
        if (view == null) {
            component4 = null;
        } else {
            EGLSurface surface = null;
            SurfaceHolder holder = view.getHolder();
            // An IllegalArgumentException from surface creation is logged and then treated as a
            // null surface.
            try {
                surface = ((EGL10) component2).eglCreateWindowSurface(
                    (EGLDisplay) component3, (EGLConfig) component5, holder, null
                );
            } catch (IllegalArgumentException e) {
                Log.e("GLSurfaceView", "eglCreateWindowSurface", e);
            }
            component4 = surface;
        }

        // Failure returns false instead of throwing; only EGL_BAD_NATIVE_WINDOW gets a log line
        // here.
        if (component4 == null || component4 == EGL10.EGL_NO_SURFACE) {
            int error = ((EGL10) component2).eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Log.e("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
            }
            return false;
        }

        /*
         * Before we can issue GL commands, we need to make sure
         * the context is current and bound to a surface.
         */
        if (!((EGL10) component2).eglMakeCurrent((EGLDisplay) component3, (EGLSurface) component4, (EGLSurface) component4, (EGLContext) component6)) {
            // The same surface serves for both drawing and reading, with the context from slot 6;
            // failure logs a warning and returns false.
            Log.w("EGLHelper", describeEglError(((EGL10) component2).eglGetError(), "eglMakeCurrent"));
            return false;
        }
        return true;
    }

    /**
     * Unbind and destroy the current window surface, if there is one.
     */
    public void destroySurface() {
        // Does nothing when no surface is held, so a repeat call or a call before createSurface
        // changes nothing; otherwise the context is unbound before the surface is destroyed.
        if (component4 != null && component4 != EGL10.EGL_NO_SURFACE) {
            ((EGL10) component2).eglMakeCurrent((EGLDisplay) component3, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
            // The surface is destroyed only while the view is still reachable, but slot 4 is
            // cleared either way.
            GLSurfaceView view = ((WeakReference<GLSurfaceView>) component1).get();
            if (view != null) {
                ((EGL10) component2).eglDestroySurface((EGLDisplay) component3, (EGLSurface) component4);
            }
            component4 = null;
        }
    }

    /**
     * Bind form views
     *
     * @param view Views to be bind
     */
    @Override
    public void bindViews(View view) {
        // Kind 1 fills the slots with history row views and every other kind with move row views.
        // A missing id leaves a slot null, which bindData's null checks tolerate.
        switch (kind) {
            case 1:
                component1 = view.findViewById(R.id.result);
                component2 = view.findViewById(R.id.game_name);
                component3 = view.findViewById(R.id.black_name);
                component4 = view.findViewById(R.id.white_name);
                component5 = view.findViewById(R.id.date);
                component6 = view.findViewById(R.id.thumb);
                break;
            default:
                component1 = view.findViewById(R.id.item);
                component2 = view.findViewById(R.id.number);
                component3 = view.findViewById(R.id.position);
                component4 = view.findViewById(R.id.color);
                component5 = view.findViewById(R.id.value);
                component6 = view.findViewById(R.id.lead);
                break;
        }
    }

    /**
    * Bind views with data
    *
    * @param pos The position of this item in the list
    * @param bean The data bean of this item.
    */
    @Override
    public void bindData(int pos, Object bean) {
        switch (kind) {
            case 1:
                // Kind 1 expects a HistoryItem. Its SGF properties RE, GN, PB and PW fill the
                // result, game name, black player and white player views.
                HistoryItem historyItem = (HistoryItem) bean;
                SgfNode sgfGame = historyItem.sgfGame;
                TextView mResultText = (TextView) component1;
                if (mResultText != null) {
                    mResultText.setText(sgfGame.getProperty("RE"));
                }
                // Visibility is set after the text, so a null or empty property leaves the view
                // GONE.
                TextView mResultTextView = (TextView) component1;
                if (mResultTextView != null) {
                    String property = sgfGame.getProperty("RE");
                    if (property == null) {
                        property = "";
                    }

                    mResultTextView.setVisibility(property.length() == 0 ? View.GONE : View.VISIBLE);
                }
                TextView mGameNameText = (TextView) component2;
                if (mGameNameText != null) {
                    mGameNameText.setText(sgfGame.getProperty("GN"));
                }
                TextView mGameNameTextView = (TextView) component2;
                if (mGameNameTextView != null) {
                    String property = sgfGame.getProperty("GN");
                    if (property == null) {
                        property = "";
                    }

                    mGameNameTextView.setVisibility(property.length() == 0 ? View.GONE : View.VISIBLE);
                }
                TextView mBlackNameText = (TextView) component3;
                if (mBlackNameText != null) {
                    mBlackNameText.setText(sgfGame.getProperty("PB"));
                }
                TextView mBlackNameTextView = (TextView) component3;
                if (mBlackNameTextView != null) {
                    String property = sgfGame.getProperty("PB");
                    if (property == null) {
                        property = "";
                    }
                    mBlackNameTextView.setVisibility(property.length() == 0 ? View.GONE : View.VISIBLE);
                }
                TextView mWhiteNameText = (TextView) component4;
                if (mWhiteNameText != null) {
                    mWhiteNameText.setText(sgfGame.getProperty("PW"));
                }
                TextView mWhiteNameTextView = (TextView) component4;
                if (mWhiteNameTextView != null) {
                    String property = sgfGame.getProperty("PW");
                    if (property == null) {
                        property = "";
                    }
                    mWhiteNameTextView.setVisibility(property.length() == 0 ? View.GONE : View.VISIBLE);
                }
                TextView mDateText = (TextView) component5;
                if (mDateText != null) {
                    // Formats lastModified in the default locale, creating a new formatter on each
                    // bind.
                    mDateText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).
                        format(historyItem.lastModified));
                }
                ImageView mThumbImageView = (ImageView) component6;
                if (mThumbImageView != null) {
                    // Glide.with(view) ties the load to the view's lifecycle, and into replaces
                    // any earlier request on a recycled thumbnail.
                    com.bumptech.glide.Glide.with(mThumbImageView).load(sgfGame).into(mThumbImageView);
                }
                break;
            default:
                //set the translucent background color
                MoveMistake bestMove = (MoveMistake) bean;
                LinearLayout mItemLayout = (LinearLayout) component1;
                // Rows alternate: positions 0 and 2 get the darker selector, and positions 1 and 3
                // get the normal one.
                if (pos % 2 == 1) {
                    if (mItemLayout != null) {
                        mItemLayout.setBackgroundResource(R.drawable.selector_list_item);
                    }
                } else {
                    if (mItemLayout != null) {
                        mItemLayout.setBackgroundResource(R.drawable.selector_list_item_darker);
                    }
                }
                TextView mNumberText = (TextView) component2;
                if (mNumberText != null) {
                    mNumberText.setText(String.valueOf(bestMove.moveNumber));
                }
                TextView mPositionText = (TextView) component3;
                if (mPositionText != null) {
                    mPositionText.setText(bestMove.coordinate);
                }
                TextView mColorText = (TextView) component4;
                if (mColorText != null) {
                    // Colour 1 shows the black label; any other value shows white.
                    mColorText.setText(ResourceUtils.getStringById(bestMove.color == 1 ? R.string.black : R.string.white));
                }
                TextView mValueText = (TextView) component5;
                if (mValueText != null) {
                    // valueLoss is scaled by 100 before formatting with argument 2 and appending a
                    // percent sign, so 0.1234 is passed as about 12.34.
                    mValueText.setText(CommonUtilsKt.formatFloat(bestMove.valueLoss * 100, 2).concat("%"));
                }
                TextView mLeadText = (TextView) component6;
                if (mLeadText != null) {
                    mLeadText.setText(CommonUtilsKt.formatFloat(bestMove.areaLoss, 2));
                }
                //set text color according to loss level
                switch (bestMove.level) {
                    // Only levels 4, 5 and 6 set a text colour: black for 4 and a parsed hex
                    // colour for 5 and 6. Other levels leave the current colour unchanged.
                    case 4:
                        TextView textView = (TextView) component5;
                        if (textView != null) {
                            textView.setTextColor(Color.BLACK);
                        }
                        TextView textView2 = (TextView) component6;
                        if (textView2 != null) {
                            textView2.setTextColor(Color.BLACK);
                        }
                        break;
                    case 5:
                        TextView textView3 = (TextView) component5;
                        if (textView3 != null) {
                            textView3.setTextColor(Color.parseColor("#C88C32"));
                        }
                        TextView textView4 = (TextView) component6;
                        if (textView4 != null) {
                            textView4.setTextColor(Color.parseColor("#C88C32"));
                        }
                        break;
                    case 6:
                        TextView textView5 = (TextView) component5;
                        if (textView5 != null) {
                            textView5.setTextColor(Color.parseColor("#F05654"));
                        }
                        TextView textView6 = (TextView) component6;
                        if (textView6 != null) {
                            textView6.setTextColor(Color.parseColor("#F05654"));
                        }
                        break;
                }
        }
    }
}
