/*
 * Supplies the no-argument actions of PhotoCountActivity, chosen by caseId. Cases 0 and 1 do the
 * same work: they write the editable record to a new .sgf file and open that file in GameActivity.
 * Case 2 closes the activity. Cases 3 and 4 build and return an ActivityItem or a KomiPanel
 * instead of Unit, so callers of those cases use the returned object.
 */
package app.photocount.handlers;

import android.content.Intent;
import android.net.Uri;

import app.game.SgfConverter;
import app.game2.Defaults;

import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.photocount.PhotoCountActivity;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PhotoCountAction implements Function0 {

    public final PhotoCountActivity activity;
    public final int caseId;

    public PhotoCountAction(PhotoCountActivity photoCountActivity, int i) {
        this.caseId = i;
        this.activity = photoCountActivity;
    }

    @Override
    public final Object invoke() {
        int caseId = this.caseId;
        Unit unit = Unit.INSTANCE;
        PhotoCountActivity photoCountActivity = this.activity;
        switch (caseId) {
            case 0:
                int[] tabTitles = PhotoCountActivity.TAB_TITLES;
                // The file name is the lazySixth prefix plus the current time in milliseconds.
                // Each save gets a new file unless two saves happen in the same millisecond.
                File file = new File(((String) Defaults.lazySixth.getValue()) + System.currentTimeMillis() + ".sgf");
                SgfConverter.saveToFile(photoCountActivity.getEditableSgfGame(), file);
                Intent intent = new Intent(photoCountActivity, GameActivity.class);
                // The file travels to GameActivity as the intent's data URI, with KEY_IS_SEEK_LAST
                // set to true as an extra.
                intent.setData(Uri.fromFile(file));
                intent.putExtra("KEY_IS_SEEK_LAST", true);
                photoCountActivity.startActivity(intent);
                return unit;
            case 1:
                int[] tabTitles2 = PhotoCountActivity.TAB_TITLES;
                File file2 = new File(((String) Defaults.lazySixth.getValue()) + System.currentTimeMillis() + ".sgf");
                SgfConverter.saveToFile(photoCountActivity.getEditableSgfGame(), file2);
                Intent intent2 = new Intent(photoCountActivity, GameActivity.class);
                intent2.setData(Uri.fromFile(file2));
                intent2.putExtra("KEY_IS_SEEK_LAST", true);
                photoCountActivity.startActivity(intent2);
                return unit;
            case 2:
                int[] tabTitles3 = PhotoCountActivity.TAB_TITLES;
                photoCountActivity.finish();
                return unit;
            case 3:
                int[] tabTitles4 = PhotoCountActivity.TAB_TITLES;
                // KEY_IMAGE is read from the intent that started the activity; getStringExtra
                // gives null when that extra is absent.
                return new ActivityItem(photoCountActivity, photoCountActivity.getIntent().getStringExtra("KEY_IMAGE"));
            default:
                // The panel is built on whatever gameHolder the activity holds at the moment this
                // runs.
                return new KomiPanel(photoCountActivity, photoCountActivity.gameHolder);
        }
    }
}
