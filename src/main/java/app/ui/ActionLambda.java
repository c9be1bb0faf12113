/*
 * Bundles several unrelated one-argument callbacks into one class. classId picks the branch in
 * invoke, and the three stored objects are cast to whatever that branch expects. The branches
 * cover license activation success and failure, opening a file chooser, applying a picked color,
 * confirming a chosen file, adding an engine and pointing the current game at it, opening a game
 * file link, and showing the play speed dialog. Every branch returns Unit except the color branch,
 * which returns whether the color changed. Branch 2 builds a dialog whose positive-button handler
 * is another ActionLambda with classId 4.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.multi.TaggedState;
import app.base.BaseActivity;
import app.base.ActivityModule;
import app.callback.Handler1;
import app.callback.Handler2;
import app.callback.Runnable0;
import app.client.CommonUtilsKt;
import app.observable.ObservableList;
import colorpicker.ColorDialogs;
import app.colorchooser.ColorSelector;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import app.filechooser.FileListAdapter;
import app.filter.FilePredicate;
import app.game.SgfGame;
import app.game.SgfNode;
import app.game.ui.GameFragment;
import app.game.ui.GameSettingsDialog;
import app.util.AppUtils;
import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import com.afollestad.materialdialogs.internal.list.DialogRecyclerView;
import dialog.util.ViewUtils;
import listeners.WinrateCallbacks;
import java.io.File;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActionLambda implements Handler1 {
    /**
     * Chooses the branch in invoke. The general constructor takes it as its third argument, and
     * the other two constructors fix it to 3 or 6.
     */
    public final int classId;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The parameter order is first, second, classId, third, so the id sits between the stored
     * objects.
     */
    public ActionLambda(Object obj, Object obj2, int i, Object obj3) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * The Integer argument is not stored. The dialog, the selector and the result callback become
     * first, second and third.
     */
    public ActionLambda(MaterialDialog alertDialogBuilder, ColorSelector colorSelector, Integer num, Handler2 handler2) {
        this.classId = 3;
        this.first = alertDialogBuilder;
        this.second = colorSelector;
        this.third = handler2;
    }

    /**
     * The string goes into first and the fragment into second, the reverse of the parameter order;
     * case 6 reads them that way.
     */
    public ActionLambda(GameFragment gameMenuPanel, String str, SgfGame sgfGame) {
        this.classId = 6;
        this.second = gameMenuPanel;
        this.first = str;
        this.third = sgfGame;
    }

    /**
     * Casts the stored objects according to classId and handles obj as that branch's single
     * argument. Casts fail with ClassCastException if a constructor was given objects meant for
     * another branch.
     */
    @Override
    public final Object invoke(Object obj) {
        int i = this.classId;
        boolean colorChanged = true;
        Unit unit = Unit.INSTANCE;
        Object obj2 = this.third;
        Object obj3 = this.second;
        Object obj4 = this.first;
        switch (i) {
            case 0: {
                String code = (String) obj4;
                String invitation = (String) obj3;
                ActivationManager activationHandler = (ActivationManager) obj2;
                String expiry = (String) obj;
                Intrinsics.checkNotNullParameter(expiry, "expiry");
                // Both the code and the expiry must be non-empty. Otherwise nothing is saved, no
                // event is sent and the success callback is skipped.
                if (code.length() > 0 && expiry.length() > 0) {
                    TaggedState event = new TaggedState(8);
                    event.second = "1002";
                    event.putParam("code", code);
                    androidx.emoji2.text.flatbuffer.b.r(event, "type", "manual", "invitation", invitation);
                    // The license is saved first, then passed with its expiry and an empty third
                    // argument to AppHelper.queryCdkeyExpiry, and only after both is the success
                    // callback run.
                    LicenseManager.saveLicense(code, expiry);
                    com.bumptech.glide.AppHelper.queryCdkeyExpiry(code, expiry, "");
                    activationHandler.getOnSuccess().invoke();
                }
                return unit;
            }
            // Failure branch. The error string picks a reason prefix and a message resource, and
            // the entered code is logged with it.
            case 1: {
                String code2 = (String) obj4;
                String invitation = (String) obj3;
                BaseActivity context = (BaseActivity) obj2;
                String errorCode = (String) obj;
                Intrinsics.checkNotNullParameter(errorCode, "it");
                // Each known error string has its own reason prefix and message. For example, code
                // ABC with error 602 reports reason unexist_ABC, and any unlisted error reports
                // manual_ABC with the generic server error message.
                switch (errorCode) {
                    case "601": {
                        TaggedState event2 = new TaggedState(8);
                        event2.second = "1003";
                        event2.putParam("code", code2);
                        event2.putParam("reason", "used_".concat(code2));
                        androidx.emoji2.text.flatbuffer.b.r(event2, "type", "manual", "invitation", invitation);
                        context.showMessageDialog(R.string.dialog_verification_failed_code_used_message);
                        return unit;
                    }
                    case "602": {
                        TaggedState event3 = new TaggedState(8);
                        event3.second = "1003";
                        event3.putParam("code", code2);
                        event3.putParam("reason", "unexist_".concat(code2));
                        androidx.emoji2.text.flatbuffer.b.r(event3, "type", "manual", "invitation", invitation);
                        context.showMessageDialog(R.string.dialog_verification_failed_code_not_exist_message);
                        return unit;
                    }
                    case "604": {
                        TaggedState event4 = new TaggedState(8);
                        event4.second = "1003";
                        event4.putParam("code", code2);
                        event4.putParam("reason", "expire_".concat(code2));
                        androidx.emoji2.text.flatbuffer.b.r(event4, "type", "manual", "invitation", invitation);
                        context.showMessageDialog(R.string.dialog_verification_failed_code_expire_message);
                        return unit;
                    }
                    case "proxy_": {
                        TaggedState event5 = new TaggedState(8);
                        event5.second = "1003";
                        event5.putParam("code", code2);
                        event5.putParam("reason", "proxy_".concat(code2));
                        androidx.emoji2.text.flatbuffer.b.r(event5, "type", "manual", "invitation", invitation);
                        context.showMessageDialog(R.string.dialog_verification_failed_proxy_message);
                        return unit;
                    }
                    default: {
                        TaggedState event6 = new TaggedState(8);
                        event6.second = "1003";
                        event6.putParam("code", code2);
                        event6.putParam("reason", "manual_".concat(code2));
                        androidx.emoji2.text.flatbuffer.b.r(event6, "type", "manual", "invitation", invitation);
                        context.showMessageDialog(R.string.dialog_verification_failed_server_error_message);
                        return unit;
                    }
                }
            }
            // Opens a file chooser that starts at the directory held in the ObjectRef. The ref is
            // read once here, so later changes to it don't move an already open dialog.
            case 2: {
                BaseActivity context2 = (BaseActivity) obj4;
                ObjectRef dir = (ObjectRef) obj3;
                TextView debugView2 = (TextView) obj2;
                TextView customText = (TextView) obj;
                MaterialDialog dialog = new MaterialDialog(context2, MaterialDialog.getDEFAULT_BEHAVIOR());
                File currentDir = (File) dir.element;
                FileDeleteAction onPath = new FileDeleteAction(context2, dialog, 2);
                // ViewUpdater branch 0 writes a folder's absolute path, with a trailing slash,
                // into the debug text view.
                ViewUpdater onUpdate = new ViewUpdater(debugView2, 0);
                FilePredicate fileFilter = new FilePredicate(10);
                // A null starting directory is a hard error, thrown before any dialog view is
                // built.
                if (currentDir == null) {
                    throw new IllegalStateException("The initial directory is null.");
                }
                AppUtils.setCustomView(dialog, R.layout.md_file_chooser_base, 54);
                // The positive button starts out disabled.
                com.bumptech.glide.AppHelper.setPositiveEnabled(dialog, false);
                View customView = AppUtils.getCustomView(dialog);
                View findViewById = customView.findViewById(R.id.list);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                DialogRecyclerView listView = (DialogRecyclerView) findViewById;
                View findViewById2 = customView.findViewById(R.id.empty_text);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
                TextView textView = (TextView) findViewById2;
                textView.setText(R.string.files_default_empty_text);
                Integer colorAttr = R.attr.md_color_content;
                Context dialogContext = dialog.getContext();
                ViewUtils.applyTextColors(textView, dialogContext, colorAttr, null);
                // The list is attached to the dialog and given a vertical linear layout before the
                // adapter is set.
                listView.attach(dialog);
                listView.setLayoutManager(new LinearLayoutManager(dialogContext));
                FileListAdapter fileAdapter = new FileListAdapter(dialog, currentDir, true, textView, true, fileFilter, true, false, onPath, onUpdate);
                listView.setAdapter(fileAdapter);
                // Branch 4 is the positive-button handler. It hands the adapter's selected file
                // and the dialog to onUpdate.
                dialog.positiveButton(null, null, new ActionLambda(fileAdapter, onUpdate, 4, dialog));
                dialog.positiveButton(R.string.dialog_ok, null, null);
                LifecycleExtKt.lifecycleOwner(dialog, null);
                dialog.show();
                return unit;
            }
            // Returns true when the picked color is applied, which happens when no color was
            // selected before or the pick differs from it. Picking the current color again returns
            // false and changes nothing.
            case 3: {
                MaterialDialog materialDialog = (MaterialDialog) obj4;
                ColorSelector colorPickCallback = (ColorSelector) obj3;
                Handler2 callback = (Handler2) obj2;
                int color = (Integer) obj;
                Integer selectedColor = ColorDialogs.getSelectedColor(materialDialog);
                // only a different color is applied
                if (selectedColor == null || color != selectedColor.intValue()) {
                    colorPickCallback.select(color);
                    // The selector is updated before applyColor so that the dialog applies the
                    // newly selected value.
                    ColorDialogs.applyColor(materialDialog, true, callback);
                } else {
                    colorChanged = false;
                }
                return colorChanged;
            }
            // Positive-button handler built by branch 2. The dialog passed as the argument is only
            // null-checked, and the stored dialog is the one given to the callback.
            case 4: {
                FileListAdapter fileAdapter = (FileListAdapter) obj4;
                Handler2 callback2 = (Handler2) obj3;
                MaterialDialog dialog2 = (MaterialDialog) obj2;
                Intrinsics.checkNotNullParameter((MaterialDialog) obj, "it");
                // With no file selected the click does nothing, so the callback is never called
                // with a null file.
                File file = fileAdapter.selectedFile;
                if (file != null) {
                    callback2.invoke(dialog2, file);
                }
                return unit;
            }
            // Adds a new engine. The saved engine list plus the new engine is handed to a
            // ResourceLoadCoroutine, then the running game is pointed at the engine if it is idle
            // or thinking.
            case 5: {
                BaseActivity activity = (BaseActivity) obj4;
                GameController gameController = (GameController) obj3;
                Runnable0 refreshAction = (Runnable0) obj2;
                Engine engine = (Engine) obj;
                Intrinsics.checkNotNullParameter(engine, "it");
                EngineManager engineManager = EngineManager.INSTANCE;
                Intrinsics.checkNotNullParameter(activity, "activity");
                // The new list is filled from EngineManager.engines and then extended, so the
                // shared list itself is not changed on this line.
                ObservableList onEngineUpdateListeners = CommonUtilsKt.newEmptyBuffer();
                onEngineUpdateListeners.addAll(EngineManager.engines);
                onEngineUpdateListeners.add(engine);
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResourceLoadCoroutine(onEngineUpdateListeners, null, 0));
                GameSession gameState = gameController.gameState;
                // When idle, the analysis engine config is replaced. The refresh is skipped only
                // if the active engine config already equals it and the engine is ready.
                if (gameState.isIdle()) {
                    gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = engine.getConfig();
                    if (Intrinsics.areEqual((Object) gameState.getEngineConfig(), (Object) gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig)) {
                        if (gameState.isEngineReady()) {
                            return unit;
                        }
                    }
                    refreshAction.invoke();
                } else if (gameState.isThinking()) {
                    GameConfig.PlayModeConfig playModeConfig = gameState.config.mPlayModeConfig;
                    playModeConfig.mPlayMode = 1;
                    playModeConfig.mPlayEngineConfig = engine.getConfig();
                    gameState.config.mPlayModeConfig.mCustomEngine = engine;
                    Iterator it = gameState.history.iterator();
                    Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
                    while (it.hasNext()) {
                        Object next = it.next();
                        Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                        WinrateCallbacks aiEventCallback = (WinrateCallbacks) next;
                        aiEventCallback.onEngineChanged();
                    }
                    if (Intrinsics.areEqual((Object) gameState.getEngineConfig(), (Object) gameState.config.mPlayModeConfig.mPlayEngineConfig)) {
                        if (gameState.isEngineReady()) {
                            return unit;
                        }
                    }
                    refreshAction.invoke();
                }
                // In any other state only the engine list is saved.
                return unit;
            }
            case 6: {
                GameFragment gameMenuPanel = (GameFragment) obj3;
                String attachment = (String) obj4;
                SgfNode sgfGame = (SgfGame) obj2;
                // The file name, the game's UR property and the boolean argument go to openFile
                // together with the fixed value 24.
                GameFragment.openFile(gameMenuPanel, attachment, sgfGame.getProperty("UR"), ((Boolean) obj).booleanValue(), 24);
                return unit;
            }
            // Any other classId shows the play speed settings dialog. The Button argument is only
            // cast.
            default: {
                ActivityModule gameSettingsDialog = (GameSettingsDialog) obj4;
                BoardBounds winrateBar = (BoardBounds) obj3;
                TextView updateTextView = (TextView) obj2;
                Button buttonUpdate = (Button) obj;
                // The bar and the text view are passed to a StatusTextUpdater with classId 2,
                // which the dialog receives as its callback.
                DialogHelper.showPlaySpeedSettingsDialog(gameSettingsDialog.activity, winrateBar, new StatusTextUpdater(winrateBar, updateTextView, 2));
                return unit;
            }
        }
    }
}
