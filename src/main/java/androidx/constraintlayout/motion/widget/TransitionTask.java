/*
 * Packs a kind code, a target and one argument into a Runnable that can be posted as a single task
 * type and run later. When run() executes, it casts the target and argument back to the types that
 * kind expects and performs that kind's action. The actions include stamping view tags, forwarding
 * callback results, queueing work, refreshing engine weight lists, finishing speech callbacks,
 * preparing EGL surfaces, loading a game and updating a winrate bar. The kind fixes the runtime
 * types of both objects, and no check happens until run() casts them, so a mismatch surfaces only
 * as a ClassCastException at run time.
 */
package androidx.constraintlayout.motion.widget;

import app.multi.TaggedState;

import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.window.area.RearDisplaySessionImpl;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.embedding.ExtensionEmbeddingBackend;

import app.board.tasks.MultiRequestHandler;
import app.board2.CynoNexPresenter;
import app.review.GameInfoPresenter;
import app.download2.DownloadResult;
import app.download2.FontRequest;
import app.taldadex.OfficialWeightFragment;
import app.taldadex.OfficialWeightFragment2;
import app.taldadex.OfficialWeightsFragment;
import app.taldadex.RecommendWeightFragment;
import app.taldadex.RecommendWeightsFragment;
import app.taldadex.TfKataRecommendFragment;
import app.taldadex.TfLeelaRecommendFragment;
import app.game.SgfGame;
import app.game.SgfNode;
import app.game.SgfNode2;
import app.observable.ObservableList;
import app.prefs.TtsManager;
import app.ui.SpeakDoneCallback;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;
import cn.garlavik.aq.module.cynonex.CynoNexActivity;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.weight.EngineWeight;
import cn.garlavik.aq.view.WinrateBar;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.zalbetia.togetherad.core.custom.native_.imageloader.DefaultImageLoader;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.Pair;

import java.io.File;
import app.util.LibraryAccess;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

// Runs one of several posted actions, chosen by kind, on a target with one argument.
public final class TransitionTask implements Runnable {
    /**
     * Object the action works on. Its required type depends on kind; for kind 7 it is a fragment
     * name string, and for kind 9 it is a string handed to the loader.
     */
    public final Object target;
    /**
     * Single input to the action, cast per kind, for example a View array, a Typeface, a Runnable,
     * a File, a list of weights, a Bitmap or a Pair.
     */
    public final Object argument;
    /**
     * Selects the branch in run(). Values 0 to 28 each have their own case, and any other value,
     * including negatives, reaches the default job-finishing branch.
     */
    public final int kind;

    /**
     * Stores the three values as given without checks, so a null or wrongly typed object fails
     * only inside run().
     */
    public TransitionTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }



    /**
     * Switches once on kind and leaves each case with break. Kind 7 always throws, and several
     * cases throw when a Kotlin property they need was never set.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Both tag ids are fetched from the ViewTransition by field name through
                // LibraryAccess, and they are fetched again for every view rather than cached.
                ViewTransition self = (ViewTransition) this.target;
                View[] views = (View[]) this.argument;
                // An id of -1 means no tag to set. Otherwise every view gets that key, holding the
                // same call time from System.nanoTime() as a Long.
                if ((int) LibraryAccess.<Integer>get(self, "mSetsTag") != -1) {
                    for (View v : views) {
                        v.setTag(LibraryAccess.<Integer>get(self, "mSetsTag"), Long.valueOf(System.nanoTime()));
                    }
                }

                // Clearing runs after setting, so if both ids are equal, each view ends with a
                // null tag for that key.
                if ((int) LibraryAccess.<Integer>get(self, "mClearsTag") != -1) {
                    for (View v : views) {
                        v.setTag(LibraryAccess.<Integer>get(self, "mClearsTag"), null);
                    }
                }
                break;
            }
            case 1: {
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) this.argument);
                break;
            }
            case 2: {
                DispatchQueue self = (DispatchQueue) this.target;
                Runnable r = (Runnable) this.argument;
                // offer returns false when the queue refuses the runnable, as a full
                // capacity-bounded queue does, and that case throws instead of dropping the work.
                // drainQueue() is called right after each successful enqueue.
                boolean isEnqueue = LibraryAccess.<java.util.Queue<Runnable>>get(self, "queue").offer(r);
                if (isEnqueue) {
                    self.drainQueue();
                } else {
                    throw new IllegalStateException(("cannot enqueue any more runnables"));
                }
                break;
            }
            case 3: {
                WindowAreaControllerImpl.RearDisplaySessionConsumer self = (WindowAreaControllerImpl.RearDisplaySessionConsumer) this.target;
                RearDisplaySessionImpl session = (RearDisplaySessionImpl) this.argument;
                // Hands the started session to the app callback stored in the consumer.
                LibraryAccess.<androidx.window.area.WindowAreaSessionCallback>get(self, "appCallback").onSessionStarted(session);
                break;
            }
            case 4: {
                ExtensionEmbeddingBackend.SplitListenerWrapper self = (ExtensionEmbeddingBackend.SplitListenerWrapper) target;
                ArrayList splitInfos = (ArrayList) this.argument;
                // The raw ArrayList goes to the wrapped consumer as is, without copying or
                // conversion.
                LibraryAccess.<androidx.core.util.Consumer<List<androidx.window.embedding.SplitInfo>>>get(self, "callback").accept(splitInfos);
                break;
            }
            case 5: {
                CloudSgfActivity self = (CloudSgfActivity) target;
                File file = (File) this.argument;
                // The loading indicator is hidden first, then GameActivity starts with a
                // file-scheme URI of the given file as its data.
                self.hideLoading();
                Intent intent = new Intent(self, GameActivity.class);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                self.startActivity(intent);
                break;
            }
            case 6: {
                FragmentStrictMode.Policy self = (FragmentStrictMode.Policy) this.target;
                Violation violation = (Violation) this.argument;
                // The listener is read from the policy each time, so the violation goes to
                // whichever listener the policy holds at run time.
                self.getListener$fragment_release().onViolation(violation);
                break;
            }
            case 7: {
                String fragmentName = (String) this.target;
                Violation violation = (Violation) this.argument;
                // Logs the violation with the fragment name and then throws it. Running this task
                // therefore always ends with the violation propagating out of run() on the
                // executing thread.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
                throw violation;
            }
            case 8: {
                FontRequest self = (FontRequest) this.target;
                DownloadResult result = (DownloadResult) this.argument;
                // With no callback set, the result is dropped without notice.
                if (self.callback != null) {
                    self.callback.onResult(result);
                }
                break;
            }
            case 9: {
                // For this kind the string is the target and the view is the argument. Kind 10
                // takes the view as the target instead.
                DefaultImageLoader.b((String) this.target, (ImageView) this.argument);
                break;
            }
            case 10: {
                DefaultImageLoader.a((ImageView) this.target, (Bitmap) this.argument);
                break;
            }
            case 11: {
                OfficialWeightFragment self = (OfficialWeightFragment) this.target;
                List<EngineWeight> weights = (List<EngineWeight>) this.argument;
                // refreshLayout is a Kotlin late-initialised property. If it was never set, this
                // call throws, the trailing throw null is never reached, and the list is left
                // untouched.
                if (self.refreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
                self.refreshLayout.setRefreshing(false);
                // An empty list is still passed on, so a fetch with no results ends the refresh
                // and hands the repository an empty list.
                self.repository.replaceAll(weights);
                break;
            }
            case 12: {
                OfficialWeightFragment self = (OfficialWeightFragment) this.target;
                EngineWeight weight = (EngineWeight) this.argument;
                // Single-entry counterpart of kind 11. It refreshes one weight in the same
                // repository and leaves the refresh indicator alone.
                self.repository.refresh(weight);
                break;
            }
            case 13: {
                RecommendWeightFragment self = (RecommendWeightFragment) this.target;
                List<EngineWeight> weights = (List<EngineWeight>) this.argument;
                if (self.refreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
                self.refreshLayout.setRefreshing(false);
                // Same steps as kind 11, but the list goes to weightStore.
                self.weightStore.replaceAll(weights);
                break;
            }
            case 14: {
                RecommendWeightFragment self = (RecommendWeightFragment) this.target;
                EngineWeight weight = (EngineWeight) this.argument;
                // Same as kind 12, against weightStore.
                self.weightStore.refresh(weight);
                break;
            }
            case 15: {
                OfficialWeightFragment2 self = (OfficialWeightFragment2) this.target;
                List<EngineWeight> weights = (List<EngineWeight>) this.argument;
                if (self.refreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
                self.refreshLayout.setRefreshing(false);
                // Same steps as kind 11, against this fragment's weightStore.
                self.weightStore.replaceAll(weights);
                break;
            }
            case 16: {
                OfficialWeightFragment2 self = (OfficialWeightFragment2) this.target;
                EngineWeight weight = (EngineWeight) this.argument;
                // Same as kind 12, against this fragment's weightStore.
                self.weightStore.refresh(weight);
                break;
            }
            case 17: {
                RecommendWeightsFragment self = (RecommendWeightsFragment) this.target;
                List<EngineWeight> weights = (List<EngineWeight>) this.argument;
                if (self.refreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
                self.refreshLayout.setRefreshing(false);
                // Same steps as kind 11, against this fragment's repository.
                self.repository.replaceAll(weights);
                break;
            }
            case 18: {
                RecommendWeightsFragment self = (RecommendWeightsFragment) this.target;
                EngineWeight weight = (EngineWeight) this.argument;
                // Same as kind 12, against this fragment's repository.
                self.repository.refresh(weight);
                break;
            }
            case 19: {
                OfficialWeightsFragment self = (OfficialWeightsFragment) this.target;
                List<EngineWeight> weights = (List<EngineWeight>) this.argument;
                if (self.refreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
                self.refreshLayout.setRefreshing(false);
                // Same steps as kind 11, against this fragment's repository.
                self.repository.replaceAll(weights);
                break;
            }
            case 20: {
                OfficialWeightsFragment self = (OfficialWeightsFragment) this.target;
                EngineWeight weight = (EngineWeight) this.argument;
                // Same as kind 12, against this fragment's repository.
                self.repository.refresh(weight);
                break;
            }
            case 21: {
                TfKataRecommendFragment self = (TfKataRecommendFragment) this.target;
                List<EngineWeight> weights = (List<EngineWeight>) this.argument;
                if (self.refreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
                self.refreshLayout.setRefreshing(false);
                ObservableList repository = self.repository;
                // Keep only weights without a hardware restriction or matching this device's hardware.
                ArrayList result = new ArrayList();
                for (Object element : weights) {
                    EngineWeight w = (EngineWeight) element;
                    String hardware = w.getHardware();
                    // Null or empty hardware counts as no restriction. Otherwise the test is a
                    // case-sensitive prefix check on Build.HARDWARE, so a weight marked "ab" is
                    // kept on a device reporting "abc" and skipped on one reporting "xab" or "AB".
                    if (hardware != null && (hardware.length() != 0)) {
                        String deviceHardware = Build.HARDWARE;
                        // Kotlin null check on the platform value; a null here throws instead of
                        // skipping the weight.
                        Intrinsics.checkNotNullExpressionValue(deviceHardware, "HARDWARE");
                        if (!StringsKt.startsWith(deviceHardware, hardware, false)) {
                            continue;
                        }
                    }
                    result.add(element);
                }
                // Only the filtered list reaches the repository. If no weight matches, an empty
                // list is passed and the refresh still ends.
                repository.replaceAll(result);
                break;
            }
            case 22: {
                TfKataRecommendFragment self = (TfKataRecommendFragment) this.target;
                EngineWeight weight = (EngineWeight) this.argument;
                self.repository.refresh(weight);
                break;
            }
            case 23: {
                TfLeelaRecommendFragment self = (TfLeelaRecommendFragment) this.target;
                List<EngineWeight> weights = (List<EngineWeight>) this.argument;
                if (self.refreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
                self.refreshLayout.setRefreshing(false);
                // Same steps as kind 11, without the hardware filter that kind 21 applies.
                self.repository.replaceAll(weights);
                break;
            }
            case 24: {
                TfLeelaRecommendFragment self = (TfLeelaRecommendFragment) this.target;
                EngineWeight weight = (EngineWeight) this.argument;
                // Same as kind 12, against this fragment's repository.
                self.repository.refresh(weight);
                break;
            }
            case 25: {
                TtsManager self = (TtsManager) this.target;
                SpeakDoneCallback callback = (SpeakDoneCallback) this.argument;
                // The pending runnable is dropped from the set and cancelled on the handler, and
                // the field is cleared before the callback is looked at, so the callback is never
                // checked with a stale runnable still scheduled.
                self.pendingTasks.remove(self.pendingRunnable);
                TtsManager.cancelCallback(self.handler, self.pendingRunnable);
                self.pendingRunnable = null;
                HashSet<SpeakDoneCallback> tasks = self.pendingTasks;
                // The callback runs only while it is still in the pending set, and it is removed
                // first. A second completion for the same callback therefore finds it gone and
                // does not run it again.
                if (tasks.contains(callback)) {
                    tasks.remove(callback);
                    callback.run();
                } else {
                    tasks.remove(callback);
                }
                break;
            }
            case 26: {
                MultiRequestHandler self = (MultiRequestHandler) this.target;
                Bitmap bitmap = (Bitmap) this.argument;
                // self.target serves as the map from bitmap to its TaggedState, and self.queue as
                // the environment; both are untyped fields cast here.
                HashMap cacheMap = (HashMap) self.target;
                TaggedState tag = null;
                MultiRequestHandler env = (MultiRequestHandler) self.queue;
                // Without an environment, no surface is built and the bitmap is cached with a null
                // entry.
                if (env != null) {
                    // Built from the environment and the bitmap's width and height. Its first
                    // holds the surface, and its second holds the owner, whose queue and handler
                    // fields are used as the EGL display and context.
                    tag = new TaggedState(env, bitmap.getWidth(), bitmap.getHeight());
                    MultiRequestHandler owner = (MultiRequestHandler) tag.second;
                    EGLSurface surface = (EGLSurface) tag.first;
                    // Make the new surface current on the owning EGL display and context.
                    if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
                        // A failed eglMakeCurrent is only logged with the EGL error code, and the
                        // entry is cached all the same.
                        if (!EGL14.eglMakeCurrent((EGLDisplay) owner.queue, surface, surface, (EGLContext) owner.handler)) {
                            Log.w("EGLEnvironment", "eglMakeCurrent:" + EGL14.eglGetError());
                        }
                    } else if (EGL14.eglGetError() == EGL14.EGL_BAD_NATIVE_WINDOW) {
                        Log.e("EGLEnvironment", "makeCurrent:returned EGL_BAD_NATIVE_WINDOW.");
                    }
                }
                // The put runs on every path, so a bitmap is cached even when surface setup
                // failed, and any earlier entry for the same bitmap is replaced.
                cacheMap.put(bitmap, tag);
                break;
            }
            case 27: {
                CynoNexActivity self = (CynoNexActivity) this.target;
                Pair api = (Pair) this.argument;
                GameController gameFacade = self.gameFacade;
                // gameFacade must be set before this task runs; otherwise the
                // uninitialized-property exception stops it before any game is loaded.
                if (gameFacade == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                    throw null;
                }
                // The pair carries the game and a number passed as the second loadGame argument.
                // The Number cast accepts any boxed numeric type and truncates it with intValue().
                gameFacade.loadGame((SgfGame) api.getFirst(), ((Number) api.getSecond()).intValue());

                // The field is read again after loadGame. Display mode 1 is set and the loading
                // indicator hidden before engines load through segmentOfPlayers, whose
                // missing-value error reports the name segmentOfGame.
                GameController gameFacade2 = self.gameFacade;
                if (gameFacade2 != null) {
                    gameFacade2.setDisplayMode(1);
                    self.hideLoading();

                    CynoNexPresenter segmentOfGame = self.segmentOfPlayers;
                    if (segmentOfGame != null) {
                        segmentOfGame.loadEngines();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("segmentOfGame");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                    throw null;
                }
                break;
            }
            case 28: {
                GameInfoPresenter self = (GameInfoPresenter) this.target;
                SgfNode2 node = (SgfNode2) this.argument;
                GameController gameController = (GameController) self.getData();
                SgfGame current = gameController.gameState.getGame();
                // The root node holds no analysis of its own; the game's winrate is shown for it.
                SgfNode source = node;
                // For the root, the current game replaces the node as the source of the winrate
                // checked below.
                if (node.isRoot()) {
                    source = current;
                }

                // A winrate of 0 or more counts as present and updates the bar; a negative one
                // goes to the reset path.
                if (source.getWinrate() >= 0.0f) {
                    WinrateBar winrateBar = self.winrateBar;
                    if (winrateBar != null) {
                        // The original node is passed even when the root was swapped for the game
                        // above. The flag is true only when the configured player colour equals 1.
                        winrateBar.updateWinrate(current, node, ((GameController) self.getData()).gameState.config.mPlayModeConfig.mPlayerColor == 1);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("winrateBar");
                        throw null;
                    }
                } else {
                    // With no winrate, the bar resets only in analysis mode while the engine is
                    // stopped. In every other case it keeps what it showed before.
                    if (((GameController) self.getData()).gameState.isAnalysisMode()) {
                        if (!((GameController) self.getData()).isEngineRunning()) {
                            WinrateBar winrateBar = self.winrateBar;
                            if (winrateBar != null) {
                                winrateBar.resetWinrate();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("winrateBar");
                                throw null;
                            }
                        }
                    }
                }
                break;
            }
            // Every kind not listed above lands here. The job is reported finished with false, so
            // no reschedule is requested.
            default: {
                JobInfoSchedulerService self = (JobInfoSchedulerService) this.target;
                JobParameters params = (JobParameters) this.argument;
                self.jobFinished(params, false);
                break;
            }
        }
    }
}
