/*
 * Confirm handler of a task settings dialog: on click it caches the chosen engine settings, writes
 * rule and komi into the HawkEyeTask and builds a fresh analysis pipeline for it. The GTP engine's
 * output goes to the new AnalyseThread's KataOutputParser, whose listeners include an
 * AnalysisCallback, while a TaskCallback listens to the thread itself; both report through one
 * TaskReporter. The task's AnalysisTask then holds the new thread, and its GameController forwards
 * board changes to that thread. The engine is read from engineHolder at click time, so whatever
 * the holder contains then is used.
 */
package app.hawkeye2;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import analyser.AnalyseThread;
import analyser.KataOutputParser;
import app.base.BaseActivity;
import app.board.tasks.GameController;
import app.board.tasks.MultiRequestHandler;
import app.forecast.AppUtils;
import app.gtp.GtpEngine;
import app.hawkeye.AnalysisCallback;
import app.hawkeye.AnalysisTask;
import app.hawkeye.TaskCallback;
import app.listener.ActionHandler;
import app.prefs.MainThreadToast;
import app.tasks.BackgroundInitLambda;

import cn.garlavik.aq.core.IConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.common.HawkEyeTaskConfig;
import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.view.PlusMinusEditText;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.concurrent.CopyOnWriteArrayList;


import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class TaskConfigClickListener implements View.OnClickListener {
    public final HawkEyeTask task;
    public final Ref.ObjectRef engineHolder;
    public final BaseActivity host;
    public final SwitchButton keepRunningSwitch;
    public final Spinner boardSizeSpinner;
    public final EditText thresholdEdit;
    public final PlusMinusEditText durationEdit;
    public final PlusMinusEditText playoutEdit;
    public final AlertDialog dialog;

    public TaskConfigClickListener(HawkEyeTask obj, Ref.ObjectRef objectRef, BaseActivity baseActivity, SwitchButton switchButton, Spinner spinner, EditText editText, PlusMinusEditText plusMinusEditText, PlusMinusEditText plusMinusEditText2, AlertDialog alertDialog) {
        this.task = obj;
        this.engineHolder = objectRef;
        this.host = baseActivity;
        this.keepRunningSwitch = switchButton;
        this.boardSizeSpinner = spinner;
        this.thresholdEdit = editText;
        this.durationEdit = plusMinusEditText;
        this.playoutEdit = plusMinusEditText2;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HawkEyeTask task = this.task;
        int boardSize = task.getBoardSize();
        Ref.ObjectRef holder = this.engineHolder;
        IConfig config = ((Engine) holder.element).getConfig();
        BaseActivity activity = this.host;
        // Goes on only when e_2.p rejects the engine's config or the board size is 19; otherwise
        // only the unsupported-board toast is shown and the dialog stays open.
        if (!com.bumptech.glide.e_2.p(config) || boardSize == 19) {
            HawkEyeTaskConfig hawkEyeTaskConfig = new HawkEyeTaskConfig();
            hawkEyeTaskConfig.setEngine((Engine) holder.element);
            PlusMinusEditText duration = this.durationEdit;
            hawkEyeTaskConfig.setDuration(duration.getNumber());
            PlusMinusEditText playout = this.playoutEdit;
            hawkEyeTaskConfig.setPlayout(playout.getNumber());
            // The engine, duration and playout are cached under CACHE_HAWK_EYE_TASK_CONFIG before
            // anything on the task changes.
            AppUtils.saveSerializable("CACHE_HAWK_EYE_TASK_CONFIG", hawkEyeTaskConfig);
            // task.save() runs only when the keep-running switch is off.
            if (!this.keepRunningSwitch.isChecked()) {
                task.save();
            }
            task.setRule(com.bumptech.glide.e_2.l(this.boardSizeSpinner.getSelectedItemPosition()));
            String text = StringsKt.trim((CharSequence) this.thresholdEdit.getText().toString()).toString();
            // Komi falls back to 7.5 for a blank or unparsable field: " 6.5 " trims to 6.5, while
            // "abc" prints the NumberFormatException and keeps 7.5.
            float komi = 7.5f;
            if (!TextUtils.isEmpty(text)) {
                try {
                    Intrinsics.checkNotNull(text);
                    komi = Float.parseFloat(text);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            task.setKomi(komi);
            ActionHandler actionHandler = new ActionHandler(14, task);
            // The engine is built from the activity and config, with an ActionHandler of kind 14
            // that carries the task.
            GtpEngine gtpEngine = com.bumptech.glide.e_2.f(activity, config, actionHandler);
            int number = duration.getNumber();
            int number2 = playout.getNumber();
            TaskReporter reporter = new TaskReporter();
            // task.parser is read only after initParser, and the dialog's duration and playout are
            // written into that AnalysisTask.
            task.initParser();
            AnalysisTask analysisTask = task.parser;
            analysisTask.updateIntervalSeconds = number;
            analysisTask.minPlayouts = number2;
            AnalyseThread analysisEngine = analysisTask.engine;
            // A thread left from an earlier run is quit and stopped before it is replaced, so only
            // the new thread stays attached to this AnalysisTask.
            if (analysisEngine != null) {
                analysisEngine.quit();
                analysisEngine.stopAnalysis();
            }
            AnalyseThread analysisEngine2 = new AnalyseThread();
            analysisEngine2.blackEngine = gtpEngine;
            // Pointing the engine's outputParser at the thread's own KataOutputParser lets engine
            // output reach that parser's listeners.
            KataOutputParser kataOutputParser = analysisEngine2.parser;
            gtpEngine.outputParser = kataOutputParser;
            AnalysisCallback outputCallback = new AnalysisCallback(analysisTask, reporter);
            CopyOnWriteArrayList listeners = kataOutputParser.listeners;
            // The callback is added only when no equal one is already in the list.
            if (!listeners.contains(outputCallback)) {
                listeners.add(outputCallback);
            }
            analysisEngine2.addListener(new TaskCallback(analysisTask, reporter, analysisEngine2));
            // Analysis starts before the thread is stored in analysisTask.engine and before the
            // board listener is replaced.
            analysisEngine2.startAnalysis();
            analysisTask.engine = analysisEngine2;
            GameController gameController = analysisTask.analyser;
            // Board changes from the task's GameController now go to the new thread through a
            // MultiRequestHandler.
            gameController.boardListener = new MultiRequestHandler(analysisEngine2, gameController.board);
            CoroutineDispatcher coroutineContext = Dispatchers.getDefault();

            // BackgroundInitLambda of kind 7 runs for the task on the IO dispatcher in the
            // activity's scope, and the dialog closes without waiting for it.
            BuildersKt.launch(activity, Dispatchers.getIO(), CoroutineStart.DEFAULT, new BackgroundInitLambda(task, null, 7));
            this.dialog.dismiss();
            return;
        }
        // Reached for a board size other than 19 when e_2.p accepts the config.
        MainThreadToast.showToast(activity, R.string.unsupport_board_size);
    }
}
