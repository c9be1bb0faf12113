/*
 * Keeps an integer kind and two untyped slots, first and second, whose contents depend on which
 * constructor filled them and which methods ran since. Each method casts the slots to the types it
 * expects, so callers may only use the methods that match how the instance was built. One class
 * serves many roles: ad listener and event reporter, OkHttp callback that turns weight listings
 * into cached EngineWeight lists, Glide data callback and request-manager cache, bottom-sheet
 * insets listener, SGF parser and marker applier, text accumulator over pooled StringBuilders,
 * per-thread object pool, and transport backend registry. Several callbacks switch on kind, and
 * their default branch covers every kind not listed.
 */
package app.multi;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.ImageDecoder;
import android.graphics.Point;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import ai.EngineController;
import app.analysis.binding.ActionLambda;
import app.base.BaseActivity;
import app.client.CommonUtilsKt;
import app.taldadex.OfficialKataFunction;
import app.taldadex.OfficialKataSupplier;
import app.taldadex.OfficialLoadAction;
import app.taldadex.OfficialWeightsListHandler;
import app.taldadex.WeightActionHandler;
import app.taldadex.WeightLoader;
import app.forecast.AppUtils;
import app.game.SgfGame;
import app.game.SgfNode;
import app.game.SgfNode2;
import app.loadmore.LoadMoreItem;
import app.prefs.DeviceUtil;
import app.prefs.PreferenceUtil;
import app.prefs.ResourceUtils;
import app.shape.KifuSource;
import app.tasks.DeferredAction;
import app.ui.LicenseManager;

import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.EngineWeight;

import listeners.ListenerDefaults;
import listeners.InterListenerDefaults;
import listeners.SplashListenerDefaults;

import views.AnalysisView;

import com.google.android.gms.common.GoogleApiAvailabilityLight;


import com.lxj.xpopup.interfaces.OnSelectListener;

import chess.ChessUtils;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ModelLoader;

import game.go.Intersection;

import app.board.tasks.MultiRequestHandler;

import com.bumptech.glide.util.MultiClassKey;
import com.bumptech.glide.util.Util;

import icons.IconLibrary;

import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;

import com.google.android.material.internal.ViewUtils;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import com.bumptech.glide.load.Options;

import modelload.LoadEntry;

import com.lxj.xpopup.impl.AttachListPopupView;

import com.lxj.xpopup.core.PopupInfo;


import com.bumptech.glide.load.engine.Resource;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;


import com.google.android.gms.common.api.ApiException;

import support.FragmentTreeNode;

import text.PoolInitializer;
import org.jsoup.internal.SoftPool;
import org.jsoup.internal.StringUtil;
import app.util.LibraryAccess;

import tracking.LifecycleRemovalListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalbetia.togetherad.core.helper.AdHelperInter;
import com.zalbetia.togetherad.core.listener.InterListener;
import com.zalbetia.togetherad.core.listener.SplashListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Implements many unrelated listener interfaces so one instance can be handed to any of those
 * APIs; only the callbacks that match the current slot contents may be used, because the others
 * would fail on their casts.
 */
public final class TaggedState implements LoadMoreItem, InterListener, SplashListener, OnApplyWindowInsetsListener, Callback, com.google.android.datatransport.runtime.dagger.internal.Factory, DataFetcher.DataCallback {
   /**
    * Fixed by the constructor. The ad callbacks, onFailure, onResponse and toString switch on it,
    * and the type-specific constructors hard-code it (4 for SGF text, 6 for a parameter list, 11
    * for a pool, 15 for request managers, 24 for an EGL surface).
    */
   public final int kind;
   /**
    * Primary slot: for example a StringBuilder while accumulating text, the lazily built backend
    * map in getBackendFactory, the parameter ArrayMap of an event, or the success callback of an
    * HTTP request.
    */
   public Object first;
   /**
    * Secondary slot: for example the pending single String while accumulating text, the event id
    * read by reportEvent, the failure callback of an HTTP request, or the ObjectRef holding an ad
    * helper.
    */
   public Object second;

   public TaggedState(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Same as the three-argument form, but the caller passes second before first; marker is not
    * read and only selects this overload.
    */
   public TaggedState(int kind, Object second, Object first, boolean marker) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   /**
    * Leaves both slots null, the state that bindViews fills and that appendChar and appendText
    * start from; marker only selects the overload.
    */
   public TaggedState(int kind, boolean marker) {
      this.kind = kind;
   }

   public TaggedState(int kind) {
      this.kind = kind;
      // Each listed kind gets the containers its later methods cast to; any other kind falls to
      // the default pair of weak maps.
      switch (kind) {
         // Kind 7 pairs the shared Play services availability helper in first with an empty
         // SparseIntArray in second.
         case 7: {
            GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();
            this.second = new SparseIntArray();
            this.first = availability;
            return;
         }
         // Kind 8 is the analytics event shape: putParam fills the ArrayMap in first, and the
         // caller stores the event id in second before reportEvent.
         case 8:
            this.first = new ArrayMap();
            return;
         // Kind 17 pairs the ArrayMap that putCache writes under its own lock with an empty
         // AtomicReference.
         case 17:
            this.second = new AtomicReference();
            this.first = new ArrayMap();
            return;
         // Kind 18 is the shape getOrCreateList and findResourceClasses use: label order in the
         // ArrayList, entries per label in the HashMap.
         case 18:
            this.second = new ArrayList();
            this.first = new HashMap();
            return;
         // The default pair of synchronized weak maps is what notifyCompletion snapshots; keys are
         // held weakly, so entries whose keys are garbage-collected disappear without explicit
         // removal.
         default:
            this.second = Collections.synchronizedMap(new WeakHashMap());
            this.first = Collections.synchronizedMap(new WeakHashMap());
      }
   }

   /**
    * Kind 6: first is the object being described and second collects parameter strings from
    * addParam, which toString case 6 joins inside braces after the object's simple class name.
    */
   public TaggedState(Object value) {
      this.kind = 6;
      this.first = value;
      this.second = new ArrayList();
   }

   /**
    * Kind 4: parseSgf reads the SGF text from second and uses the Stack in first to remember
    * branch points between '(' and ')'.
    */
   public TaggedState(String node) {
      this.kind = 4;
      Stack newStack = new Stack();
      this.first = newStack;
      this.second = node;
   }

   /**
    * Kind 15: getRequestManager caches one RequestManager per Lifecycle in the HashMap in second
    * and requires first to be non-null.
    */
   public TaggedState(KifuSource factory) {
      this.kind = 15;
      this.second = new HashMap();
      this.first = factory;
   }

   /**
    * Kind 11: acquire and recycle share the ThreadLocal in second, so each thread has its own
    * pool; both expect every thread's initial value to be a SoftReference, and first supplies new
    * instances when the pool is empty.
    */
   public TaggedState(Supplier factory) {
      this.kind = 11;
      this.first = factory;
      this.second = ThreadLocal.withInitial(new PoolInitializer(0));
   }

   /**
    * Kind 24: creates an offscreen pbuffer surface of the given size on the display and config
    * held by environment; first ends up as the created surface, or null if creation threw.
    */
   public TaggedState(MultiRequestHandler environment, int width, int height) {
      this.kind = 24;
      this.first = EGL14.EGL_NO_SURFACE;
      this.second = environment;
      // EGL_WIDTH, width, EGL_HEIGHT, height, EGL_NONE
      int[] attributes = {12375, width, 12374, height, 12344};
      EGLSurface surface;
      try {
         // The display comes from environment.queue and the config from environment.worker; the
         // trailing 0 is the start offset into the attribute array.
         surface = EGL14.eglCreatePbufferSurface((EGLDisplay) environment.queue, (EGLConfig) environment.worker, attributes, 0);
      } catch (IllegalArgumentException e) {
         Log.e("EGLEnvironment", "createOffscreenSurface", e);
         surface = null;
      } catch (RuntimeException e) {
         Log.e("EGLEnvironment", "createOffscreenSurface", e);
         surface = null;
      }
      this.first = surface;
   }

   /**
    * Kind 26 stores the context in second and leaves first null, the state getBackendFactory
    * expects before it builds its map; every other kind prepares a context and popup options for
    * createPopup.
    */
   public TaggedState(Context context, int kind) {
      this.kind = kind;
      switch (kind) {
         case 26:
            this.first = null;
            this.second = context;
            return;
         default:
            // These PopupInfo settings turn auto-dismiss on, clear the anchor view, turn the
            // shadow background off and set maxWidth to -1; createPopup attaches this object to
            // each popup it builds.
            PopupInfo options = new PopupInfo();
            options.autoDismiss = Boolean.TRUE;
            options.atView = null;
            options.hasShadowBg = false;
            options.maxWidth = -1;
            this.second = options;
            this.first = context;
      }
   }

   /**
    * Decodes with a header listener built from the requested size and options, and wraps only
    * AnimatedImageDrawable results in the library's resource class, created by class name through
    * LibraryAccess; a still image makes this throw IOException instead of returning a non-animated
    * resource.
    */
   public static Resource<Drawable> decodeAnimated(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
      Drawable drawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
      if (!(drawable instanceof AnimatedImageDrawable)) {
         throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
      }
      return LibraryAccess.create("com.bumptech.glide.load.resource.drawable.AnimatedImageDecoder$AnimatedImageDrawableResource", (AnimatedImageDrawable) drawable);
   }

   @Override
   public void onAdClicked(String from) {
      // Both branches build a kind 8 event with id 2003; they differ only in the unit value, which
      // is the ad unit name in first for kind 12 and the literal app_open otherwise.
      switch (this.kind) {
         case 12:
            Intrinsics.checkNotNullParameter(from, "providerType");
            TaggedState event = new TaggedState(8);
            event.second = "2003";
            androidx.emoji2.text.flatbuffer.b.r(event, "unit", (String) this.first, "from", from);
            break;
         default:
            Intrinsics.checkNotNullParameter(from, "providerType");
            event = new TaggedState(8);
            event.second = "2003";
            androidx.emoji2.text.flatbuffer.b.r(event, "unit", "app_open", "from", from);
      }

   }

   @Override
   public void onAdClose(String from) {
      InterListenerDefaults.onAdClose(this, from);
   }

   /**
    * The BooleanRef acts as a latch: the first signal only sets it, and onAdClosed runs on the
    * next one. onAdFailedAll uses the same flag but passes 250 instead of 0.
    */
   @Override
   public void onAdDismissed(String from) {
      Intrinsics.checkNotNullParameter(from, "providerType");
      // second must be the BooleanRef shared with onAdFailedAll, so a dismissal and a total
      // failure count toward the same two-signal latch.
      BooleanRef isHandled = (BooleanRef) this.second;
      ActionLambda onAdClosed = (ActionLambda) this.first;
      if (!isHandled.element) {
         isHandled.element = true;
      } else {
         onAdClosed.invoke(0L);
      }

   }

   @Override
   public void onAdExpose(String from) {
      InterListenerDefaults.onAdExpose(this, from);
   }

   @Override
   public void onAdExposure(String from) {
      SplashListenerDefaults.onAdExposure(this, from);
   }

   @Override
   public void onAdFailed(String from, String error) {
      // Reports a kind 8 event with id 2002 carrying unit, from and error; kind 12 takes the unit
      // from first, other kinds send app_open.
      switch (this.kind) {
         case 12:
            Intrinsics.checkNotNullParameter(from, "providerType");
            TaggedState event = new TaggedState(8);
            event.second = "2002";
            event.putParam("unit", (String) this.first);
            event.putParam("from", from);
            // A null error is sent as an empty string because putParam rejects null values.
            if (error == null) {
               error = "";
            }

            event.putParam("error", error);
            event.reportEvent();
            break;
         default:
            Intrinsics.checkNotNullParameter(from, "providerType");
            event = new TaggedState(8);
            event.second = "2002";
            event.putParam("unit", "app_open");
            event.putParam("from", from);
            if (error == null) {
               error = "";
            }

            event.putParam("error", error);
            event.reportEvent();
      }

   }

   @Override
   public void onAdFailedAll(String from) {
      // Kind 12 ignores a total failure; other kinds trip the same latch as onAdDismissed but pass
      // 250 instead of 0 to the close action.
      switch (this.kind) {
         case 12:
            break;
         default:
            BooleanRef isHandled = (BooleanRef) this.second;
            ActionLambda onAdClosed = (ActionLambda) this.first;
            if (!isHandled.element) {
               isHandled.element = true;
            } else {
               onAdClosed.invoke(250L);
            }
      }

   }

   @Override
   public void onAdLoaded(String from) {
      switch (this.kind) {
         case 12:
            // For kind 12, first is the ad unit name and second an ObjectRef whose helper may
            // still be null when the load callback arrives, in which case nothing is shown but the
            // time and event are still recorded.
            String key = (String) this.first;
            Intrinsics.checkNotNullParameter(from, "providerType");
            AdHelperInter helper = (AdHelperInter) ((ObjectRef) this.second).element;
            if (helper != null) {
               helper.show();
            }

            // The last-show time is stored under a key that ends with the unit name, so each unit
            // keeps its own timestamp.
            long now = System.currentTimeMillis();
            PreferenceUtil.putLong("KEY_AD_INTER_LAST_SHOW_TIME_".concat(key), now);
            // Every successful load is reported as event 2001, with the unit name for kind 12 and
            // app_open otherwise.
            TaggedState event = new TaggedState(8);
            event.second = "2001";
            androidx.emoji2.text.flatbuffer.b.r(event, "unit", key, "from", from);
            break;
         default:
            Intrinsics.checkNotNullParameter(from, "providerType");
            event = new TaggedState(8);
            event.second = "2001";
            androidx.emoji2.text.flatbuffer.b.r(event, "unit", "app_open", "from", from);
      }

   }

   @Override
   public void onAdStartRequest(String from) {
      // Both kinds defer to the shared listener default; the switch only keeps this callback in
      // line with the others.
      switch (this.kind) {
         case 12:
            ListenerDefaults.onAdStartRequest(this, from);
            break;
         default:
            ListenerDefaults.onAdStartRequest(this, from);
      }

   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat WS) {
      Object initialPadding = this.second;
      ViewUtils.RelativePadding systemWindowInsets = (ViewUtils.RelativePadding) this.first;
      // start and end are read as left and right, and bottom is the initial bottom padding despite
      // the local name.
      int initialPaddingLeft = systemWindowInsets.start;
      int initialPaddingRight = systemWindowInsets.end;
      int initialPaddingEnd = systemWindowInsets.bottom;
      Insets systemBars = WS.getInsets(WindowInsetsCompat.Type.systemBars());
      Insets systemGestures = WS.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
      // The behavior's top inset is stored from the system bars on every dispatch, whatever the
      // flags say.
      BottomSheetBehavior behavior = LibraryAccess.get(initialPadding, "this$0");
      LibraryAccess.set(behavior, "insetTop", systemBars.top);
      boolean isRtl = ViewUtils.isLayoutRtl(v);
      int paddingBottom = v.getPaddingBottom();
      int paddingLeft = v.getPaddingLeft();
      int paddingRight = v.getPaddingRight();
      // With the bottom flag set, padding is inset plus initial bottom; for example an inset of 48
      // and an initial bottom of 8 give 56.
      if (LibraryAccess.<Boolean>get(behavior, "paddingBottomSystemWindowInsets")) {
         LibraryAccess.set(behavior, "insetBottom", WS.getSystemWindowInsetBottom());
         paddingBottom = LibraryAccess.<Integer>get(behavior, "insetBottom") + initialPaddingEnd;
      }

      if (LibraryAccess.<Boolean>get(behavior, "paddingLeftSystemWindowInsets")) {
         // In RTL layouts start is the right edge, so left padding is built from the initial end
         // value; for example initial start 16, end 4 and a left bar of 24 give 40 in LTR and 28
         // in RTL.
         paddingLeft = (isRtl ? initialPaddingRight : initialPaddingLeft) + systemBars.left;
      }

      if (LibraryAccess.<Boolean>get(behavior, "paddingRightSystemWindowInsets")) {
         paddingRight = (isRtl ? initialPaddingLeft : initialPaddingRight) + systemBars.right;
      }

      ViewGroup.MarginLayoutParams mlpOfBottomSheet = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
      // A margin is written only when it differs from the bar inset, and setLayoutParams is called
      // only if one changed, so identical dispatches do not trigger a new layout pass.
      boolean needsRequestLayout = false;
      if (LibraryAccess.<Boolean>get(behavior, "marginLeftSystemWindowInsets") && mlpOfBottomSheet.leftMargin != systemBars.left) {
         mlpOfBottomSheet.leftMargin = systemBars.left;
         needsRequestLayout = true;
      }

      if (LibraryAccess.<Boolean>get(behavior, "marginRightSystemWindowInsets") && mlpOfBottomSheet.rightMargin != systemBars.right) {
         mlpOfBottomSheet.rightMargin = systemBars.right;
         needsRequestLayout = true;
      }

      if (LibraryAccess.<Boolean>get(behavior, "marginTopSystemWindowInsets") && mlpOfBottomSheet.topMargin != systemBars.top) {
         mlpOfBottomSheet.topMargin = systemBars.top;
         needsRequestLayout = true;
      }

      if (needsRequestLayout) {
         v.setLayoutParams(mlpOfBottomSheet);
      }

      // Top padding is left as it is; only left, right and bottom follow the insets.
      v.setPadding(paddingLeft, v.getPaddingTop(), paddingRight, paddingBottom);
      if (LibraryAccess.<Boolean>get(initialPadding, "val$shouldHandleGestureInsets")) {
         LibraryAccess.set(behavior, "gestureInsetBottom", systemGestures.bottom);
      }

      // The peek height depends on the bottom inset and the gesture inset, so it is recomputed
      // whenever either could have changed.
      if (LibraryAccess.<Boolean>get(behavior, "paddingBottomSystemWindowInsets") || LibraryAccess.<Boolean>get(initialPadding, "val$shouldHandleGestureInsets")) {
         LibraryAccess.call(behavior, "updatePeekHeight", false);
      }

      // The insets are returned unconsumed, so child views still receive them.
      return WS;
   }

   @Override
   public void bindData(int position, Object data) {
      String id = (String) data;
      Intrinsics.checkNotNullParameter(id, "data");
      ImageView icon = (ImageView) this.second;
      if (icon != null) {
         icon.setImageResource(id.equals("history") ? R.drawable.icon_game : R.drawable.icon_favorite);
      }

      TextView name = (TextView) this.first;
      if (name != null) {
         name.setText(id.equals("history") ? ResourceUtils.getStringById(R.string.my_history) : ResourceUtils.getStringById(R.string.my_favorite));
      }

   }

   @Override
   public void bindViews(View view) {
      Intrinsics.checkNotNullParameter(view, "view");
      this.second = (ImageView) view.findViewById(R.id.icon);
      this.first = (TextView) view.findViewById(R.id.name);
   }

   @Override
   public Object get() {
      Context context = (Context) ((InstanceFactory) this.second).get();
      Object factory = ((com.google.android.datatransport.runtime.dagger.internal.Factory) this.first).get();
      return LibraryAccess.create("com.google.android.datatransport.runtime.backends.MetadataBackendRegistry", context, factory);
   }

   @Override
   public void onFailure(Call call, IOException e) {
      // second holds the failure callback of the request kind (21, 22 or the default); a cancelled
      // call skips it, so cancelling a request produces no failure notification.
      switch (this.kind) {
         case 21:
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(e, "e");
            if (!call.isCanceled()) {
               ((OfficialKataSupplier) this.second).invoke();
            }
            break;
         case 22:
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(e, "e");
            if (!call.isCanceled()) {
               ((WeightLoader) this.second).invoke();
            }
            break;
         default:
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(e, "e");
            if (!call.isCanceled()) {
               ((OfficialLoadAction) this.second).invoke();
            }
      }

   }

   @Override
   public void onResponse(Call call, Response response) {
      switch (this.kind) {
         case 21: {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
               ((OfficialKataSupplier) this.second).invoke();
               return;
            }

            // The finally block closes the body on every exit from the try, including the early
            // return after success.
            try {
               String html = responseBody.string();
               if (!TextUtils.isEmpty(html)) {
                  ArrayList result = new ArrayList();
                  // Flag 2 makes the match case-insensitive; the group captures the link target of
                  // each table cell.
                  String patternString = "<td> <a href=\"(.*?)\">";
                  Pattern linkPattern = Pattern.compile(patternString, 2);
                  Matcher matcher = linkPattern.matcher(html);

                  while (matcher.find()) {
                     String httpUrl = matcher.group(1);
                     Intrinsics.checkNotNull(httpUrl);
                     // Only links ending in .gz are kept. For example a link ending in
                     // kata1-b18c384nbt-s1234-d567.txt.gz loses its path and last extension to
                     // become kata1-b18c384nbt-s1234-d567.txt, which splits on dashes into four
                     // parts: blocks is b18c384nbt and name is s1234.
                     if (StringsKt.endsWith(httpUrl, ".gz", false)) {
                        String fullName = StringsKt.substringAfterLast(httpUrl, "/", httpUrl);
                        String fileName = StringsKt.substringBeforeLast(fullName, ".", fullName);
                        String[] strs = new String[]{"-"};
                        List nameInfo = StringsKt.split(fileName, strs, false, 0);
                        EngineWeight engineWeight = new EngineWeight();
                        // A file name with fewer than three dash parts makes get(2) throw; the
                        // catch then sends the whole page to the failure callback and no partial
                        // list is cached.
                        engineWeight.setName((String) nameInfo.get(2));
                        engineWeight.setSource("Kata");
                        engineWeight.setBlocks((String) nameInfo.get(1));
                        engineWeight.setUrl(httpUrl);
                        engineWeight.setHomepage("https://katagotraining.org/networks/");
                        result.add(engineWeight);
                     }
                  }

                  // The list is cached before it is delivered, so the cache is written even if the
                  // success callback throws.
                  AppUtils.saveSerializable("CACHE_OFFICIAL_KATA_WEIGHTS", result);
                  ((OfficialKataFunction) this.first).invoke(result);
                  return;
               }
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               responseBody.close();
            }

            ((OfficialKataSupplier) this.second).invoke();
            return;
         }
         case 22: {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
               ((WeightLoader) this.second).invoke();
               return;
            }

            try {
               String html = responseBody.string();
               if (!TextUtils.isEmpty(html)) {
                  ArrayList result = new ArrayList();
                  // Each row must have exactly eight cells with a link in the third; group 1 is
                  // the name, group 3 the relative link and group 5 the block count.
                  String patternString = "<tr><td>(.*?)</td><td>(.*?)</td><td><a href=\"(.*?)\">(.*?)</a></td><td>(.*?)</td><td>(.*?)</td><td>(.*?)</td><td>(.*?)</td></tr>";
                  Pattern linkPattern = Pattern.compile(patternString, 2);
                  Matcher matcher = linkPattern.matcher(html);

                  while (matcher.find()) {
                     EngineWeight engineWeight = new EngineWeight();
                     engineWeight.setName(matcher.group(1));
                     engineWeight.setSource("LeelaZ");
                     engineWeight.setBlocks(matcher.group(5));
                     // The captured link is relative, so a fixed base is prepended to make it a
                     // full URL.
                     engineWeight.setUrl("https://zero.sjeng.org/" + matcher.group(3));
                     engineWeight.setHomepage("http://sai.unich.it/");
                     result.add(engineWeight);
                  }

                  // This kind uses its own cache key, separate from the other two sources, so the
                  // cached lists do not overwrite each other.
                  AppUtils.saveSerializable("CACHE_OFFICIAL_LEELA__WEIGHTS", result);
                  ((WeightActionHandler) this.first).invoke(result);
                  return;
               }
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               responseBody.close();
            }

            ((WeightLoader) this.second).invoke();
            return;
         }
         default: {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
               ((OfficialLoadAction) this.second).invoke();
               return;
            }

            try {
               String html = responseBody.string();
               if (!TextUtils.isEmpty(html)) {
                  ArrayList result = new ArrayList();
                  // Uses the same eight-cell row pattern as kind 22; only the source label, the
                  // base URL, the cache key and the callback types differ.
                  String patternString = "<tr><td>(.*?)</td><td>(.*?)</td><td><a href=\"(.*?)\">(.*?)</a></td><td>(.*?)</td><td>(.*?)</td><td>(.*?)</td><td>(.*?)</td></tr>";
                  Pattern linkPattern = Pattern.compile(patternString, 2);
                  Matcher matcher = linkPattern.matcher(html);

                  while (matcher.find()) {
                     EngineWeight engineWeight = new EngineWeight();
                     engineWeight.setName(matcher.group(1));
                     engineWeight.setSource("Sai");
                     engineWeight.setBlocks(matcher.group(5));
                     engineWeight.setUrl("http://sai.unich.it/" + matcher.group(3));
                     engineWeight.setHomepage("http://sai.unich.it/");
                     result.add(engineWeight);
                  }

                  AppUtils.saveSerializable("CACHE_OFFICIAL_SAI_WEIGHTS", result);
                  ((OfficialWeightsListHandler) this.first).invoke(result);
                  return;
               }
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               responseBody.close();
            }

            ((OfficialLoadAction) this.second).invoke();
         }
      }

   }

   @Override
   public void onDataReady(Object data) {
      Object generator = this.first;
      ModelLoader.LoadData loadData = (ModelLoader.LoadData) this.second;
      ModelLoader.LoadData current = LibraryAccess.get(generator, "loadData");
      if (current != null && current == loadData) {
         generator = this.first;
         loadData = (ModelLoader.LoadData) this.second;
         DiskCacheStrategy diskCacheStrategy = LibraryAccess.call(LibraryAccess.get(generator, "helper"), "getDiskCacheStrategy");
         // Data that the disk strategy allows caching for this data source is kept on the
         // generator and the job is rescheduled, so it goes through the cache pass; otherwise it
         // goes directly to onDataFetcherReady with the original key.
         if (data != null && diskCacheStrategy.isDataCacheable(loadData.fetcher.getDataSource())) {
            LibraryAccess.set(generator, "dataToCache", data);
            LibraryAccess.call(LibraryAccess.get(generator, "cb"), "reschedule");
         } else {
            LibraryAccess.call(LibraryAccess.get(generator, "cb"), "onDataFetcherReady", loadData.sourceKey, data, loadData.fetcher, loadData.fetcher.getDataSource(), LibraryAccess.get(generator, "originalKey"));
         }

      }
   }

   @Override
   public void onLoadFailed(Exception e) {
      Object generator = this.first;
      ModelLoader.LoadData loadData = (ModelLoader.LoadData) this.second;
      ModelLoader.LoadData current = LibraryAccess.get(generator, "loadData");
      if (current != null && current == loadData) {
         generator = this.first;
         loadData = (ModelLoader.LoadData) this.second;
         LibraryAccess.call(LibraryAccess.get(generator, "cb"), "onDataFetcherFailed", LibraryAccess.get(generator, "originalKey"), e, loadData.fetcher, loadData.fetcher.getDataSource());
      }
   }

   public void addParam(String name, Object value) {
      // Pairs the name with the string form of value, so a null value is recorded as the text null
      // rather than being rejected.
      String param = androidx.activity.result.c.j(name, "=", String.valueOf(value));
      ((ArrayList) this.second).add(param);
   }

   /**
    * Accumulates in three states: empty, a single String in second, or a pooled StringBuilder in
    * first. The first append stores a String without borrowing a builder; the second moves it into
    * a builder and clears second. For example appendChar('a') leaves second "a", and a following
    * appendChar('b') leaves first holding "ab" and second null.
    */
   public void appendChar(char ch) {
      if (this.first != null) {
         ((StringBuilder) this.first).append(ch);
      } else if ((String) this.second != null) {
         this.first = StringUtil.borrowBuilder();
         ((StringBuilder) this.first).append((String) this.second);
         this.second = null;
         ((StringBuilder) this.first).append(ch);
      } else {
         this.second = String.valueOf(ch);
      }

   }

   /**
    * Follows the same three states as appendChar, so a single appendText keeps the caller's String
    * as it is and borrows a builder only on the next append.
    */
   public void appendText(String text) {
      if (this.first != null) {
         ((StringBuilder) this.first).append(text);
      } else if ((String) this.second != null) {
         this.first = StringUtil.borrowBuilder();
         ((StringBuilder) this.first).append((String) this.second);
         this.second = null;
         ((StringBuilder) this.first).append(text);
      } else {
         this.second = text;
      }

   }

   /**
    * Turns a builder into its String, keeps that String in second and returns the builder to the
    * pool, so a later append starts a new builder seeded with the text. With both slots empty it
    * returns an empty string.
    */
   public String value() {
      StringBuilder builder = (StringBuilder) this.first;
      if (builder != null) {
         this.second = builder.toString();
         StringUtil.releaseBuilder((StringBuilder) this.first);
         this.first = null;
         return (String) this.second;
      }

      String text = (String) this.second;
      return text != null ? text : "";
   }

   /**
    * second is the GameSession and first the EngineController. The previous node's allow and avoid
    * moves and all markers are cleared first, then markers are added for the node's CR, SQ, MA,
    * TR, LB, AL and AV points, and AL and AV points are also loaded back into the engine's move
    * lists.
    */
   public void applyProperties(SgfNode node) {
      GameSession session = (GameSession) this.second;
      EngineController controller = (EngineController) this.first;
      // These lists belong to the controller, so clearing or filling them here changes its state
      // directly, and the engine is told about them only when game.engine is non-null.
      ArrayList avoidMoves = controller.moveQueue;
      ArrayList allowMoves = controller.resultBuffer;
      GameSession game = controller.game;
      // The engine is updated and analysis resumed only when a list was non-empty, so a node
      // without restrictions after another without restrictions does not restart analysis.
      if (!allowMoves.isEmpty()) {
         allowMoves.clear();
         if (game.engine != null) {
            game.engine.setAllowMoves(allowMoves, 1);
         }

         controller.resumeAnalysis();
      }

      if (!avoidMoves.isEmpty()) {
         avoidMoves.clear();
         if (game.engine != null) {
            game.engine.setAvoidMoves(avoidMoves);
         }

         controller.resumeAnalysis();
      }

      AnalysisView searchTree = session.searchTree;
      if (searchTree != null) {
         searchTree.clearMarkers();
      }

      Iterator iterator = SgfNode2.parsePointList(node.getProperty("CR")).iterator();

      String point;
      int[] loc;
      while (iterator.hasNext()) {
         point = (String) iterator.next();
         loc = SgfNode2.parsePoint(point);
         Intersection intersection = new Intersection(loc[0], loc[1]);
         // The search tree is read again for each point, so markers stop being added as soon as
         // the session drops its view.
         searchTree = session.searchTree;
         if (searchTree != null) {
            searchTree.addMarker(new IconLibrary(1), intersection);
         }
      }

      iterator = SgfNode2.parsePointList(node.getProperty("SQ")).iterator();

      while (iterator.hasNext()) {
         point = (String) iterator.next();
         loc = SgfNode2.parsePoint(point);
         Intersection intersection = new Intersection(loc[0], loc[1]);
         searchTree = session.searchTree;
         if (searchTree != null) {
            searchTree.addMarker(new IconLibrary(3), intersection);
         }
      }

      iterator = SgfNode2.parsePointList(node.getProperty("MA")).iterator();

      while (iterator.hasNext()) {
         point = (String) iterator.next();
         loc = SgfNode2.parsePoint(point);
         Intersection intersection = new Intersection(loc[0], loc[1]);
         searchTree = session.searchTree;
         if (searchTree != null) {
            searchTree.addMarker(new IconLibrary(2), intersection);
         }
      }

      iterator = SgfNode2.parsePointList(node.getProperty("TR")).iterator();

      while (iterator.hasNext()) {
         point = (String) iterator.next();
         loc = SgfNode2.parsePoint(point);
         Intersection intersection = new Intersection(loc[0], loc[1]);
         searchTree = session.searchTree;
         if (searchTree != null) {
            searchTree.addMarker(new IconLibrary(4), intersection);
         }
      }

      iterator = SgfNode2.parsePointList(node.getProperty("LB")).iterator();

      while (iterator.hasNext()) {
         point = (String) iterator.next();
         Intrinsics.checkNotNull(point);
         // Splits an LB value on colons and keeps empty pieces, for example dd:A gives dd and A,
         // and dd: gives dd and an empty piece.
         Pattern nonCapturingPattern = Pattern.compile(":");
         Intrinsics.checkNotNullExpressionValue(nonCapturingPattern, "compile(...)");
         Matcher matcher = nonCapturingPattern.matcher(point);
         List parts;
         if (matcher.find()) {
            ArrayList result = new ArrayList(10);
            int start = 0;

            do {
               result.add(point.subSequence(start, matcher.start()).toString());
               start = matcher.end();
            } while (matcher.find());

            result.add(point.subSequence(start, point.length()).toString());
            parts = result;
         } else {
            parts = ChessUtils.singletonListOf(point.toString());
         }

         // drop trailing empty parts
         Collection trimmed;
         dropTrailing: {
            if (!parts.isEmpty()) {
               ListIterator partIterator = parts.listIterator(parts.size());

               while (partIterator.hasPrevious()) {
                  if (((String) partIterator.previous()).length() != 0) {
                     // After previous(), nextIndex() is the index of the element just returned, so
                     // taking nextIndex()+1 keeps everything up to the last non-empty piece; dd
                     // and an empty piece trim to just dd.
                     trimmed = CollectionsKt.take(parts, partIterator.nextIndex() + 1);
                     break dropTrailing;
                  }
               }
            }

            // A value made only of empty pieces trims to an empty list and adds no label.
            trimmed = CollectionsKt.emptyList();
         }

         String[] label = (String[]) trimmed.toArray(new String[0]);
         // At least a point and a text are needed, so dd: is skipped; in a:b:c only the first text
         // piece, b, is shown.
         if (label.length >= 2) {
            loc = SgfNode2.parsePoint(label[0]);
            Intersection intersection = new Intersection(loc[0], loc[1]);
            searchTree = session.searchTree;
            if (searchTree != null) {
               searchTree.addMarker(new IconLibrary(label[1]), intersection);
            }
         }
      }

      iterator = SgfNode2.parsePointList(node.getProperty("AL")).iterator();

      while (iterator.hasNext()) {
         point = (String) iterator.next();
         loc = SgfNode2.parsePoint(point);
         Intersection intersection = new Intersection(loc[0], loc[1]);
         // contains relies on Intersection.equals, so a repeated point gets a marker again but
         // does not re-send the list or resume analysis.
         if (!allowMoves.contains(intersection)) {
            allowMoves.add(intersection);
            if (game.engine != null) {
               game.engine.setAllowMoves(allowMoves, 1);
            }

            controller.resumeAnalysis();
         }

         searchTree = session.searchTree;
         if (searchTree != null) {
            searchTree.addMarker(new IconLibrary(5), intersection);
         }
      }

      iterator = SgfNode2.parsePointList(node.getProperty("AV")).iterator();

      while (iterator.hasNext()) {
         point = (String) iterator.next();
         loc = SgfNode2.parsePoint(point);
         Intersection intersection = new Intersection(loc[0], loc[1]);
         if (!avoidMoves.contains(intersection)) {
            avoidMoves.add(intersection);
            if (game.engine != null) {
               game.engine.setAvoidMoves(avoidMoves);
            }

            controller.resumeAnalysis();
         }

         searchTree = session.searchTree;
         if (searchTree != null) {
            searchTree.addMarker(new IconLibrary(6), intersection);
         }
      }
   }

   /**
    * Keeps one RequestManager per Lifecycle in the HashMap in second; the map is not synchronized,
    * so it depends on the main-thread assertion. A new manager is registered with a
    * LifecycleRemovalListener and is started at once if the parent is already visible.
    */
   public RequestManager getRequestManager(Context context, Glide glide, Lifecycle lifecycle, FragmentManager childFragmentManager, boolean isParentVisible) {
      Util.assertMainThread();
      Util.assertMainThread();
      HashMap lifecycleToRequestManager = (HashMap) this.second;
      RequestManager requestManager = (RequestManager) lifecycleToRequestManager.get(lifecycle);
      if (requestManager == null) {
         com.bumptech.glide.manager.Lifecycle glideLifecycle = LibraryAccess.create("com.bumptech.glide.manager.LifecycleLifecycle", lifecycle);
         KifuSource factory = (KifuSource) this.first;
         FragmentTreeNode treeNode = new FragmentTreeNode(this, childFragmentManager);
         // The factory in first is not otherwise used; getClass() only makes a null first throw a
         // NullPointerException here.
         factory.getClass();
         requestManager = new RequestManager(glide, glideLifecycle, treeNode, context);
         lifecycleToRequestManager.put(lifecycle, requestManager);
         glideLifecycle.addListener(new LifecycleRemovalListener(this, lifecycle));
         if (isParentVisible) {
            requestManager.onStart();
         }
      }

      return requestManager;
   }

   /**
    * Builds the tree by scanning characters: an unescaped ';' starts a node, '(' pushes the
    * current node as a branch point and ')' pops back to it. Because the ply counter is reset to
    * the popped node's moveNumber+1, each variation numbers its moves from its branch point.
    */
   public SgfGame parseSgf() {
      Stack stack = (Stack) this.first;
      String gameStr = (String) this.second;
      SgfGame game = new SgfGame();
      SgfNode2 currentNode = null;
      int sgfPlyCounter = 1;

      for (int i = 0; i < gameStr.length(); i++) {
         char ch = gameStr.charAt(i);
         // A ';' preceded by a backslash is escaped text, not a node start.
         if (';' == ch && (i == 0 || gameStr.charAt(i - 1) != '\\')) {
            // collect the text of this node up to the next unescaped node or variation delimiter
            StringBuilder buffer = new StringBuilder();
            int bIndex = i + 1;
            boolean readingIdent = false;
            boolean bracketOpened = false;
            boolean escaped = false;

            while (bIndex < gameStr.length()) {
               char val = gameStr.charAt(bIndex);
               // Inside a comment, a closing bracket ends the value only when it is not escaped;
               // the escape flag is cleared by a second backslash, so in a value ending in two
               // backslashes and a bracket the bracket still closes the comment.
               if (readingIdent) {
                  if (']' == val && !escaped) {
                     readingIdent = false;
                  }
                  escaped = '\\' == val && !escaped;

                  buffer.append(val);
               } else if ('C' == val && '[' == gameStr.charAt(bIndex + 1)) {
                  buffer.append(val);
                  readingIdent = true;
               } else if ('[' == val) {
                  buffer.append(val);
                  bracketOpened = true;
               } else if (']' == val) {
                  buffer.append(val);
                  bracketOpened = false;
               } else if (bracketOpened) {
                  buffer.append(val);
               } else if ('\n' != val && '\r' != val) {
                  // Outside brackets, an unescaped ';', '(' or ')' ends this node's text, and line
                  // breaks there are dropped.
                  if (';' == val || ')' == val || '(' == val) {
                     break;
                  }

                  buffer.append(val);
               }

               ++bIndex;
            }

            String str = buffer.toString().trim();
            // Moves i back by one so the outer loop's increment lands on the delimiter that
            // stopped the scan, and that delimiter is then handled as a node start, push or pop.
            i = bIndex - 1;
            SgfNode2 newNode = new SgfNode2(currentNode);
            str = "'" + str + "'";
            // Escaped backslashes are replaced first, so an escaped backslash followed by a real
            // closing bracket is not read as an escaped bracket; the placeholders keep the
            // property regex from ending a value at an escaped bracket.
            str = str.replaceAll("\\\\\\\\", "%%%%%");
            str = str.replaceAll("\\\\\\[", "@@@@@");
            str = str.replaceAll("\\\\]", "#####");
            // Group 1 is the property name and group 2 all of its bracketed values together, for
            // example AB[aa][bb] gives AB and [aa][bb].
            Pattern pattern = Pattern.compile("([a-zA-Z]+)((\\[[^]]*])+)");
            Matcher m = pattern.matcher(str);

            while (m.find()) {
               if (m.group().length() != 0) {
                  String ident = m.group(1);
                  String value = m.group(2);
                  if (value.startsWith("[")) {
                     // Only the outermost brackets are removed, so [aa][bb] becomes aa][bb.
                     value = value.substring(1, value.length() - 1);
                  }

                  // Puts back the escaped bracket and backslash sequences that the placeholders
                  // stood for.
                  value = value.replaceAll("@@@@@", "\\\\\\[");
                  value = value.replaceAll("#####", "\\\\\\]");
                  value = value.replaceAll("%%%%%", "\\\\\\\\");
                  // Setup lists split on the inner bracket pairs and are stored comma-joined, so
                  // aa][bb becomes aa,bb.
                  if (!"AB".equals(ident) && !"AW".equals(ident) && !"AE".equals(ident)) {
                     // Comment and name values keep escaped semicolons as they are; every other
                     // property has them turned back into plain semicolons.
                     if (!"C".equals(ident) && !"N".equals(ident)) {
                        // While no node exists yet, properties go to the game itself and the first
                        // node, left without them, becomes the root.
                        if (currentNode == null) {
                           game.addProperty(ident, value.replaceAll("\\\\;", ";"));
                        } else {
                           newNode.addProperty(ident, value.replaceAll("\\\\;", ";"));
                        }
                     } else if (currentNode == null) {
                        game.addProperty(ident, value);
                     } else {
                        newNode.addProperty(ident, value);
                     }
                  } else {
                     String[] points = value.split("]\\[");
                     if (currentNode == null) {
                        game.addProperty(ident, TextUtils.join(",", points));
                     } else {
                        newNode.addProperty(ident, TextUtils.join(",", points));
                     }
                  }
               }
            }

            // Only nodes that carry a move get a number, so setup-only nodes do not advance the
            // count.
            if (newNode.hasMove()) {
               newNode.moveNumber = sgfPlyCounter++;
            }

            if (currentNode == null) {
               game.root = newNode;
            } else {
               // An empty non-root node is discarded and does not become current, so the next node
               // attaches to the previous one.
               if (newNode.properties.isEmpty() && newNode.extraProperties.isEmpty()) {
                  continue;
               }

               currentNode.addChild(newNode);
            }

            currentNode = newNode;
         } else if ('(' == ch && currentNode != null) {
            // A '(' before the first node is ignored, so the outer parenthesis of the game never
            // reaches the stack.
            stack.push(currentNode);
         } else if (')' == ch && stack.size() > 0) {
            currentNode = (SgfNode2) stack.pop();
            sgfPlyCounter = currentNode.moveNumber + 1;
         }
      }

      return game;
   }

   @Override
   public int getLayoutRes() {
      return R.layout.vw_kifu_type_item;
   }

   public boolean hasContent() {
      return this.first != null || this.second != null;
   }

   public boolean hasValue() {
      return this.first != null;
   }

   /**
    * The per-thread stack sits behind a SoftReference, so the collector may drop idle instances
    * under memory pressure; a cleared stack is replaced, and an empty stack means the Supplier in
    * first builds a new instance.
    */
   public Object acquire() {
      ThreadLocal holder = (ThreadLocal) this.second;
      ArrayDeque stack = (ArrayDeque) ((SoftReference) holder.get()).get();
      if (stack == null) {
         stack = new ArrayDeque();
         holder.set(new SoftReference(stack));
      }

      return stack.isEmpty() ? ((Supplier) this.first).get() : stack.pop();
   }

   /**
    * Builds the name-to-class map on first use from the metadata of the discovery service and
    * caches it in first, even when it is empty, so the package manager is queried once per
    * instance. Each successful lookup then creates a new factory through its no-argument
    * constructor.
    */
   public CctBackendFactory getBackendFactory(String name) {
      if (this.first == null) {
         Context context = (Context) this.second;
         BaseBundle metadata;
         try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
               Log.w("BackendRegistry", "Context has no PackageManager.");
               metadata = null;
            } else {
               // Flag 128 asks the package manager to include the service's metadata bundle.
               ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
               if (serviceInfo != null) {
                  metadata = serviceInfo.metaData;
               } else {
                  Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                  metadata = null;
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
            Log.w("BackendRegistry", "Application info not found.");
            metadata = null;
         }

         Map backends;
         if (metadata == null) {
            Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
            backends = Collections.EMPTY_MAP;
         } else {
            HashMap found = new HashMap();
            for (String key : metadata.keySet()) {
               Object entry = metadata.get(key);
               // Only String values under keys starting with backend: count; the value lists
               // backend names separated by commas, and substring(8) strips that prefix to leave
               // the class name. For example backend:pkg.Factory mapped to "a, b" adds a and b,
               // both pointing to pkg.Factory, while blank names are skipped and a later key
               // reusing a name overwrites it.
               if (entry instanceof String && key.startsWith("backend:")) {
                  String[] names = ((String) entry).split(",", -1);
                  for (String backendName : names) {
                     String trimmed = backendName.trim();
                     if (!trimmed.isEmpty()) {
                        found.put(trimmed, key.substring(8));
                     }
                  }
               }
            }
            backends = found;
         }

         this.first = backends;
      }

      String className = (String) ((Map) this.first).get(name);
      // A name that no key lists returns null without any class loading.
      if (className == null) {
         return null;
      }

      // Each failure to load or construct the class is logged and falls through to null, so
      // callers get null both for unknown names and for broken entries.
      try {
         return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor().newInstance();
      } catch (ClassNotFoundException e) {
         Log.w("BackendRegistry", "Class " + className + " is not found.", e);
      } catch (IllegalAccessException e) {
         Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
      } catch (InstantiationException e) {
         Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
      } catch (NoSuchMethodException e) {
         Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
      } catch (InvocationTargetException e) {
         Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
      }

      return null;
   }

   /**
    * Records each label once, in first-use order, in second and returns the live entry list for
    * that label, creating it on demand; findResourceClasses walks labels in this order.
    */
   public synchronized List getOrCreateList(String label) {
      if (!((ArrayList) this.second).contains(label)) {
         ((ArrayList) this.second).add(label);
      }

      List list = (List) ((HashMap) this.first).get(label);
      if (list == null) {
         list = new ArrayList();
         ((HashMap) this.first).put(label, list);
      }

      return list;
   }

   /**
    * Visits labels in registration order and keeps an entry's resource class when the entry's data
    * class is a supertype of dataClass and resourceClass is a supertype of the entry's resource
    * class. For example a request for Object resources from a String input matches an entry that
    * turns CharSequence into Drawable; the first-seen order is kept and duplicates are skipped.
    */
   public synchronized ArrayList findResourceClasses(Class dataClass, Class resourceClass) {
      ArrayList result = new ArrayList();
      for (String label : (ArrayList<String>) this.second) {
         List entries = (List) ((HashMap) this.first).get(label);
         if (entries == null) {
            continue;
         }

         for (Object entry : (List) entries) {
            if (LibraryAccess.<Class>get(entry, "dataClass").isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(LibraryAccess.<Class>get(entry, "resourceClass")) && !result.contains(LibraryAccess.get(entry, "resourceClass"))) {
               result.add(LibraryAccess.get(entry, "resourceClass"));
            }
         }
      }

      return result;
   }

   /**
    * Each synchronized map is copied while its own lock is held and the copies are then iterated,
    * so listeners added or removed concurrently do not disturb the loops. An entry is selected
    * when success is true or when its own flag is true.
    */
   public void notifyCompletion(boolean success, Status status) {
      HashMap taskCompletionListeners;
      synchronized ((Map) this.second) {
         taskCompletionListeners = new HashMap((Map) this.second);
      }

      HashMap taskCloseListeners;
      synchronized ((Map) this.first) {
         taskCloseListeners = new HashMap((Map) this.first);
      }

      for (Map.Entry entry : (Set<Map.Entry>) taskCompletionListeners.entrySet()) {
         if (success || (Boolean) entry.getValue()) {
            // keys of this map cannot be handled here
            entry.getKey().getClass();
            throw new ClassCastException();
         }
      }

      // Each selected completion source is failed with an ApiException built from status.
      for (Map.Entry entry : (Set<Map.Entry>) taskCloseListeners.entrySet()) {
         if (success || (Boolean) entry.getValue()) {
            ((TaskCompletionSource) entry.getKey()).trySetException(new ApiException(status));
         }
      }
   }

   /**
    * Locks on the map itself, and the three classes form one combined key, so the same three
    * classes in the same order replace the earlier list.
    */
   public void putCache(Class key1, Class key2, Class key3, List value) {
      synchronized (((ArrayMap) this.first)) {
         ((ArrayMap) this.first).put(new MultiClassKey(key1, key2, key3), value);
      }
   }

   /**
    * Null values are rejected, and putting an existing key replaces its value; putState and put
    * behave the same.
    */
   public void putParam(String key, String value) {
      Intrinsics.checkNotNullParameter(value, "value");
      ((ArrayMap) this.first).put(key, value);
   }

   public void putState(String key, String value) {
      putParam(key, value);
   }

   /**
    * getEventId and getValue both read second, which is also the event id that reportEvent sends.
    */
   public String getEventId() {
      return (String) this.second;
   }

   public void setEventId(String id) {
      this.second = id;
   }

   public String getValue() {
      return (String) this.second;
   }

   public void setValue(String id) {
      this.second = id;
   }

   public void put(String key, String value) {
      putParam(key, value);
   }

   /**
    * send and submit both report the event at once, with whatever parameters are set so far.
    */
   public void send() {
      reportEvent();
   }

   public void submit() {
      reportEvent();
   }

   /**
    * Builds a popup for the context in first with the options prepared by the constructor in
    * second; the screen height is -1 when no window manager is available, and the overflow margin
    * is 10 dp converted to pixels.
    */
   public AttachListPopupView createPopup(String[] stringArray, OnSelectListener myItemListener) {
      AttachListPopupView attachPopupView = new AttachListPopupView((Context) this.first);
      attachPopupView.offsetX = 0.0F;
      attachPopupView.offsetY = 0.0F;
      WindowManager manager = (WindowManager) attachPopupView.getContext().getSystemService("window");
      int screenHeight;
      if (manager == null) {
         screenHeight = -1;
      } else {
         Point screenSize = new Point();
         manager.getDefaultDisplay().getSize(screenSize);
         screenHeight = screenSize.y;
      }

      attachPopupView.screenHeight = screenHeight;
      attachPopupView.overflow = AppUtils.dpToPx(attachPopupView.getContext(), 10.0);
      FrameLayout container = attachPopupView.attachContainer;
      attachPopupView.attachContainer = container;
      // Gravity is set before initPopup and again after it, so the value holds even if
      // initialization changes it.
      attachPopupView.gravity = 17;
      attachPopupView.initPopup();
      attachPopupView.items = stringArray;
      attachPopupView.gravity = 17;
      attachPopupView.itemListener = myItemListener;
      attachPopupView.popupInfo = (PopupInfo) this.second;
      return attachPopupView;
   }

   /**
    * Builds a new map of fixed fields (UID, CHANNEL, HARDWARE, SIGNATURE) and then copies the
    * caller's parameters over it, so a parameter with one of those names replaces the fixed value.
    * The map goes out under the event id held in second.
    */
   public void reportEvent() {
      Map tmpCache = (ArrayMap) this.first;
      ArrayMap cache = new ArrayMap();
      cache.put("UID", LicenseManager.getCdkey() + " " + UMUtils.getUMId(CommonUtilsKt.getGlobalApp()));
      String bmobChannel;

      try {
         // A missing metadata bundle or channel entry throws or yields null and is reported as
         // Default.
         bmobChannel = CommonUtilsKt.getGlobalApp().getPackageManager().getApplicationInfo(CommonUtilsKt.getGlobalApp().getPackageName(), 128).metaData.getString("BMOB_CHANNEL");
      } catch (Exception e) {
         e.printStackTrace();
         bmobChannel = null;
      }

      cache.put("CHANNEL", bmobChannel == null ? "Default" : bmobChannel);
      cache.put(
         "HARDWARE",
         DeviceUtil.getBoard()
            + " | "
            + (String) DeviceUtil.deviceId.getValue()
            + " | "
            + (String) DeviceUtil.encryptedKey.getValue()
            + " | "
            + DeviceUtil.cpuVendor
            + " | "
            + DeviceUtil.gpuRenderer
      );
      String signature = DeviceUtil.getHardware()
         + " | "
         + (String) DeviceUtil.drmDeviceId.getValue()
         + " | "
         + (String) DeviceUtil.androidId.getValue()
         + " | "
         + (String) DeviceUtil.diskStats.getValue();
      cache.put("SIGNATURE", signature);

      // values are cut to 255 characters
      for (Map.Entry entry : (Set<Map.Entry>) tmpCache.entrySet()) {
         // The shortening is written back into the event's own parameter map, so a reused event
         // keeps the cut values; for example a 300-character value is sent as its first 255.
         if (((String) entry.getValue()).length() > 255) {
            tmpCache.put(entry.getKey(), StringsKt.take((String) entry.getValue(), 255));
         }
      }

      cache.putAll(tmpCache);
      // The log text is built and null-checked but not otherwise used.
      String log = (String) this.second + " | " + cache;
      Intrinsics.checkNotNullParameter(log, "msg");
      MobclickAgent.onEvent(CommonUtilsKt.getGlobalApp(), (String) this.second, cache);
   }

   /**
    * Shares the same per-thread soft stack as acquire, replacing it if the collector has cleared
    * it.
    */
   public void recycle(Object instance) {
      ThreadLocal holder = (ThreadLocal) this.second;
      ArrayDeque stack = (ArrayDeque) ((SoftReference) holder.get()).get();
      if (stack == null) {
         stack = new ArrayDeque();
         holder.set(new SoftReference(stack));
      }

      // keep at most 12 idle instances per thread
      if (stack.size() < 12) {
         stack.push(instance);
      }

   }

   /**
    * Returns the builder to the library's shared pool through its static field, emptied first; a
    * builder longer than 8192 characters, for example one of 10000, is dropped instead. Both slots
    * end up null either way.
    */
   public void releaseBuilder() {
      StringBuilder builder = (StringBuilder) this.first;
      if (builder != null) {
         // only builders of moderate size go back to the pool
         if (builder.length() <= 8192) {
            builder.delete(0, builder.length());
            LibraryAccess.<SoftPool<StringBuilder>>getStatic("org.jsoup.internal.StringUtil", "BuilderPool").release(builder);
         }

         this.first = null;
      }

      this.second = null;
   }

   /**
    * second is the activity and first the version number; the version goes into a DeferredAction
    * of kind 6 that is passed as the dialog's action, alongside the later and ignore texts.
    */
   public void showUpdateDialog() {
      BaseActivity activity = (BaseActivity) this.second;
      String message = ResourceUtils.getStringById(R.string.dialog_ignore_this_version_update);
      String laterText = ResourceUtils.getStringById(R.string.update_later);
      String ignoreText = ResourceUtils.getStringById(R.string.ignore_this_version);
      Integer version = (Integer) this.first;
      BaseActivity.showDialogWithCancelAction(activity, message, null, laterText, ignoreText, new DeferredAction(6, version));
   }

   @Override
   public String toString() {
      switch (this.kind) {
         // Kind 6 joins the parameter strings with ", ", for example a String value with
         // parameters x and y gives String{x, y}.
         case 6: {
            StringBuilder builder = new StringBuilder(100);
            builder.append(this.first.getClass().getSimpleName());
            builder.append('{');
            ArrayList params = (ArrayList) this.second;
            int size = params.size();

            for (int i = 0; i < size; ++i) {
               builder.append((String) params.get(i));
               if (i < size - 1) {
                  builder.append(", ");
               }
            }

            return builder.append('}').toString();
         }
         // Kind 16 reads the accumulated text without releasing the builder, unlike value(), so
         // further appends can continue.
         case 16: {
            if (this.first != null) {
               return ((StringBuilder) this.first).toString();
            }

            String text = (String) this.second;
            return text != null ? text : "";
         }
         // Kind 25 formats the String in first followed by the Locale in second in parentheses.
         case 25:
            return (String) this.first + " (" + (Locale) this.second + ")";
         default:
            return super.toString();
      }
   }

   private final void noOp(String s) {
   }

}
