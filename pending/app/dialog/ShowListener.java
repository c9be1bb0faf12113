package app.dialog;

import android.content.DialogInterface;

import app.dialogs.builder.AlertDialogBuilder;

import util.LazyFactory;

public final class ShowListener implements DialogInterface.OnShowListener {
  public final AlertDialogBuilder dialog;

  public ShowListener(AlertDialogBuilder dialog) {
    this.dialog = dialog;
  }

  /**
   * Runs every show listener registered on the builder, passing the builder itself.
   */
  @Override
  public final void onShow(DialogInterface dialogInterface) {
    AlertDialogBuilder builder = dialog;
    LazyFactory.invokeAll(builder.showListeners, builder);
  }
}
