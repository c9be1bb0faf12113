/*
 * Row holder for one analysis task in the task grid. bindViews caches the row's child views.
 * bindData fills them from a HawkEyeTask and wires their clicks, and updateButtons derives the
 * state button's label and the re-analyze link from the task and its analysis engine. Every use of
 * a view is null-checked, so calling bindData before bindViews changes no views. The thumbnail and
 * the report text forward their clicks to the state button, so all three trigger its handler.
 */
package app.hawkeye2;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analyser.AnalyseThread;

import app.client.CommonUtilsKt;

import app.loadmore.LoadMoreItem;

import app.prefs.ResourceUtils;


import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity;


import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HawkEyeTaskHolder implements LoadMoreItem {
    public final HawkEyeTasksActivity activity;
    public final HawkEyeActionHandler actionHandler;
    public final HawkEyeActionHandler stateHandler;
    
    /**
     * The child views stay null until bindViews runs, and every read below checks for null.
     */
    public TextView nameView;
    public ImageView thumbView;
    public TextView blackNameView;
    public TextView whiteNameView;
    public TextView progressView;
    public TextView resultView;
    public TextView ruleView;
    public TextView komiView;
    public TextView reportView;
    public ImageView deleteButton;
    public TextView stateView;
    public TextView reanalyzeView;

    public HawkEyeTaskHolder(HawkEyeTasksActivity activity, HawkEyeActionHandler actionHandler, HawkEyeActionHandler stateHandler) {
        this.activity = activity;
        this.actionHandler = actionHandler;
        this.stateHandler = stateHandler;
    }

    @Override
    public final void bindViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        nameView = view.findViewById(R.id.game_name);
        thumbView = view.findViewById(R.id.thumb);
        blackNameView = view.findViewById(R.id.black_name);
        whiteNameView = view.findViewById(R.id.white_name);
        progressView = view.findViewById(R.id.progress);
        resultView = view.findViewById(R.id.result);
        ruleView = view.findViewById(R.id.rule);
        komiView = view.findViewById(R.id.komi);
        reportView = view.findViewById(R.id.report);
        stateView = view.findViewById(R.id.state);
        deleteButton = view.findViewById(R.id.delete);
        reanalyzeView = view.findViewById(R.id.reanalyze);
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.item_hawk_eye_task;
    }

    /**
     * Each path sets stateView's enabled flag and its text as well as reanalyzeView's visibility,
     * so binding a row again leaves no earlier state behind. The checks run in this order:
     * finished task, no running engine, running task, engines not stopped, engine neither stopped
     * nor started, and finally suspend.
     */
    public final void updateButtons(HawkEyeTask hawkEyeTask) {
        // A finished task can be opened, and the re-analyze link is shown (visibility 0 is
        // VISIBLE).
        if (hawkEyeTask.isDone()) {
            TextView textView = stateView;
            if (textView != null) {
                textView.setEnabled(true);
            }
            TextView textView2 = stateView;
            if (textView2 != null) {
                textView2.setText(R.string.open);
            }
            
            TextView textView23 = reanalyzeView;
            if (textView23 != null) {
                textView23.setVisibility(0);
                return;
            }
            return;
        }
        
        // In this class, initParser is called before every read of parser.
        hawkEyeTask.initParser();
        AnalyseThread analyseThread = hawkEyeTask.parser.engine;
        
        // Without a running engine the button offers analysis. Visibility 8 is GONE, and every
        // unfinished state hides re-analyze.
        if (analyseThread == null || !analyseThread.isRunning()) {
            TextView textView3 = stateView;
            if (textView3 != null) {
                textView3.setEnabled(true);
            }
            TextView textView4 = stateView;
            if (textView4 != null) {
                textView4.setText(R.string.analyze);
            }
            
            TextView textView24 = reanalyzeView;
            if (textView24 != null) {
                textView24.setVisibility(8);
                return;
            }
            return;
        }
        
        // While the task runs, the label follows the engine's analysing flag: pause while the flag
        // is set, resume otherwise.
        if (hawkEyeTask.isRunning()) {
            TextView textView5 = stateView;
            if (textView5 != null) {
                textView5.setEnabled(true);
            }
            TextView textView6 = stateView;
            if (textView6 != null) {
                hawkEyeTask.initParser();
                AnalyseThread analyseThread2 = hawkEyeTask.parser.engine;
                boolean analysing = analyseThread2 != null && analyseThread2.analysing.get();
                
                textView6.setText(analysing ? R.string.pause : R.string.resume);
            }
            
            TextView textView25 = reanalyzeView;
            if (textView25 != null) {
                textView25.setVisibility(8);
                return;
            }
            return;
        }
        
        hawkEyeTask.initParser();
        AnalyseThread analyseThread3 = hawkEyeTask.parser.engine;
        
        // While enginesStopped() is false, or while the engine has neither its stopped nor its
        // started flag set, the button is disabled and reads loading.
        if (analyseThread3 == null || !analyseThread3.enginesStopped()) {
            TextView textView7 = stateView;
            if (textView7 != null) {
                textView7.setEnabled(false);
            }
            TextView textView8 = stateView;
            if (textView8 != null) {
                textView8.setText(R.string.loading);
            }
            
            TextView textView26 = reanalyzeView;
            if (textView26 != null) {
                textView26.setVisibility(8);
                return;
            }
            return;
        }
        
        hawkEyeTask.initParser();
        AnalyseThread analyseThread4 = hawkEyeTask.parser.engine;
        if (analyseThread4 != null && !analyseThread4.stopped.get() && !analyseThread4.started.get()) {
            TextView textView7 = stateView;
            if (textView7 != null) {
                textView7.setEnabled(false);
            }
            TextView textView8 = stateView;
            if (textView8 != null) {
                textView8.setText(R.string.loading);
            }
            
            TextView textView26 = reanalyzeView;
            if (textView26 != null) {
                textView26.setVisibility(8);
                return;
            }
            return;
        }
        
        // This point is reached when the engine runs and the task does not, enginesStopped() is
        // true, and the engine has its stopped or started flag set.
        TextView textView9 = stateView;
        if (textView9 != null) {
            textView9.setEnabled(true);
        }
        TextView textView10 = stateView;
        if (textView10 != null) {
            textView10.setText(R.string.suspend);
        }
        
        TextView textView27 = reanalyzeView;
        if (textView27 != null) {
            textView27.setVisibility(8);
        }
    }

    @Override
    public final void bindData(int i, Object obj) {
        // Any item that is not a HawkEyeTask fails this cast before the null check runs.
        HawkEyeTask hawkEyeTask = (HawkEyeTask) obj;
        Intrinsics.checkNotNullParameter(hawkEyeTask, "data");
        
        TextView textView = nameView;
        String gameName;
        if (textView != null) {
            gameName = hawkEyeTask.getGameName();
            // Both \n and \r are removed from the name, and a null name sets null text. The player
            // names below get the same treatment.
            textView.setText(gameName != null ? StringsKt.replace(StringsKt.replace(gameName, "\n", "", false), "\r", "", false) : null);
        }
        
        TextView textView2 = nameView;
        if (textView2 != null) {
            com.bumptech.glide.e_2.b(textView2, new TaskActionHandler(this, hawkEyeTask, 0));
        }

        ImageView imageView = thumbView;
        if (imageView != null) {
            // The task object itself is the Glide model for the thumbnail.
            com.bumptech.glide.Glide.with(imageView).load(hawkEyeTask).into(imageView);
        }

        ImageView imageView2 = thumbView;
        if (imageView2 != null) {
            com.bumptech.glide.e_2.b(imageView2, new ClickForwarder(this, 0));
        }
        
        TextView textView3 = blackNameView;
        if (textView3 != null) {
            gameName = hawkEyeTask.getBlackName();
            textView3.setText(gameName != null ? StringsKt.replace(StringsKt.replace(gameName, "\n", "", false), "\r", "", false) : null);
        }
        
        TextView textView4 = whiteNameView;
        if (textView4 != null) {
            gameName = hawkEyeTask.getWhiteName();
            textView4.setText(gameName != null ? StringsKt.replace(StringsKt.replace(gameName, "\n", "", false), "\r", "", false) : null);
        }
        
        TextView textView5 = progressView;
        if (textView5 != null) {
            if (hawkEyeTask.isDone()) {
                textView5.setVisibility(8);
            } else {
                hawkEyeTask.initParser();
                // The total is nodes.size() + 1, and the done count is updateCount + (total −
                // emptyNodeCount). With 99 nodes, 40 of them empty, and 10 updates, the total is
                // 100 and the label reads 70 / 100.
                int i1 = hawkEyeTask.parser.nodes.size() + 1;
                hawkEyeTask.initParser();
                int i2 = i1 - hawkEyeTask.parser.emptyNodeCount;
                
                hawkEyeTask.initParser();
                StringBuilder sb = new StringBuilder();
                int i3 = hawkEyeTask.parser.updateCount;
                
                int i4 = i3 + i2;
                sb.append(i4);
                sb.append(" / ");
                
                hawkEyeTask.initParser();
                sb.append(hawkEyeTask.parser.nodes.size() + 1);
                textView5.setText(sb.toString());
                textView5.setVisibility(0);
            }
        }
        
        TextView textView6 = resultView;
        if (textView6 != null) {
            textView6.setText(hawkEyeTask.getResult());
        }
        
        TextView textView7 = ruleView;
        if (textView7 != null) {
            textView7.setText(activity.getResources().getStringArray(R.array.rule)[com.bumptech.glide.e_2.m(hawkEyeTask.getRule())]);
        }
        
        TextView textView8 = komiView;
        if (textView8 != null) {
            textView8.setText(String.valueOf(hawkEyeTask.getKomi()));
        }

        TextView textView9 = reportView;
        if (textView9 != null) {
            if (hawkEyeTask.isDone()) {
                StringBuilder sb2 = new StringBuilder();
                
                hawkEyeTask.initReportParser();
                // The top-three rate of each colour is multiplied by 100 and passed to formatFloat
                // with 1. A rate of 0.8 or more is wrapped in a #F05654 font tag, and a rate from
                // 0.75 up to 0.8 in a #C88C32 tag. So 0.823 falls in the first band, 0.76 in the
                // second, and 0.7 stays plain.
                if (hawkEyeTask.reportParser.getBlackTopThreeRate() >= 0.8d) {
                    hawkEyeTask.initReportParser();
                    sb2.append(ResourceUtils.getFormattedString(R.string.black_ai_similarity, androidx.activity.result.c.D("<font color='#F05654'>", CommonUtilsKt.formatFloat(hawkEyeTask.reportParser.getBlackTopThreeRate() * 100, 1), "</font>")));
                    sb2.append("<br>");
                } else {
                    hawkEyeTask.initReportParser();
                    if (hawkEyeTask.reportParser.getBlackTopThreeRate() >= 0.75d) {
                        hawkEyeTask.initReportParser();
                        sb2.append(ResourceUtils.getFormattedString(R.string.black_ai_similarity, androidx.activity.result.c.D("<font color='#C88C32'>", CommonUtilsKt.formatFloat(hawkEyeTask.reportParser.getBlackTopThreeRate() * 100, 1), "</font>")));
                        sb2.append("<br>");
                    } else {
                        hawkEyeTask.initReportParser();
                        sb2.append(ResourceUtils.getFormattedString(R.string.black_ai_similarity, CommonUtilsKt.formatFloat(hawkEyeTask.reportParser.getBlackTopThreeRate() * 100, 1)));
                        sb2.append("<br>");
                    }
                }
                
                hawkEyeTask.initReportParser();
                if (hawkEyeTask.reportParser.getWhiteTopThreeRate() >= 0.8d) {
                    hawkEyeTask.initReportParser();
                    sb2.append(ResourceUtils.getFormattedString(R.string.white_ai_similarity, androidx.activity.result.c.D("<font color='#F05654'>", CommonUtilsKt.formatFloat(hawkEyeTask.reportParser.getWhiteTopThreeRate() * 100, 1), "</font>")));
                    sb2.append("<br>");
                } else {
                    hawkEyeTask.initReportParser();
                    if (hawkEyeTask.reportParser.getWhiteTopThreeRate() >= 0.75d) {
                        hawkEyeTask.initReportParser();
                        sb2.append(ResourceUtils.getFormattedString(R.string.white_ai_similarity, androidx.activity.result.c.D("<font color='#C88C32'>", CommonUtilsKt.formatFloat(hawkEyeTask.reportParser.getWhiteTopThreeRate() * 100, 1), "</font>")));
                        sb2.append("<br>");
                    } else {
                        hawkEyeTask.initReportParser();
                        sb2.append(ResourceUtils.getFormattedString(R.string.white_ai_similarity, CommonUtilsKt.formatFloat(hawkEyeTask.reportParser.getWhiteTopThreeRate() * 100, 1)));
                        sb2.append("<br>");
                    }
                }
                
                hawkEyeTask.initReportParser();
                // The mistake counts are the sizes of the report parser's blackMistakes and
                // whiteMistakes lists.
                sb2.append(ResourceUtils.getFormattedString(R.string.black_slips_count, String.valueOf(hawkEyeTask.reportParser.blackMistakes.size()))).append("<br>");
                
                hawkEyeTask.initReportParser();
                sb2.append(ResourceUtils.getFormattedString(R.string.white_slips_count, String.valueOf(hawkEyeTask.reportParser.whiteMistakes.size())));
                
                // Html.fromHtml renders the font tags and the <br> breaks; an unfinished task
                // hides the report instead.
                textView9.setText(Html.fromHtml(sb2.toString()));
                textView9.setVisibility(0);
            } else {
                textView9.setVisibility(8);
            }
        }

        TextView textView10 = reportView;
        if (textView10 != null) {
            com.bumptech.glide.e_2.b(textView10, new ClickForwarder(this, 1));
        }
        
        ImageView imageView3 = deleteButton;
        if (imageView3 != null) {
            com.bumptech.glide.e_2.b(imageView3, new TaskActionHandler(this, hawkEyeTask, 1));
        }
        
        TextView textView12 = stateView;
        if (textView12 != null) {
            // The state button uses the two-argument TaskActionHandler, while the delete and
            // re-analyze views use codes 1 and 3.
            com.bumptech.glide.e_2.b(textView12, new TaskActionHandler(hawkEyeTask, this));
        }
        
        TextView textView13 = reanalyzeView;
        if (textView13 != null) {
            com.bumptech.glide.e_2.b(textView13, new TaskActionHandler(this, hawkEyeTask, 3));
        }
        
        // updateButtons runs last, so the button state reflects the task just bound.
        updateButtons(hawkEyeTask);
    }
}
