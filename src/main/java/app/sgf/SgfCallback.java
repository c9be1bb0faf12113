/*
 * Carries the result of an asynchronous search request back to the UI. The first constructor is
 * used by SgfClient.fetch, and onResponse then decodes the body, parses it through the client's
 * api and posts the list to the activity. The second constructor pairs with handleError, which
 * reports an error through static billing-library calls and then runs onDone. The four fields are
 * typed Object because each constructor stores different kinds of values in them.
 */
package app.sgf;

import android.text.TextUtils;

import app.sgf.item.CloudSgfListUpdater;
import app.sgf.item.CloudSgfUiPoster;

import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;

import com.google.android.gms.internal.play_billing.q1_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.util.LibraryAccess;

public final class SgfCallback implements Callback {

    /**
     * Holds the page number for a search, or the code from the second constructor.
     */
    public final int type;
    public final Object target;
    public final Object outer;
    public final Object onDone;

    /**
     * Stores exactly what onResponse needs: the client for its api, the poster for output, and the
     * page and key to pass to fetchSgfList.
     */
    public SgfCallback(SgfClient client, CloudSgfUiPoster poster, int page, String key) {
        this.outer = client;
        this.target = poster;
        this.type = page;
        this.onDone = key;
    }

    /**
     * onDone must be a Runnable here because handleError casts and runs it.
     */
    public SgfCallback(Object v3r, int code, Consumer consumer,
                       Runnable onDone) {
        this.type = code;
        this.target = consumer;
        this.onDone = onDone;
        this.outer = v3r;
    }


    /**
     * Passes 114 on a TimeoutException and 107 for any other error, then runs onDone in both
     * cases, so it only works on instances built with the second constructor.
     */
    public void handleError(Throwable exception) {
        Object v3r = outer;
        if ((exception instanceof TimeoutException)) {
            LibraryAccess.callStatic("com.android.billingclient.api.zzcc", "zzaJ", v3r, 114, 28, LibraryAccess.getStatic("com.android.billingclient.api.zzcj", "zzG"));
            q1_2.g("BillingClientTesting",
                    "Asynchronous call to Billing Override Service timed out.", exception);
        } else {
            LibraryAccess.callStatic("com.android.billingclient.api.zzcc", "zzaJ", v3r, 107, 28, LibraryAccess.getStatic("com.android.billingclient.api.zzcj", "zzG"));
            q1_2.g("BillingClientTesting",
                    "An error occurred while retrieving billing override.", exception);
        }
        ((Runnable) onDone).run();

    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call is skipped because fetch cancels the previous call before starting a
        // new one, and the stale call must not end the newer request's progress.
        if (!call.isCanceled()) {
            CloudSgfUiPoster poster = (CloudSgfUiPoster) this.target;
            if (poster != null) {
                poster.onComplete();
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The cast holds only for instances built with the first constructor.
        SgfClient client = (SgfClient) outer;
        SgfApi api = client.api;
        CloudSgfUiPoster poster = (CloudSgfUiPoster) this.target;
        ResponseBody body = response.body();
        if (body != null) {
            byte[] bytes = body.bytes();
            try {
                // The api's baseUrl value is used as the charset name, so an unknown name throws
                // here and ends up in the catch below.
                String html = new String(bytes, api.baseUrl());
                if (!TextUtils.isEmpty(html)) {
                    ArrayList sgfList = api.fetchSgfList(this.type, (String) this.onDone, html);
                    // A poster id of 0 posts the updater with mode 0, and any other id posts it
                    // with mode 1.
                    switch (poster.id) {
                        case 0: {
                            Intrinsics.checkNotNullParameter(sgfList, "sgfList");
                            CloudSgfActivity activity = poster.activity;
                            activity.runOnUiThread(new CloudSgfListUpdater(activity, sgfList, 0));
                            break;
                        }
                        default: {
                            Intrinsics.checkNotNullParameter(sgfList, "sgfList");
                            CloudSgfActivity activity = poster.activity;
                            activity.runOnUiThread(new CloudSgfListUpdater(activity, sgfList, 1));
                            break;
                        }
                    }
                    // On success, onComplete is not called here.
                    return;
                }
            } catch (Exception e) {
                // Any parsing failure is printed and then ends the request the same way as an
                // empty response.
                e.printStackTrace();
                poster.onComplete();
                return;
            }
        }
        // A missing body or empty text ends here.
        poster.onComplete();
    }
}
