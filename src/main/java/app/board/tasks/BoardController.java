/*
 * One class with several roles chosen by kind, and the handler and target fields hold different
 * types in each role. Kind 0 drives a BoardView by posting runnables to a main-thread Handler.
 * Kinds 1 and 4 schedule animation-frame updates for a side or bottom sheet behavior. Kinds 2 and
 * 3 act as a Result carrying success, code, message and values. Callers must use only the methods
 * that match the kind, because each method casts the fields to the type its role expects.
 */
package app.board.tasks;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.helper.widget.a_2;
import androidx.core.view.ViewCompat;

import app.multi.CleanupTask;
import app.util.LibraryAccess;

import cn.garlavik.lib.go.board.BoardView;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import audio.SoundPlayer;

import game.go.Intersection;
import game.go.Stone;

import icons.IconLibrary;

import java.lang.ref.Reference;
import java.util.ArrayList;

import values.SimpleValueSet;
import values.ValueSetBuilder;

public final class BoardController implements Result {
    public final int kind;
    /**
     * Holds the Handler, the sheet runnable or the message String, depending on kind.
     */
    public Object handler;
    /**
     * The success flag for results, the pending-post flag for the sheet kinds, and for kind 0 the
     * switch read by forecast tasks.
     */
    public boolean connected;
    /**
     * Holds the result code, the pending sheet state, or for kind 0 the forecast threshold in
     * hundredths.
     */
    public int resultCode;
    public Object target;

    public BoardController() {
        this.kind = 3;
    }

    public BoardController(BoardView target) {
        this.kind = 0;
        this.handler = new Handler(Looper.getMainLooper());
        this.connected = true;
        // ForecastTask kind 0 reads this: forecasts whose value is below -15/100 = -0.15 are
        // flagged true.
        this.resultCode = 15;
        this.target = target;
    }

    public BoardController(SideSheetBehavior target) {
        this.kind = 1;
        this.target = target;
        this.handler = new a_2(20, this);
    }

    public BoardController(boolean success, int code, String msg, ValueSet val) {
        this.kind = 2;
        this.connected = success;
        this.resultCode = code;
        this.handler = msg;
        this.target = val;
    }

    public BoardController(BottomSheetBehavior target) {
        this.kind = 4;
        this.target = target;
        this.handler = new CleanupTask(13, this);
    }

    /**
     * Requires a kind 0 controller; plays the given name through SoundPlayer using the board
     * view's application context.
     */
    public static void showToast(BoardController boardController, String str) {
        SoundPlayer.instance.play(((BoardView) boardController.target).getContext().getApplicationContext(), str);
    }

    /**
     * A Result with no message or values: success is false, the code is -1, and message() and
     * values() return null.
     */
    public static final BoardController createEmpty() {
        BoardController controller = new BoardController();
        controller.connected = false;
        controller.resultCode = -1;
        controller.handler = null;
        controller.target = null;
        return controller;
    }

    /**
     * Kind 1 works on a side sheet; any other kind works on a bottom sheet. Either way it reads
     * the behavior's private viewRef by reflection and does nothing if the view is gone. Otherwise
     * it stores i and posts the handler runnable on the next animation frame, unless connected
     * shows a post is already pending. Repeated calls before the runnable runs only update the
     * stored value.
     */
    public final void scheduleUpdate(int i) {
        switch (this.kind) {
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                Reference reference = LibraryAccess.<Reference>get(sideSheetBehavior, "viewRef");
                if (reference != null && reference.get() != null) {
                    this.resultCode = i;
                    if (!this.connected) {
                        ViewCompat.postOnAnimation((View) LibraryAccess.<Reference>get(sideSheetBehavior, "viewRef").get(), (a_2) this.handler);
                        this.connected = true;
                        break;
                    }
                }
                break;
            default:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
                Reference reference2 = LibraryAccess.<Reference>get(bottomSheetBehavior, "viewRef");
                if (reference2 != null && reference2.get() != null) {
                    this.resultCode = i;
                    if (!this.connected) {
                        ViewCompat.postOnAnimation((View) LibraryAccess.<Reference>get(bottomSheetBehavior, "viewRef").get(), (CleanupTask) this.handler);
                        this.connected = true;
                        break;
                    }
                }
                break;
        }
    }

    @Override // com.bykv.vk.openvk.api.proto.Result
    public final int code() {
        return this.resultCode;
    }

    /**
     * The board methods below queue work on the main looper, so they can be called from any
     * thread; the tasks run in the order they were posted.
     */
    public final void highlight(Stone stone) {
        ((Handler) this.handler).post(new BoardHighlightTask(this, stone, 1));
    }

    public final void placeStone(IconLibrary library, Intersection position) {
        ((Handler) this.handler).post(new BoardStoneTask(this, library, position));
    }

    public final void removeStones(ArrayList stones) {
        ((Handler) this.handler).post(new ForecastTask(this, stones, 2));
    }

    public final void showForecasts(ArrayList pairs) {
        ((Handler) this.handler).post(new ForecastTask(this, pairs, 1));
    }

    @Override // com.bykv.vk.openvk.api.proto.Result
    public final boolean isSuccess() {
        return this.connected;
    }

    @Override // com.bykv.vk.openvk.api.proto.Result
    public final String message() {
        return (String) this.handler;
    }

    public final BoardController copy() {
        // Returns a kind 2 copy; a null target becomes an empty value set, so values() on the copy
        // is not null.
        return new BoardController(this.connected, this.resultCode, (String) this.handler, this.target == null ? ValueSetBuilder.create().build() : (SimpleValueSet) this.target);
    }

    @Override // com.bykv.vk.openvk.api.proto.Result
    public final ValueSet values() {
        return (ValueSet) this.target;
    }
}
