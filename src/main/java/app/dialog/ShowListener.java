/*
 * Forwards a dialog's show event to every show listener registered on that MaterialDialog, passing
 * the dialog itself rather than the interface argument.
 */
package app.dialog;

import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;

import util.LazyFactory;

public final class ShowListener implements DialogInterface.OnShowListener {
  public final MaterialDialog dialog;

  public ShowListener(MaterialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onShow(DialogInterface dialogInterface) {
    MaterialDialog builder = dialog;
    LazyFactory.invokeAll(builder.getShowListeners$core(), builder);
  }
}
