/*
 * Builds a text summary of the game analysis from the shared SlipMoves.slipState analyser and
 * shows it as HTML in overviewText. For each colour it reports the top-three match rate as a
 * percentage, coloured by threshold. It then adds mistake counts and average winrate and lead
 * losses, separating the items with <br>. Html.fromHtml turns the font tags and breaks into styled
 * text.
 */
package app.review;

import android.text.Html;
import android.widget.TextView;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import app.client.CommonUtilsKt;
import app.hawkeye.GameAnalyser;
import app.hawkeye2.SlipMoves;
import listener.GameStateListener;
import cn.garlavik.aq.lite.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class OverviewPresenter extends ActivityModule implements GameStateListener {
    public TextView overviewText;

    public OverviewPresenter(BaseActivity baseActivity, BaseController baseController) {
        super(baseActivity, baseController);
    }

    @Override
    public final void onGameStateChanged(int i) {
        // Only state 0 rebuilds the summary. Every other state value leaves the text as it was.
        if (i != 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        GameAnalyser gameAnalyser = SlipMoves.slipState;
        // Rates are fractions. At 0.8 or above the percentage gets the first colour, from 0.75 up
        // to 0.8 the second, and below 0.75 it stays plain. For example, 0.783 is scaled to 78.3
        // and takes the second colour.
        if (gameAnalyser.getBlackTopThreeRate() >= 0.8d) {
            sb.append(getFormattedString(R.string.black_ai_similarity, androidx.activity.result.c.D("<font color='#F05654'>", CommonUtilsKt.formatFloat(gameAnalyser.getBlackTopThreeRate() * 100, 1), "</font>")));
            sb.append("<br>");
        } else if (gameAnalyser.getBlackTopThreeRate() >= 0.75d) {
            sb.append(getFormattedString(R.string.black_ai_similarity, androidx.activity.result.c.D("<font color='#C88C32'>", CommonUtilsKt.formatFloat(gameAnalyser.getBlackTopThreeRate() * 100, 1), "</font>")));
            sb.append("<br>");
        } else {
            sb.append(getFormattedString(R.string.black_ai_similarity, CommonUtilsKt.formatFloat(gameAnalyser.getBlackTopThreeRate() * 100, 1)));
            sb.append("<br>");
        }
        // White uses the same thresholds and colours, reading its rate again for each comparison.
        if (gameAnalyser.getWhiteTopThreeRate() >= 0.8d) {
            sb.append(getFormattedString(R.string.white_ai_similarity, androidx.activity.result.c.D("<font color='#F05654'>", CommonUtilsKt.formatFloat(gameAnalyser.getWhiteTopThreeRate() * 100, 1), "</font>")));
            sb.append("<br>");
        } else if (gameAnalyser.getWhiteTopThreeRate() >= 0.75d) {
            sb.append(getFormattedString(R.string.white_ai_similarity, androidx.activity.result.c.D("<font color='#C88C32'>", CommonUtilsKt.formatFloat(gameAnalyser.getWhiteTopThreeRate() * 100, 1), "</font>")));
            sb.append("<br>");
        } else {
            sb.append(getFormattedString(R.string.white_ai_similarity, CommonUtilsKt.formatFloat(gameAnalyser.getWhiteTopThreeRate() * 100, 1)));
            sb.append("<br>");
        }
        ArrayList arrayList = gameAnalyser.blackMistakes;
        Intrinsics.checkNotNullExpressionValue(arrayList, "getBlackSlipMoves(...)");
        // Mistake counts are the sizes of the analyser's lists, so an empty list shows 0.
        sb.append(getFormattedString(R.string.black_slips_count, String.valueOf(arrayList.size()))).append("<br>");
        ArrayList arrayList2 = gameAnalyser.whiteMistakes;
        Intrinsics.checkNotNullExpressionValue(arrayList2, "getWhiteSlipMoves(...)");
        // The average losses use 2 as the formatting precision, where the rates use 1. The last
        // item gets no trailing <br>.
        StringBuilder append = sb.append(getFormattedString(R.string.white_slips_count, String.valueOf(arrayList2.size()))).append("<br>").append(getFormattedString(R.string.black_avg_winrate_loss, CommonUtilsKt.formatFloat(gameAnalyser.blackAvgValueLoss, 2))).append("<br>").append(getFormattedString(R.string.white_avg_winrate_loss, CommonUtilsKt.formatFloat(gameAnalyser.whiteAvgValueLoss, 2))).append("<br>").append(getFormattedString(R.string.black_avg_lead_loss, CommonUtilsKt.formatFloat(gameAnalyser.blackAvgAreaLoss, 2))).append("<br>").append(getFormattedString(R.string.white_avg_lead_loss, CommonUtilsKt.formatFloat(gameAnalyser.whiteAvgAreaLoss, 2)));
        TextView textView = this.overviewText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overviewText");
            throw null;
        }
        // The view is checked only after the whole string is built, so an unset overviewText still
        // pays for the full formatting before the exception.
        textView.setText(Html.fromHtml(append.toString()));
    }
}
