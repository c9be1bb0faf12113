/*
 * Turns a tap on one row of a single-choice list dialog into a selection change on the shared
 * SingleChoiceAdapter, and holds that row's radio button and title. A tap moves the adapter's
 * selectedIndex and asks the adapter to redraw the old row with an UNCHECKED payload and the new
 * row with a CHECKED one. It then either enables the dialog's positive button, or reports the
 * choice to the listener and may dismiss the dialog.
 */
package app.dialogs.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import cn.garlavik.aq.lite.R;

import app.callback.Handler3;
import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final SingleChoiceAdapter adapter;
    public final AppCompatRadioButton radioButton;
    public final TextView titleView;

    public DialogItemViewHolder(View itemView, SingleChoiceAdapter singleChoiceAdapter) {
        super(itemView);
        this.adapter = singleChoiceAdapter;
        // The whole row is registered as the click target, not only the radio button.
        itemView.setOnClickListener(this);
        View findViewById = itemView.findViewById(R.id.md_control);
        // If the row layout lacks md_control, this throws while the holder is being built, instead
        // of leaving a null field to fail later.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.radioButton = (AppCompatRadioButton) findViewById;
        View findViewById2 = itemView.findViewById(R.id.md_title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.titleView = (TextView) findViewById2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // A negative position (RecyclerView.NO_POSITION, -1) means the holder is no longer bound
        // to an item, so the tap is ignored.
        if (getAdapterPosition() < 0) {
            return;
        }
        int adapterPosition = getAdapterPosition();
        SingleChoiceAdapter singleChoiceAdapter = this.adapter;
        MaterialDialog alertDialogBuilder = singleChoiceAdapter.options;
        int i2 = singleChoiceAdapter.selectedIndex;
        // Example: with selectedIndex 2, a tap on row 5 sets the index to 5, redraws row 2
        // unchecked and row 5 checked. A second tap on row 5 skips this block but still runs the
        // steps below.
        if (adapterPosition != i2) {
            singleChoiceAdapter.selectedIndex = adapterPosition;
            singleChoiceAdapter.notifyItemChanged(i2, SelectionPayload.UNCHECKED);
            singleChoiceAdapter.notifyItemChanged(adapterPosition, SelectionPayload.CHECKED);
        }
        // In a checkable dialog with visible action buttons, the choice is only staged: the
        // positive button is enabled and the listener is not called.
        if (singleChoiceAdapter.checkable && com.bumptech.glide.AppHelper.hasVisibleButtons(alertDialogBuilder)) {
            com.bumptech.glide.AppHelper.setPositiveEnabled(alertDialogBuilder, true);
            return;
        }
        Handler3 handler3 = singleChoiceAdapter.listener;
        if (handler3 != null) {
            handler3.apply(alertDialogBuilder, adapterPosition, singleChoiceAdapter.items.get(adapterPosition));
        }
        // Without visible buttons the tap is the final answer, so the dialog closes when
        // auto-dismiss is on.
        if (alertDialogBuilder.getAutoDismissEnabled() && !com.bumptech.glide.AppHelper.hasVisibleButtons(alertDialogBuilder)) {
            alertDialogBuilder.dismiss();
        }
    }
}
