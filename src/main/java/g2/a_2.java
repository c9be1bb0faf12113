package g2;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function3;

/**
 * A headless fragment that starts one activity for result on behalf of its host and hands the
 * result to its callback a: (requestCode, resultCode, data). AppUtils.startInlineActivityForResult
 * adds it with the arguments "launch_intent", "request_code" and "options".
 */
public final class a_2 extends Fragment {
    // Called once with the request code, the result code and the result data (an empty Intent
    // when the activity returned none).
    public Function3 a;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the request is already running; it is not started a second time.
        if (savedInstanceState == null) {
            Bundle args = requireArguments();
            Intent launchIntent = args.getParcelable("launch_intent");
            startActivityForResult(launchIntent, args.getInt("request_code"), args.getBundle("options"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != requireArguments().getInt("request_code")) {
            return;
        }
        Function3 callback = this.a;
        // The callback is gone when the fragment was re-created by the system; the result is then
        // dropped along with the fragment.
        if (callback != null) {
            callback.invoke(requestCode, resultCode, data != null ? data : new Intent());
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
