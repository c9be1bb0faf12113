/* Stand-in for NiceSpinner (org.angmarch.views), which no registry here serves: only what the app calls. */
package org.angmarch.views;

import android.view.View;

/** Told which item the user chose in the spinner's dropdown. */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
