/*
 * Adapts one object to many callback roles: ad reward events, jsoup node traversal, list item
 * binding, billing results, array-spread functions, engine setting replies, weight notifications
 * and HTTP body decoding. Each instance is built for one role, and that role's methods cast target
 * to the class they need, so calling a method of another role can fail with a ClassCastException.
 * type changes only the result of apply and notifyListeners. In text extraction, onEnter and
 * onExit are called in traversal order and append to one StringBuilder.
 */
package app.multi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import listeners.ListenerDefaults;
import listeners.RewardListenerDefaults;
import ai.EngineController;
import kotlin.jvm.functions.Function0;
import app.taldadex.WeightRegistry;
import app.taldadex.WeightTaskListener;
import app.functional.Function2;
import app.functional.QuadFunction;
import app.functional.TriFunction;
import app.game.ui.GameSettingsDialog;
import app.gl.ResponseListener;
import app.gtp.GtpEngine;
import app.loadmore.LoadMoreItem;
import app.pager.Notifier;
import app.download3.DownloadHelper;
import app.download3.DownloadTask;
import app.ui.LicenseChecker;
import analyser.AnalyseThread;
import com.android.billingclient.api.BillingResult;
import choice.ChoiceListener;
import client.AppClient;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.EngineWeight;

import com.zalbetia.togetherad.core.listener.RewardListener;

import config.ConfigProvider;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import app.util.LibraryAccess;
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;
import com.google.android.datatransport.runtime.time.UptimeClock;
import com.google.android.datatransport.runtime.time.WallTimeClock;
import http.client.RawResponse;
import http.client.ResponseHandler;
import item.ItemViewBinder;
import kotlin.Lazy;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;
import markup.NodeCallback;
import app.billing.BillingEvent;
import purchase.BillingListenerRegistry;
import tasks.FileTask;
import proto.ProtoFactory;
import supply.ValueProvider;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

public final class MultiHandler implements ChoiceListener, LoadMoreItem, RewardListener, NodeCallback, Function2, ResponseListener, ValueProvider, ResponseHandler, Notifier, ItemViewBinder, app.gl.EGLContextFactory {
    /**
     * Read only by apply and notifyListeners; the other methods depend on what target holds.
     */
    public final int type;
    /**
     * Holds the object of the current role, such as a StringBuilder for text extraction, a Charset
     * for handle, the TextView after bindViews or a Function0 for reward callbacks. It is mutable,
     * and bindViews overwrites it.
     */
    public Object target;
    public CoroutineScope uiScope = GlobalScope.INSTANCE;

    public MultiHandler(int i) {
        this.type = i;
    }

    public MultiHandler(int i, Object obj) {
        this(i);
        this.target = obj;
    }

    /**
     * Type 23: target becomes a new AppClient built from the context with the argument 4.
     */
    public MultiHandler(Context context) {
        this(23);
        this.target = new AppClient(context, 4);
    }

    /**
     * Type 22: the charset that handle decodes with.
     */
    public MultiHandler(Charset charset) {
        this(22);
        this.target = charset;
    }

    /**
     * Value 0 opens the analyse settings dialog and 1 opens the play settings dialog, each told
     * whether the current game is new. Any other value is ignored.
     */
    public void applyViewMode(int i) {
        GameSettingsDialog gameSettingsDialog = (GameSettingsDialog) this.target;
        if (i != 0) {
            if (i != 1) {
                return;
            }
            Lazy lazy = LicenseChecker.lazyInstance;
            gameSettingsDialog.showPlaySettingsDialog(((GameController) gameSettingsDialog.getController()).gameState.getGame().isNew(), true);
            return;
        }
        Lazy lazy2 = LicenseChecker.lazyInstance;
        gameSettingsDialog.showAnalyseSettingsDialog(((GameController) gameSettingsDialog.getController()).gameState.getGame().isNew(), true);
    }

    // Appends text nodes and separates block elements and line breaks with a space.
    @Override
    public void onEnter(int i, Node node) {
        StringBuilder sb2 = (StringBuilder) this.target;
        if (node instanceof TextNode) {
            LibraryAccess.callStatic("org.jsoup.nodes.Element", "appendNormalisedText", sb2, node);
            return;
        }
        if (node instanceof Element) {
            Element element = (Element) node;
            // No space goes into an empty builder or after whitespace. So for <p>a</p><p>b</p> the
            // first p adds nothing, "a" follows, and the second p adds one space, giving "a b".
            if (sb2.length() <= 0 || (!element.isBlock() && !element.nameIs("br")) || LibraryAccess.<Boolean>callStatic("org.jsoup.nodes.TextNode", "lastCharIsWhitespace", sb2)) {
                return;
            }
            sb2.append(' ');
        }
    }

    // After a block element, adds a space when text or an inline element follows.
    @Override
    public void onExit(int i, Node node) {
        StringBuilder sb2 = (StringBuilder) this.target;
        if (node instanceof Element) {
            Element element = (Element) node;
            Node next = node.nextSibling();
            if (element.isBlock()) {
                // A block followed by another block adds nothing here, because onEnter of the next
                // block handles it. For <div>a</div>b the builder holds "a", the next node is
                // text, and a space is added before "b".
                if (!(next instanceof TextNode) && (!(next instanceof Element) || ((Element) next).isBlock())) {
                    return;
                }
                if (LibraryAccess.<Boolean>callStatic("org.jsoup.nodes.TextNode", "lastCharIsWhitespace", sb2)) {
                    return;
                }
                sb2.append(' ');
            }
        }
    }

    @Override
    public void bindViews(View view) {
        // Replaces target with the history TextView, so this binder cannot also serve another
        // role.
        this.target = (TextView) view.findViewById(R.id.history);
    }

    @Override
    public void bindData(int i, Object obj) {
        String str = (String) obj;
        TextView textView = (TextView) this.target;
        // When target is null, as with a handler built without one before bindViews, the text is
        // dropped.
        if (textView != null) {
            textView.setText(str);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vw_history_item;
    }

    @Override
    public void onAdClicked(String str) {
        // Ad events are tagged with a code, 2001 loaded, 2002 failed, 2003 clicked and 2004 reward
        // verified, together with unit no_ad_reward and the source under from.
        TaggedState taggedState = new TaggedState(8);
        taggedState.second = "2003";
        androidx.emoji2.text.flatbuffer.b.r(taggedState, "unit", "no_ad_reward", "from", str);
    }

    @Override
    public void onAdClose(String str) {
        RewardListenerDefaults.onAdClose(this, str);
    }

    @Override
    public void onAdExpose(String str) {
        RewardListenerDefaults.onAdExpose(this, str);
    }

    @Override
    public void onAdFailed(String str, String str2) {
        TaggedState taggedState = new TaggedState(8);
        taggedState.second = "2002";
        taggedState.put("unit", "no_ad_reward");
        taggedState.put("from", str);
        // A null error is recorded as an empty string; this event adds its fields and calls send
        // itself.
        taggedState.put("error", str2 == null ? "" : str2);
        taggedState.send();
    }

    @Override
    public void onAdFailedAll(String str) {
    }

    @Override
    public void onAdLoaded(String str) {
        TaggedState taggedState = new TaggedState(8);
        taggedState.second = "2001";
        androidx.emoji2.text.flatbuffer.b.r(taggedState, "unit", "no_ad_reward", "from", str);
    }

    @Override
    public void onAdRewardVerify(String str) {
        TaggedState taggedState = new TaggedState(8);
        taggedState.second = "2004";
        androidx.emoji2.text.flatbuffer.b.r(taggedState, "unit", "no_ad_reward", "from", str);
        ((Function0) this.target).invoke();
    }

    @Override
    public void onAdShow(String str) {
        RewardListenerDefaults.onAdShow(this, str);
    }

    @Override
    public void onAdStartRequest(String str) {
        ListenerDefaults.onAdStartRequest(this, str);
    }

    @Override
    public void onAdVideoCached(String str) {
        RewardListenerDefaults.onAdVideoCached(this, str);
    }

    @Override
    public void onAdVideoComplete(String str) {
        RewardListenerDefaults.onAdVideoComplete(this, str);
    }

    /**
     * Response code 0 (OK in the billing library) reports BILLING_CONNECTED and then queries
     * purchases and product details. Any other code reports BILLING_CONNECTION_FAILED and queries
     * nothing. Both cases pass the debug message and the code.
     */
    public void onBillingResult(BillingResult billingResult) {
        app.billing.BillingManager billingManager = (app.billing.BillingManager) this.target;
        int code = billingResult.getResponseCode();
        billingManager.notifyEvent(code == 0 ? BillingEvent.BILLING_CONNECTED : BillingEvent.BILLING_CONNECTION_FAILED, billingResult.getDebugMessage(), code);
        if (billingResult.getResponseCode() == 0) {
            billingManager.queryPurchases();
            billingManager.queryProductDetails();
        }
    }

    @Override
    public Object apply(Object obj) {
        // Type 13 spreads a 3-element array into a TriFunction, and every other type expects 4
        // elements for a QuadFunction. A wrong length throws: 2 elements under type 13 gives
        // "Array of size 3 expected but got 2".
        switch (this.type) {
            case 13:
                Object[] objArr = (Object[]) obj;
                if (objArr.length == 3) {
                    return ((TriFunction) this.target).apply(objArr[0], objArr[1], objArr[2]);
                }
                throw new IllegalArgumentException("Array of size 3 expected but got " + objArr.length);
            default:
                Object[] objArr2 = (Object[]) obj;
                if (objArr2.length == 4) {
                    return ((QuadFunction) this.target).apply(objArr2[0], objArr2[1], objArr2[2], objArr2[3]);
                }
                throw new IllegalArgumentException("Array of size 4 expected but got " + objArr2.length);
        }
    }

    @Override
    public Object get() {
        // Each call builds a new factory by reflection from the context the InstanceFactory
        // supplies, with new wall and uptime clocks.
        return LibraryAccess.create("com.google.android.datatransport.runtime.backends.CreationContextFactory", (Context) ((InstanceFactory) this.target).get(), new WallTimeClock(), new UptimeClock());
    }

    /**
     * Handles the engine reply str2 to the command str. The analyse thread's color is first synced
     * to the board's current color, whatever the command. The command prefix then picks board
     * size, komi or rules; a null or unrecognised command changes nothing more.
     */
    public void applySetting(GtpEngine gtpEngine, String str, String str2) {
        EngineController controller = (EngineController) this.target;
        GameSession gameSession = controller.game;
        GameSession gameSession2 = controller.game;
        AnalyseThread analyseThread = gameSession.engine;
        if (analyseThread != null) {
            analyseThread.color = gameSession.board.currentColor();
        }
        if (str != null && StringsKt.startsWith(str, EngineController.boardSizeCommand, false)) {
            // The text after the prefix is parsed as an int. If it is empty or not a number, the
            // fallback read just above is kept and the error is only printed.
            String substring = str.substring(EngineController.boardSizeCommand.length());
            int i = gameSession2.handicap;
            if (!TextUtils.isEmpty(substring)) {
                try {
                    i = Integer.parseInt(substring);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // On success the size is stored on the engine and passed to scoreCallback. On failure
            // with any size other than 19, the analyse thread's setThreads gets 19.
            if (GtpEngine.isSuccess(str2)) {
                gtpEngine.boardSize = i;
                controller.scoreCallback.invoke(i);
                return;
            }
            if (i != 19) {
                AnalyseThread engine = gameSession2.engine;
                if (engine != null) {
                    engine.setThreads(19);
                }
            }
            return;
        }
        if (str != null && StringsKt.startsWith(str, EngineController.komiCommand, false)) {
            // Komi is parsed only after a successful reply. For example, the komi prefix followed
            // by 6.5 sets gtpEngine.komi to 6.5 and passes 6.5 to errorCallback, while an
            // unparsable value keeps the session komi.
            if (GtpEngine.isSuccess(str2)) {
                String substring2 = str.substring(EngineController.komiCommand.length());
                float f = gameSession2.komi;
                if (!TextUtils.isEmpty(substring2)) {
                    try {
                        f = Float.parseFloat(substring2);
                    } catch (NumberFormatException e5) {
                        e5.printStackTrace();
                    }
                }
                gtpEngine.komi = f;
                controller.errorCallback.invoke(Float.valueOf(f));
            }
            return;
        }
        if (str == null || !StringsKt.startsWith(str, EngineController.rulesCommand, false) || !GtpEngine.isSuccess(str2)) {
            return;
        }
        // The rest of the command is stored untrimmed as the rule set and passed to
        // resignCallback.
        String substring3 = str.substring(EngineController.rulesCommand.length());
        gtpEngine.ruleSet = substring3;
        controller.resignCallback.invoke(substring3);
    }

    public void notifyListeners() {
        if (this.type == 29) {
            // A block of a weight download advanced: the task's own callback (type 16, the weight)
            // tells the weight listeners.
            ((DownloadTask) ((DownloadHelper) this.target).delegate).callback.notifyListeners();
            return;
        }
        // Every type other than 29 treats target as the EngineWeight and tells each registered
        // listener in iteration order.
        Iterator it = WeightRegistry.listeners.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            ((WeightTaskListener) next).onWeightUpdated((EngineWeight) this.target);
        }
    }

    @Override
    public Object handle(RawResponse response) throws IOException {
        // Reads the whole body into memory and decodes it with the charset set by the type 22
        // constructor.
        byte[] bytes = response.body.bytes();
        Charset charset = (Charset) this.target;
        return new String(bytes, charset);
    }
}
