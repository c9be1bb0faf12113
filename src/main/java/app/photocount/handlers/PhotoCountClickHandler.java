/*
 * Handles the photo-count screen's clicks and one callback, chosen by caseId. Each case takes the
 * clicked view, or a value, as its single argument and returns Unit. The cases share the
 * activity's state: the editable SGF record that is shared or saved; scoreBtn, whose selected
 * state decides between showing and clearing the score; the score fields that become the game
 * result; and sgfText, which the save dialog is opened with and case 4 writes back.
 */
package app.photocount.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.client.CommonUtilsKt;
import app.game.SgfConverter;
import app.ui.ConfigProvider;
import app.ui.DialogHelper;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.photocount.PhotoCountActivity;

import game.go.GameResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PhotoCountClickHandler implements Function1 {

    public final PhotoCountActivity activity;
    public final int caseId;

    public PhotoCountClickHandler(PhotoCountActivity photoCountActivity, int i) {
        this.caseId = i;
        this.activity = photoCountActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseId = this.caseId;
        PhotoCountActivity photoCountActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (caseId) {
            case 0:
                ImageView imageView5 = (ImageView) obj;
                int[] tabTitles = PhotoCountActivity.TAB_TITLES;
                Intrinsics.checkNotNullParameter(imageView5, "it");
                try {
                    // The yyMMdd_HHmmss stamp has second resolution, so two shares in the same
                    // second write to the same cache file.
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault());
                    String format2 = simpleDateFormat2.format(new Date());
                    File file2 = new File(photoCountActivity.getCacheDir(), CommonUtilsKt.getAppName() + '-' + format2 + ".sgf");
                    SgfConverter.saveToFile(photoCountActivity.getEditableSgfGame(), file2);
                    // From API level 24 a content URI is taken from FileProvider under the
                    // getPackageName2 authority; older releases get a plain file URI.
                    Uri uri2 = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(photoCountActivity, CommonUtilsKt.getPackageName2(), file2) : Uri.fromFile(file2);
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, and 1 is
                    // FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the shared
                    // content URI.
                    intent2.setFlags(268435456);
                    intent2.addFlags(1);
                    intent2.setType("*/*");
                    intent2.putExtra("android.intent.extra.SUBJECT", photoCountActivity.getString(R.string.menu_share_sgf));
                    intent2.putExtra("android.intent.extra.STREAM", uri2);
                    photoCountActivity.startActivity(Intent.createChooser(intent2, CommonUtilsKt.getAppName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return unit;
            case 1:
                ImageView imageView = (ImageView) obj;
                int[] tabTitles1 = PhotoCountActivity.TAB_TITLES;
                Intrinsics.checkNotNullParameter(imageView, "it");
                if (photoCountActivity.scoreBtn != null) {
                    View view = photoCountActivity.scoreBtn;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("scoreBtn");
                        throw null;
                    } else if (view.isSelected()) {
                        photoCountActivity.clearScore();
                    } else {
                        photoCountActivity.showScoreForMode(R.id.territory_estimate);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("scoreBtn");
                    throw null;
                }
                return unit;
            case 2:
                TextView textView = (TextView) obj;
                int[] tabTitles2 = PhotoCountActivity.TAB_TITLES;
                Intrinsics.checkNotNullParameter(textView, "it");
                photoCountActivity.showMessageDialog(R.string.score_label);
                return unit;
            case 3:
                Button button2 = (Button) obj;
                int[] tabTitles3 = PhotoCountActivity.TAB_TITLES;
                Intrinsics.checkNotNullParameter(button2, "it");
                String rule = photoCountActivity.getSgfGame().getRule();
                // The rule decides which value is compared with zero: japanese uses scoreWhite,
                // stone-scoring uses scoreDiff, and any other rule, including null, uses
                // scoreBlack.
                float f = Intrinsics.areEqual(rule, "japanese") ? photoCountActivity.scoreWhite : Intrinsics.areEqual(rule, "stone-scoring") ? photoCountActivity.scoreDiff : photoCountActivity.scoreBlack;
                // A positive value favours Black and a negative one White, and the margin is
                // always stored as positive. For example, 3.5 gives GameResult('B', 3.5), -2.5
                // gives GameResult('W', 2.5), and exactly 0 gives GameResult('0', 0).
                photoCountActivity.getGoGame().result = f > 0.0f ? new GameResult('B', f) : f < 0.0f ? new GameResult('W', -f) : new GameResult('0', 0.0f);
                // The record keeps it too (as the game screen's confirm does), so it is saved and handed on.
                photoCountActivity.getSgfGame().setResult(photoCountActivity.getGoGame().result.toString());
                photoCountActivity.clearScore();
                return unit;
            case 4:
                String path = (String) obj;
                int[] tabTitles4 = PhotoCountActivity.TAB_TITLES;
                Intrinsics.checkNotNullParameter(path, "path");
                // This is the callback handed to the save dialog in the default case. It keeps the
                // chosen path in sgfText, and the next save dialog opens with that path.
                photoCountActivity.sgfText = path;
                return unit;
            case 5:
                ImageView imageView2 = (ImageView) obj;
                int[] tabTitles5 = PhotoCountActivity.TAB_TITLES;
                Intrinsics.checkNotNullParameter(imageView2, "it");
                photoCountActivity.onBackPressed();
                return unit;
            case 6:
                Button button3 = (Button) obj;
                int[] tabTitles6 = PhotoCountActivity.TAB_TITLES;
                Intrinsics.checkNotNullParameter(button3, "it");
                photoCountActivity.clearScore();
                return unit;
            case 7:
                TextView textView2 = (TextView) obj;
                int[] tabTitles7 = PhotoCountActivity.TAB_TITLES;
                Intrinsics.checkNotNullParameter(textView2, "it");
                photoCountActivity.onBackPressed();
                return unit;
            case 8:
                ImageView view2 = (ImageView) obj;
                int[] tabTitles8 = PhotoCountActivity.TAB_TITLES;
                Intrinsics.checkNotNullParameter(view2, "it");
                // PhotoCountAction case 1 is passed as the dialog's action; it saves the record to
                // a new file and opens it in GameActivity.
                PhotoCountAction action = new PhotoCountAction(activity, 1);
                activity.showOkCancelDialog(R.string.dialog_do_you_back_to_analyze_message, new ConfigProvider(20), action);
                return unit;
            default:
                ImageView imageView6 = (ImageView) obj;
                int[] tabTitles9 = PhotoCountActivity.TAB_TITLES;
                Intrinsics.checkNotNullParameter(imageView6, "it");
                // The last argument is a case 4 handler, so the path chosen in the dialog flows
                // back into sgfText.
                DialogHelper.showSaveKifuDialog(photoCountActivity, photoCountActivity.getEditableSgfGame(), photoCountActivity.sgfText, null, null, new PhotoCountClickHandler(photoCountActivity, 4));
                return unit;
        }
    }
}
