/*
 * One Function2 acts as eleven different two-argument callbacks. The mode set at construction
 * picks which one, and target holds the object that branch casts and works on. Modes 5 and 6 find
 * the next delimiter in a character sequence and return its start and length as a Pair, or null
 * when none follows. Any mode outside 0 to 9 folds a coroutine context to check that a flow emits
 * from the collector's own coroutine. The remaining modes pass results on to screens: a loaded
 * game, a picked file path, a double click, or a file error mapped to stop or continue.
 */
package app.launch;

import android.view.View;

import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.livesgf.LiveSgfActivity;
import cn.garlavik.aq.module.web.WebViewActivity;

import app.ui.DialogHelper;
import app.ui.StoragePaths;

import kotlin.io.FileSystemException;
import kotlin.io.OnErrorAction;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;

import app.account.VipFragment;

import app.game.ui.GameScreen;
import app.game.ui.GameFragment;
import app.game.ui.ToolbarClickHandler;

import app.base.ActivityModule;
import app.base.BaseActivity;

import app.tasks.ActionLambda;

import app.mainthread.DispatchRunnable;

import app.taldadex.ActivityActionHandler;

import com.afollestad.materialdialogs.MaterialDialog;

import app.prefs.PreferenceUtil;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;

import kotlinx.coroutines.flow.internal.SafeCollector;

import kotlinx.coroutines.internal.ScopeCoroutine;

import kotlin.text.StringsKt;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import app.game.SgfGame;

import kotlin.Pair;
import kotlin.Unit;

public final class ActionDispatcher implements Function2 {
    /**
     * Selects the branch in invoke. It must agree with the runtime type of target, because each
     * branch casts target without checking it.
     */
    public final int mode;
    /**
     * The object the chosen branch works on, such as a screen, a handler, a delimiter array or
     * list, or a flow collector. A wrong type fails with ClassCastException only when invoke runs,
     * not when the object is built.
     */
    public final Object target;

    public ActionDispatcher(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    /**
     * Each branch casts first and second to the types it expects, so callers must pass exactly
     * those types. The Intrinsics checks throw on null wherever a non-null argument is required.
     * Modes 5 and 6 return a Pair or null, the default branch returns an Integer, and every other
     * mode returns Unit.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i == 5) {
                                // Mode 5: target is an array of single-character delimiters, so a
                                // match is always one character long. Example: chars {',', ';'},
                                // sequence "a;b,c", start 2 finds index 3 and returns (3, 1). If
                                // no delimiter occurs at or after start, it returns null.
                                char[] chars = (char[]) this.target;
                                CharSequence sequence = (CharSequence) first;
                                int startIndex = (Integer) second;
                                Intrinsics.checkNotNullParameter(sequence, "$this$DelimitedRangesSequence");
                                // The search is case-sensitive because ignoreCase is passed as
                                // false.
                                int index = StringsKt.indexOfAny(sequence, chars, startIndex, false);
                                Pair range;
                                if (index < 0) {
                                    range = null;
                                } else {
                                    // The second element is the match length, which is always 1
                                    // here.
                                    range = new Pair(index, 1);
                                }
                                return range;
                            } else if (i == 6) {
                                // Mode 6: target is a list of string delimiters. The result is
                                // (start index, delimiter length) of the earliest match, or null
                                // when nothing matches.
                                List delimiters = (List) this.target;
                                CharSequence sequence = (CharSequence) first;
                                int startIndex = (Integer) second;
                                Intrinsics.checkNotNullParameter(sequence, "$this$DelimitedRangesSequence");
                                int size = delimiters.size();
                                Pair range = null;
                                Pair match;
                                // Finds the first delimiter occurring at or after the start index.
                                search:
                                {
                                    // With exactly one delimiter, a plain case-sensitive forward
                                    // indexOf from startIndex finds it.
                                    if (size == 1) {
                                        int singleSize = delimiters.size();
                                        if (singleSize == 0) {
                                            throw new NoSuchElementException("List is empty.");
                                        }
                                        if (singleSize != 1) {
                                            throw new IllegalArgumentException("List has more than one element.");
                                        }
                                        String delimiter = (String) delimiters.get(0);
                                        int index = StringsKt.indexOf(sequence, delimiter, startIndex, false);
                                        if (index >= 0) {
                                            match = new Pair(index, delimiter);
                                        } else {
                                            match = null;
                                        }
                                    } else {
                                        // A negative start is clamped to 0. IntRange includes
                                        // sequence.length() itself, so a delimiter is also tested
                                        // at the very end, where only an empty delimiter can
                                        // match.
                                        startIndex = startIndex < 0 ? 0 : startIndex;
                                        IntProgression indices = new IntRange(startIndex, sequence.length());
                                        boolean isString = sequence instanceof String;
                                        int step = indices.getStep();
                                        int last = indices.getLast();
                                        // A String is compared with String region matching and any
                                        // other CharSequence with the generic region comparison.
                                        // Both compare case-sensitively.
                                        if (isString) {
                                            if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                                                while (true) {
                                                    // At each position the delimiters are tried in list
                                                    // order, and the first one that matches wins even if
                                                    // a longer one also matches there. Example:
                                                    // delimiters ["a", "ab"], sequence "xab", start 0:
                                                    // position 0 matches none, position 1 matches "a"
                                                    // first, which gives (1, 1).
                                                    Iterator iterator = delimiters.iterator();
                                                    Object candidate;
                                                    String delimiter;
                                                    do {
                                                        if (!iterator.hasNext()) {
                                                            candidate = null;
                                                            break;
                                                        }
                                                        candidate = iterator.next();
                                                        delimiter = (String) candidate;
                                                    } while (!StringsKt.regionMatches(delimiter, 0, (String) sequence, startIndex, delimiter.length(), false));
                                                    String found = (String) candidate;
                                                    if (found != null) {
                                                        match = new Pair(startIndex, found);
                                                        break search;
                                                    }
                                                    // The scan stops after the last index has been
                                                    // tested. Otherwise it advances by the range step.
                                                    if (startIndex == last) {
                                                        break;
                                                    }
                                                    startIndex += step;
                                                }
                                                match = null;
                                            } else {
                                                match = null;
                                            }
                                        } else if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                                            while (true) {
                                                Iterator iterator = delimiters.iterator();
                                                Object candidate;
                                                String delimiter;
                                                do {
                                                    if (!iterator.hasNext()) {
                                                        candidate = null;
                                                        break;
                                                    }
                                                    candidate = iterator.next();
                                                    delimiter = (String) candidate;
                                                } while (!StringsKt.regionMatchesImpl(delimiter, 0, sequence, startIndex, delimiter.length(), false));
                                                String found = (String) candidate;
                                                if (found != null) {
                                                    match = new Pair(startIndex, found);
                                                    break search;
                                                }
                                                if (startIndex == last) {
                                                    break;
                                                }
                                                startIndex += step;
                                            }
                                            match = null;
                                        } else {
                                            match = null;
                                        }
                                    }
                                }
                                // The matched delimiter is replaced by its length, so modes 5 and
                                // 6 both return (index, length).
                                if (match != null) {
                                    Object matchIndex = match.getFirst();
                                    Integer matchLength = ((String) match.getSecond()).length();
                                    range = new Pair(matchIndex, matchLength);
                                }
                                return range;
                            } else {
                                if (i == 7) {
                                    // Mode 7: shows the given string as the bound account name and
                                    // changes the bind button label to the unbind string.
                                    VipFragment vipFragment = (VipFragment) this.target;
                                    String str = (String) first;
                                    String str2 = (String) second;
                                    vipFragment.getBinding().wechatName.setText(str);
                                    vipFragment.getBinding().btnBindWechat.setText(R.string.unbind);
                                } else if (i != 8) {
                                    if (i != 9) {
                                        // Default branch: target is a SafeCollector and this is
                                        // one fold step over the emitting context. first is the
                                        // running count and second is the current element. Each
                                        // element is compared with the element under the same key
                                        // in the context the collector was created in.
                                        SafeCollector collector = (SafeCollector) this.target;
                                        int count = (Integer) first;
                                        Element element = (Element) second;
                                        Key key = element.getKey();
                                        Element collectElement = collector.collectContext.get(key);
                                        if (key == Job.Key) {
                                            Job collectJob = (Job) collectElement;
                                            Job emissionParent = (Job) element;
                                            // Walks up through scope coroutines to the job that really emits.
                                            while (true) {
                                                if (emissionParent == null) {
                                                    emissionParent = null;
                                                    break;
                                                }
                                                // The walk stops at the collector's own job or at
                                                // any job that is not a ScopeCoroutine.
                                                if (emissionParent == collectJob || !(emissionParent instanceof ScopeCoroutine)) {
                                                    break;
                                                }
                                                ScopeCoroutine scopeCoroutine = (ScopeCoroutine) emissionParent;
                                                // A scope coroutine with no parent handle ends the
                                                // walk with null.
                                                ChildHandle parentHandle = scopeCoroutine.getParentHandle$kotlinx_coroutines_core();
                                                if (parentHandle != null) {
                                                    emissionParent = parentHandle.getParent();
                                                    continue;
                                                }
                                                emissionParent = null;
                                            }
                                            // The walk must end exactly at the collector's job. If
                                            // neither context has a job, null equals null and the
                                            // check passes.
                                            if (emissionParent != collectJob) {
                                                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                                        + emissionParent + ", expected child of " + collectJob
                                                        + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                                        .toString());
                                            }
                                            // The Job element adds to the count only when the
                                            // collector's context also has a job.
                                            if (collectJob != null) {
                                                count++;
                                            }
                                        } else if (element != collectElement) {
                                            // A non-Job element that is a different object from
                                            // the collector's one, or is absent there, sets the
                                            // count to Integer.MIN_VALUE. Later increments keep it
                                            // negative for any realistic number of elements, so
                                            // one mismatch shows in the final total. A matching
                                            // element adds one, e.g. 2 becomes 3.
                                            count = Integer.MIN_VALUE;
                                        } else {
                                            count++;
                                        }
                                        return count;
                                    }
                                    // Mode 9: takes a float array and the best analysed move. It
                                    // changes no views itself.
                                    ActivityModule gameScreen = (GameScreen) this.target;
                                    float[] fArr = (float[]) first;
                                    LeelaAnalyseMove leelaAnalyseMove = (LeelaAnalyseMove) second;
                                    Intrinsics.checkNotNullParameter(fArr, "<unused var>");
                                    Intrinsics.checkNotNullParameter(leelaAnalyseMove, "bestMove");
                                    // The move reaches the screen through runOnUiThreadSafely,
                                    // wrapped in a DispatchRunnable built with mode 5.
                                    gameScreen.runOnUiThreadSafely(new DispatchRunnable(5, gameScreen, leelaAnalyseMove));
                                } else {
                                    // Mode 8: target is a game fragment, first is the path and
                                    // second is the game loaded from it.
                                    ActivityModule gameMenuPanel = (GameFragment) this.target;
                                    String str3 = (String) first;
                                    SgfGame sgfGame = (SgfGame) second;
                                    Intrinsics.checkNotNullParameter(str3, "path");
                                    Intrinsics.checkNotNullParameter(sgfGame, "game");
                                    BaseActivity baseActivity = gameMenuPanel.activity;
                                    // The preview dialog opens only while the fragment's activity
                                    // is neither finishing nor destroyed. The ActionLambda built
                                    // with mode 11 holds the fragment and the path and is handed
                                    // to the dialog as its callback.
                                    if (!baseActivity.isFinishing() && !baseActivity.isDestroyed()) {
                                        DialogHelper.showPreviewBoardDialog(baseActivity, sgfGame, true, (kotlin.jvm.functions.Function1) new ActionLambda(11, gameMenuPanel, str3));
                                    }
                                }
                                return Unit.INSTANCE;
                            }
                        }
                        // Mode 4: the same load result as mode 0, but for the web view screen, and
                        // the DispatchTask is built with mode 5.
                        WebViewActivity webViewActivity = (WebViewActivity) this.target;
                        String str4 = (String) first;
                        SgfGame sgfGame2 = (SgfGame) second;
                        Intrinsics.checkNotNullParameter(str4, "path");
                        Intrinsics.checkNotNullParameter(sgfGame2, "game");
                        // A result that arrives after the activity is finishing or destroyed is
                        // dropped instead of being posted to its UI thread.
                        if (!webViewActivity.isFinishing() && !webViewActivity.isDestroyed()) {
                            webViewActivity.runOnUiThread(new DispatchTask(webViewActivity, str4, 5, sgfGame2));
                        }
                        return Unit.INSTANCE;
                    }
                    // Mode 3: wraps an error handler that receives (file, exception) and returns
                    // an OnErrorAction.
                    Function2 onError = (Function2) this.target;
                    File file = (File) first;
                    IOException exception = (IOException) second;
                    Intrinsics.checkNotNullParameter(file, "f");
                    Intrinsics.checkNotNullParameter(exception, "e");
                    // TERMINATE becomes a thrown FileSystemException for that file, with no other
                    // file or reason attached. Any other answer returns normally.
                    if (onError.invoke(file, exception) == OnErrorAction.TERMINATE) {
                        throw sneakyThrow(new FileSystemException(file, null, null));
                    }
                    return Unit.INSTANCE;
                }
                // Mode 2: target is a toolbar click handler, first is the clicked view and second
                // is the click count.
                ToolbarClickHandler toolbarClickHandler = (ToolbarClickHandler) this.target;
                View view = (View) first;
                int clickCount = (Integer) second;
                Intrinsics.checkNotNullParameter(view, "view");
                // Only a count of 2 or more is forwarded. For example, 1 does nothing and 3 calls
                // the handler with the view.
                if (clickCount >= 2) {
                    toolbarClickHandler.invoke(view);
                }
                return Unit.INSTANCE;
            } else {
                // Mode 1: called with a dialog and the chosen file. The dialog is only
                // null-checked.
                ActivityActionHandler activityActionHandler = (ActivityActionHandler) this.target;
                File file2 = (File) second;
                Intrinsics.checkNotNullParameter((MaterialDialog) first, "<unused var>");
                Intrinsics.checkNotNullParameter(file2, "file");
                String parent = file2.getParent();
                // A file without a parent, such as a bare relative name like "w.bin", falls back
                // to storage directory 8. The check below throws if that lookup returns null too.
                if (parent == null) {
                    parent = StoragePaths.getDirPath(8);
                }
                Intrinsics.checkNotNullParameter(parent, "path");
                // The folder is saved before the handler runs, so it is remembered even if the
                // handler throws.
                PreferenceUtil.putString("KEY_LAST_WEIGHT_PATH_V2", parent);
                String absolutePath = file2.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                // The handler receives the absolute path, not the path as it was given.
                activityActionHandler.invoke(absolutePath);
                return Unit.INSTANCE;
            }
        }
        // Mode 0: target is the live SGF screen, first is the path and second is the game loaded
        // from it.
        LiveSgfActivity liveSgfActivity = (LiveSgfActivity) this.target;
        String str5 = (String) first;
        SgfGame sgfGame3 = (SgfGame) second;
        Intrinsics.checkNotNullParameter(str5, "path");
        Intrinsics.checkNotNullParameter(sgfGame3, "game");
        // The result is dropped once the activity is finishing or destroyed. Otherwise it runs on
        // the activity's UI thread inside a DispatchTask built with mode 0.
        if (!liveSgfActivity.isFinishing() && !liveSgfActivity.isDestroyed()) {
            liveSgfActivity.runOnUiThread(new DispatchTask(liveSgfActivity, str5, 0, sgfGame3));
        }
        return Unit.INSTANCE;
    }

    // FileSystemException is a checked IOException that invoke cannot declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
