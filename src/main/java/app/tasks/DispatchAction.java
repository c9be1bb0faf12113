/*
 * Performs one deferred UI or engine action when invoked with no arguments. The kind values 0 to
 * 12 each select their own action, and any other value takes the default branch, which tears down
 * a HawkEye task. Each branch casts target and payload to the types it expects, so a mismatched
 * pair throws ClassCastException only when invoke runs. Most branches return Unit. Kind 9 returns
 * a regex match and kind 7 returns the list of drained elements. The branches share no state
 * beyond the objects passed in.
 */
package app.tasks;

import android.view.View;
import android.widget.CompoundButton;

import androidx.documentfile.provider.DocumentFile;

import analyser.AnalyseThread;

import app.account.GameActionRunner;
import app.base.ActivityModule;
import app.base.BaseActivity;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import app.taldadex.ActivityActionHandler;
import app.taldadex.EngineWeightViewHolder;
import app.filechooser.FileChooser;
import app.game.ui.GameSettingsDialog;
import cn.garlavik.aq.module.guess.GuessCollectManager;
import app.hawkeye.AnalysisTask;
import app.hawkeye2.HawkEyeTaskHolder;
import app.hawkeye2.HawkEyeTasks;
import app.launch.ActionDispatcher;
import app.listener.SgfFileMapper;
import app.prefs.MainThreadToast;
import app.prefs.PreferenceUtil;
import app.state2.GameHolder;
import app.ui.AbConfigs;
import app.ui.ActivationManager;
import app.ui.AutoActivateCoroutineKt;
import app.ui.FileDeleteAction;
import app.ui.Kifu;
import app.ui.PatchLoadTask;
import app.ui.SettingValueForwarder;
import app.ui.StoragePaths;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.IConfig;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig;
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.ABConfig;
import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.guess.GuessCollectActivity;
import cn.garlavik.aq.module.guess.ProPredictGame;
import cn.garlavik.aq.module.kifu.KifuListActivity;
import cn.garlavik.aq.module.weight.EngineWeight;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.Regex;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.channels.ReceiveChannel;

import kotlin.Unit;

public final class DispatchAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchAction(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        final int i = this.kind;
        switch (i) {
            // ── HawkEyeTask: stop the task's engine and delete its files ─────────
            default: {
                HawkEyeTask task = (HawkEyeTask) target;
                HawkEyeTaskHolder holder = (HawkEyeTaskHolder) payload;
                // The teardown runs while holding the HawkEyeTasks monitor, so stopping the
                // engine, removing the task from reports and deleting its files cannot interleave
                // with other code that synchronizes on the same object.
                synchronized (HawkEyeTasks.INSTANCE) {
                    Intrinsics.checkNotNullParameter(task, "task");
                    AnalysisTask analysisTask = task.parser;
                    if (analysisTask != null) {
                        AnalyseThread engine = analysisTask.engine;
                        if (engine != null) {
                            // The engine is told to quit and to stop analysis, and then the task's
                            // reference to it is cleared; with no engine present, only the
                            // reference is cleared.
                            engine.quit();
                            engine.stopAnalysis();
                        }
                        analysisTask.engine = null;
                    }
                    // The task is saved before it leaves reports and before its stored files are
                    // deleted.
                    task.save();
                    HawkEyeTasks.reports.remove(task);

                    // 删除该任务的存储文件
                    DocumentFile sgfFile = com.bumptech.glide.d_2.a(StoragePaths.getDirPath(-11) + task.mTimestamp);
                    sgfFile.delete();

                    DocumentFile jsonFile = com.bumptech.glide.d_2.a(StoragePaths.getDirPath(12) + task.mTimestamp);
                    // Unlike the first file, this one is deleted only when d_2.k returns true for
                    // it.
                    if (com.bumptech.glide.d_2.k(jsonFile)) {
                        jsonFile.delete();
                    }

                }
                // The state handler receives the same task after the lock has been released, by
                // which point the task is already out of reports.
                holder.stateHandler.invoke(task);
                return Unit.INSTANCE;
            }

            case 9: {
                Regex fn = (Regex) target;
                CharSequence arg = (CharSequence) payload;
                // Returns the first match at or after index 0, or null when there is none, rather
                // than Unit.
                return fn.find(arg, 0);
            }

            // ── Launch a coroutine for the kifu item ─────────────────────────────
            case 0: {
                KifuListActivity activity = (KifuListActivity) target;
                Kifu item = (Kifu) payload;
                // The activity serves as the coroutine scope; launch returns at once, so invoke
                // does not wait for the kifu to open.
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new KifuOpenCoroutine(activity, item, null, 0));
                return Unit.INSTANCE;
            }

            // ── Show the update dialog or launch the patch task ──────────────────
            case 1: {
                GameActivity activity = (GameActivity) target;
                final GameActionRunner callback = (GameActionRunner) payload;

                // 检查是否需要更新
                Iterator iterator = ((CopyOnWriteArrayList<ABConfig>) AbConfigs.configs).iterator();
                ABConfig config;
                while (iterator.hasNext()) {
                    config = (ABConfig) iterator.next();
                    String msg = config.toString();
                    Intrinsics.checkNotNullParameter(msg, "msg");
                }
                // An update is needed only when NEED_UPDATE equals the exact string "true"; a
                // missing value, or "TRUE", takes the patch-load path instead.
                boolean needUpdate = Intrinsics.areEqual(AbConfigs.getConfigValue("NEED_UPDATE"), "true");
                if (needUpdate) {
                    AbConfigs.showUpdateDialog(activity);
                } else {
                    // PatchLoadTask is built with mode 1 and the callback, and runs inside the
                    // launched coroutine, not on the caller's stack.
                    BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new PatchLoadTask(1, activity, callback).run(continuation));
                }

                return Unit.INSTANCE;
            }

            // ── Launch activation on the current activity ────────────────────────
            case 2: {
                ActivationManager manager = (ActivationManager) target;
                String text = (String) payload;
                // When there is no current game activity, nothing is launched and the text is
                // dropped.
                BaseActivity game = GameHolder.currentGame();
                if (game != null) {
                    BuildersKt.launch(game, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AutoActivateCoroutineKt.activateAutomatically(game, text, false, manager, continuation));
                }
                return Unit.INSTANCE;
            }

            // ── Choose an SGF file ───────────────────────────────────────────────
            case 3: {
                BaseActivity activity = (BaseActivity) target;
                app.callback.Handler1 listener = (app.callback.Handler1) payload;
                MaterialDialog builder = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
                // The last SGF path the user loaded is tried first; if that file no longer exists,
                // the path StoragePaths gives for 3 is used.
                String path = PreferenceUtil.getString("KEY_LAST_LOAD_SGF_PATH", StoragePaths.getDirPath(3));
                File file = new File(path);
                // Sorting is on only when KEY_FILE_SORT is exactly 1; the default 0, or any other
                // value, turns it off.
                boolean sortFlag = PreferenceUtil.getInt("KEY_FILE_SORT", 0) == 1;
                if (!file.exists()) {
                    String dirPath = StoragePaths.getDirPath(3);
                    file = new File(dirPath);
                }
                // The SGF chooser gets an SgfFileMapper, a delete action in mode 0 and a forwarder
                // to the listener; the weight chooser below passes no mapper and a mode-1 delete
                // action.
                FileChooser.show(builder, activity, file, new SgfFileMapper(2), sortFlag,
                        new FileDeleteAction(activity, builder, 0),
                        new SettingValueForwarder(0, listener), 176);
                LifecycleExtKt.lifecycleOwner(builder, null);
                // show() comes last, so the chooser content and the lifecycle binding are in place
                // before the dialog appears.
                builder.show();
                return Unit.INSTANCE;
            }

            // ── Choose a weight file ─────────────────────────────────────────────
            case 4: {
                BaseActivity activity = (BaseActivity) target;
                ActivityActionHandler listener = (ActivityActionHandler) payload;
                MaterialDialog builder = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
                // Same fallback pattern as the SGF chooser: the last weight path is used if it
                // exists, otherwise the path for 8.
                var initPath = PreferenceUtil.getString("KEY_LAST_WEIGHT_PATH_V2", StoragePaths.getDirPath(8));
                var ff = new File(initPath);
                boolean sortFlag = PreferenceUtil.getInt("KEY_FILE_SORT", 0) == 1;
                if (!ff.exists()) {
                    final String dirPath = StoragePaths.getDirPath(8);
                    ff = new File(dirPath);
                }

                // The chosen weight file reaches the listener through ActionDispatcher in mode 1.
                FileChooser.show(builder, activity, ff, null, sortFlag, new FileDeleteAction(activity, builder, 1), new ActionDispatcher(1, listener), 180);
                LifecycleExtKt.lifecycleOwner(builder, null);
                builder.show();
                return Unit.INSTANCE;
            }

            case 5: {
                BooleanRef holder = (BooleanRef) target;
                app.callback.Handler1 action = (app.callback.Handler1) payload;
                var wasConfirmed = holder.element;
                if (wasConfirmed) {
                    if (!wasConfirmed) {
                        holder.element = true;
                    } else {
                        action.invoke(0L);
                    }
                }

                // holder.element is set true on every call, so the first call on a fresh holder runs
                // nothing. Every later call invokes the action with 0.
                holder.element = true;
                return Unit.INSTANCE;
            }

            // ── Forward the view to the handler ──────────────────────────────────
            case 6: {
                Function1 handler = (Function1) target;
                // The payload is cast to View here, so a non-View payload fails before the handler
                // runs.
                handler.invoke((View) payload);
                return Unit.INSTANCE;
            }

            // ── Collect queued elements until empty or closed ────────────────────
            case 7: {
                // Only isEmpty and poll are used, so nothing suspends: the result holds just what
                // is queued right now, and an empty queue gives an empty list and leaves holder
                // unchanged.
                ReceiveChannel queue = (ReceiveChannel) target;
                IntRef holder = (IntRef) payload;
                ArrayList result = new ArrayList();
                // Draining stops when isEmpty() reports true or when poll() yields null. A failed
                // receive also yields null, so it ends the loop and is never added to the result.
                while (!queue.isEmpty()) {
                    Object value = queue.poll();

                    var item = value;
                    if (item == null) {
                        break;
                    }

                    result.add(item);
                }
                // The drained count is subtracted and clamped at zero: holder.element of 3 with 5 items
                // drained becomes 0, not -2.
                holder.element = holder.element - result.size();
                if (holder.element < 0) {
                    holder.element = 0;
                }

                return result;
            }

            // ── Forward the weight to the callback ───────────────────────────────
            case 8: {
                EngineWeightViewHolder holder = (EngineWeightViewHolder) target;
                EngineWeight weight = (EngineWeight) payload;
                holder.callback.invoke(weight);
                return Unit.INSTANCE;
            }

            // ── Nothing detected: hide progress and show a tip ───────────────────
            case 10: {
                BooleanRef holder = (BooleanRef) target;
                ActivityModule module = (ActivityModule) payload;
                // The progress dialog is dismissed and the tip shown only while holder.element is false;
                // otherwise this does nothing.
                if (!holder.element) {
                    module.activity.dismissProgressDialog();
                    MainThreadToast.showToastRes(R.string.tips_detect_empty);
                }
                return Unit.INSTANCE;
            }

            // ── Refresh the stop button and restart the engine when needed ───────
            case 11: {
                GameSettingsDialog game = (GameSettingsDialog) target;
                IConfig config = (IConfig) payload;
                var isEngineTurn = false;
                // The controller is sent to the node it is already on before the stop button and
                // the engine are updated.
                var curNode = ((GameController) game.getController()).gameState.getCurrentNode();
                ((GameController) game.getController()).goToNode(curNode);
                View btnStop = game.btnStop;
                // An unset btnStop makes the call below throw
                // UninitializedPropertyAccessException, so the throw null after it is never
                // reached.
                if (btnStop == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnStop");
                    throw null;
                }
                Intrinsics.checkNotNull(config);
                // The stop button is shown (0, VISIBLE) only for the remote Kata, Kata VIP and
                // Leela configs; any other config hides it (8, GONE). A null config throws first.
                if (((config instanceof RemoteKataConfig)||(config instanceof RemoteKataVIPConfig)) || (config instanceof RemoteLeelaConfig)) {
                    btnStop.setVisibility(0);
                } else {
                    btnStop.setVisibility(8);
                }

                // In analysis mode the engine starts only if the state switch is checked. In play
                // mode it starts when the engine is not busy and either it is the engine's turn,
                // or it is the player's turn with pondering on. Example: play mode, player's turn,
                // not busy, pondering off gives false.
                if (((GameController) game.getController()).gameState.isAnalysisMode()) {
                    CompoundButton stateSwitch = game.switchOfState;
                    if (stateSwitch == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                        throw null;
                    }
                    isEngineTurn = stateSwitch.isChecked();
                } else if (((GameController) game.getController()).gameState.isPlayMode()
                        && (!((GameController) game.getController()).gameState.isPlayerTurn()
                        && !((GameController) game.getController()).gameState.isEngineBusy()
                        || ((GameController) game.getController()).gameState.isPlayerTurn()
                        && !((GameController) game.getController()).gameState.isEngineBusy()
                        && ((GameController) game.getController()).gameState.getGameConfig().mPlayModeConfig.mPondering)) {
                    isEngineTurn = true;
                }

                // The engine is only ever started here; a false result leaves it in whatever state
                // it was already in.
                if (isEngineTurn) {
                    ((GameController) game.getController()).engineController.start();
                }

                return Unit.INSTANCE;
            }

            // ── Store the predicted game and add it to the list ──────────────────
            case 12: {
                ProPredictGame guess = (ProPredictGame) target;
                GuessCollectActivity activity = (GuessCollectActivity) payload;
                // The guess is stored in the bookmark cache before it is added to the presenter's list.
                GuessCollectManager.INSTANCE.addFavorite(guess);
                activity.presenter.add(guess);
                return Unit.INSTANCE;
            }
        }
    }
}
