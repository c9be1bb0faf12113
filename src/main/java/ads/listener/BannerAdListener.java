/*
 * Reports banner events for one unit id. Loaded, clicked and failed each build a kind 8
 * TaggedState with its own event code, plus the unit and provider type. Expose, close and
 * start-request pass to shared default helpers, and failed-all does nothing. The type set at
 * construction changes only how toString behaves.
 */
package ads.listener;

import app.multi.TaggedState;

import com.zalbetia.togetherad.core.listener.BannerListener;

import kotlin.jvm.internal.Intrinsics;

import listeners.BannerListenerDefaults;
import listeners.ListenerDefaults;

public final class BannerAdListener implements BannerListener
{
    public final int type;

    @Override
    public String toString()
    {
        switch (type)
        {
            case 3:
                // Only type 3 builds its text from the unit id; every other type uses
                // Object.toString.
                return androidx.activity.result.c.m(new StringBuilder("<"), this.unitId, '>');
            default:
                return super.toString();
        }
    }

    @Override
    public final void onAdExpose(String adDataString)
    {
        BannerListenerDefaults.onAdExpose(this, adDataString);
    }

    public String unitId;

    /**
     * This form sets type 2 and leaves unitId null.
     */
    public BannerAdListener()
    {
        this.type = 2;
    }

    public BannerAdListener(final String unitId, final int i)
    {
        this.type = i;
        this.unitId = unitId;
    }

    @Override
    public void onAdStartRequest(String s)
    {
        ListenerDefaults.onAdStartRequest(this, s);
    }

    @Override
    public void onAdClicked(String s)
    {
        Intrinsics.checkNotNullParameter(s, "providerType");
        final TaggedState taggedState = new TaggedState(8);
        taggedState.second = "2003";
        androidx.emoji2.text.flatbuffer.b.r(taggedState, "unit", this.unitId, "from", s);
    }

    @Override
    public void onAdClose(String adDataString)
    {
        BannerListenerDefaults.onAdClose(this, adDataString);
    }

    @Override
    public void onAdFailed(String msg, String s1)
    {
        Intrinsics.checkNotNullParameter(msg, "providerType");
        final TaggedState taggedState = new TaggedState(8);
        taggedState.second = "2002";
        taggedState.putParam("unit", this.unitId);
        taggedState.putParam("from", msg);
        // A null error is reported as an empty string, so the error param is always present.
        if (s1 == null)
        {
            s1 = "";
        }
        taggedState.putParam("error", s1);
        // Unlike loaded and clicked, this path adds each param itself and then calls reportEvent
        // directly.
        taggedState.reportEvent();
    }

    @Override
    public void onAdFailedAll(String adDataString)
    {
    }

    @Override
    public void onAdLoaded(String s)
    {
        Intrinsics.checkNotNullParameter(s, "providerType");
        final TaggedState taggedState = new TaggedState(8);
        taggedState.second = "2001";
        androidx.emoji2.text.flatbuffer.b.r(taggedState, "unit", this.unitId, "from", s);
    }
}
