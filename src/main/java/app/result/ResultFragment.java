/*
 * Fragment that starts an activity for result when attached and relays the answer to a callback.
 * Its arguments hold the launch intent, an optional options bundle and a request code that
 * defaults to 999. onAttach launches the activity, or removes the fragment again when no intent is
 * given. onActivityResult passes a matching result to the callback and then removes the fragment.
 * The callback must be set before the result arrives.
 */
package app.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback.Handler3;

import kotlin.jvm.internal.Intrinsics;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class ResultFragment extends Fragment {
    // Receives request code, result code and a non-null intent; if unset, a matching result is
    // consumed without notifying anyone.
    public Handler3 callback;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle args = getArguments();
        // Results carrying any other request code are ignored, and the fragment stays attached.
        if (requestCode == (args != null ? args.getInt("request_code", 999) : 999)) {
            Handler3 handler = callback;
            if (handler != null) {
                handler.invoke(requestCode, resultCode, data == null ? new Intent() : data);
            }
            FragmentManager fragmentManager = getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "getParentFragmentManager(...)");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction(...)");
            // Removing after delivery makes each fragment serve one request, and
            // commitAllowingStateLoss lets this run after the host has saved its state.
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        Bundle args = getArguments();
        Intent launchIntent = args != null ? (Intent) args.getParcelable("launch_intent") : null;
        if (launchIntent == null) {
            launchIntent = null;
        }
        Bundle optionsArgs = getArguments();
        Bundle options = optionsArgs != null ? optionsArgs.getBundle("options") : null;
        if (launchIntent != null) {
            if (options != null) {
                Bundle requestArgs = getArguments();
                // Options, when present, are passed on as the activity launch options.
                startActivityForResult(launchIntent, requestArgs != null ? requestArgs.getInt("request_code", 999) : 999, options);
                return;
            }
            Bundle requestArgs = getArguments();
            startActivityForResult(launchIntent, requestArgs != null ? requestArgs.getInt("request_code", 999) : 999);
            return;
        }
        // Nothing to launch: remove this fragment again
        FragmentManager fragmentManager = getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getParentFragmentManager(...)");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction(...)");
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
    }
}
