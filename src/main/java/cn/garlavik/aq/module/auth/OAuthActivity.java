/*
 * Reads a redirect URI from the intent that started or reached this activity. When the URI text
 * contains "aq", it copies the query parameters into a map. When the host is "auth", it logs the
 * code and state values, and nothing else is done with them here. The same handling runs for the
 * first launch and for any later intent delivered to a running instance.
 */
package cn.garlavik.aq.module.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import app.base.BaseActivity;
import app.listener.SgfFileMapper;

import java.util.Iterator;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class OAuthActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleAuthCallback();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent must come before handleAuthCallback, which reads getIntent; without it the
        // method would still see the intent that first started the activity.
        setIntent(intent);
        handleAuthCallback();
    }

    public final void handleAuthCallback() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            Uri uri = null;
            if (intent != null) {
                uri = intent.getData();
            }
            if (uri != null) {
                String uri2 = uri.toString();
                Intrinsics.checkNotNullExpressionValue(uri2, "toString(...)");
                // A case-sensitive substring test on the whole URI string, so "aq" anywhere in the
                // scheme, host, path or query passes; any other URI returns without work.
                if (StringsKt.contains(uri2, "aq", false)) {
                    Uri objParse = Uri.parse(uri2);
                    ArrayMap<String, String> arrayMap2 = new ArrayMap<>();

                    Set<String> queryParameterNames = objParse.getQueryParameterNames();
                    if (queryParameterNames != null) {
                        Sequence names = CollectionsKt.asSequence(queryParameterNames);
                        // Walk the parameter names that the predicate does not match
                        Sequence filtered = SequencesKt.filterNot(names, new SgfFileMapper(20));
                        Iterator it = filtered.iterator();
                        while (it.hasNext()) {
                            String str = (String) it.next();
                            // Names come from a set, so a repeated parameter yields one entry
                            // holding its first value from getQueryParameter.
                            arrayMap2.put(str, objParse.getQueryParameter(str));
                        }
                    }
                    if ("auth".equals(uri.getHost())) {
                        // A missing parameter prints as "null", e.g. a URI with only code=42 logs
                        // "code:42 state:null".
                        com.bumptech.glide.AppHelper.logDebug("code:" + ((String) arrayMap2.get("code")) + " state:" + ((String) arrayMap2.get("state")));
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
    }
}
