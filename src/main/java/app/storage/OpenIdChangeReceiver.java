package app.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On an OpenID change broadcast, expires the cached identifiers so the next read asks the provider again. */
public final class OpenIdChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.meizu.flyme.openid.ACTION_OPEN_ID_CHANGE".equals(intent.getAction())) {
            return;
        }
        MultiPurposeHolder holder = MultiPurposeHolder.getInstance();
        for (Object component : new Object[]{holder.component1, holder.component2, holder.component3, holder.component4}) {
            IdentifierHolder identifier = (IdentifierHolder) component;
            synchronized (identifier) {
                identifier.timestamp = 0L;
                identifier.value = null;
            }
        }
    }
}
