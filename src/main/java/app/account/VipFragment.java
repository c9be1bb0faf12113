/*
 * Builds the VIP account screen. It lazily inflates its views, wires the toolbar and button
 * clicks, and styles the purchase button for the Google Play or WeChat Pay channel. It also starts
 * coroutines and a flow collection scoped to the fragment. Price options are shown only outside
 * the Google channel. selectPrice keeps priceConfig and the highlighted price view in step.
 */
package app.account;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.ViewGroupKt;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.response.PriceConfig;

import com.google.android.material.button.MaterialButton;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import app.base.BaseFragment;
import lambdas.ActionLambda;
import app.client.CommonUtilsKt;
import app.compare.MultiListener;
import app.tasks.BackgroundInitLambda;
import app.ui.FlowHolder;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import binding.VipFragmentBinding;

import java.util.Iterator;

public final class VipFragment extends BaseFragment {
    /**
     * Last price passed to selectPrice; it is updated even when no view in the price list carries
     * that price as its tag.
     */
    public PriceConfig priceConfig;
    /**
     * The price view currently marked selected, or null before any match; selectPrice deselects it
     * when another view takes over.
     */
    public View selectedPriceView;
    public MenuItem deleteAccountItem;
    /**
     * Inflation runs on the first getBinding() call through VipFragmentAction with id 0, which
     * throws if the layout lacks a required view.
     */
    public final Lazy binding = LazyKt.lazy(new VipFragmentAction(this, 0));
    /**
     * Read once per instance; it drives the notes text, purchase icon, button tint and whether the
     * price row is shown.
     */
    public final boolean googlePlay = CommonUtilsKt.isGoogleChannel();

    public final VipFragmentBinding getBinding() {
        return (VipFragmentBinding) this.binding.getValue();
    }

    @Override // app.base.BaseFragment
    public final View createRootView(LayoutInflater inflater, ViewGroup container) {
        RelativeLayout root = getBinding().rootView;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override // app.base.BaseFragment
    public final void initView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        getBinding().toolbar.setNavigationOnClickListener(new RemoveFragmentClickListener());
        getBinding().toolbar.setOnMenuItemClickListener(new MultiListener(19, this));
        // Looked up from the toolbar menu inflated with the layout; findItem returns null if the
        // menu has no such entry.
        this.deleteAccountItem = getBinding().toolbar.getMenu().findItem(R.id.delete_account);
        getBinding().purchaseNotesContent.setText(this.googlePlay ? R.string.purchase_notes_content_google : R.string.purchase_notes_content);
        // Each click target gets a ClickHandler whose second argument selects which handler action
        // it runs for this fragment.
        com.bumptech.glide.e_2.b(getBinding().btnCdkey, new ClickHandler(this, 1));
        com.bumptech.glide.e_2.b(getBinding().btnRestore, new ClickHandler(this, 2));
        com.bumptech.glide.e_2.b(getBinding().privacyPolicy, new ClickHandler(this, 3));
        com.bumptech.glide.e_2.b(getBinding().termOfService, new ClickHandler(this, 4));
        MaterialButton btnPurchase = getBinding().btnPurchase;
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), this.googlePlay ? R.drawable.ic_google_play : R.drawable.ic_wechat_pay);
        Intrinsics.checkNotNull(decodeResource);
        Resources resources = getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        btnPurchase.setIcon(new BitmapDrawable(resources, decodeResource));
        // The tint is picked by channel, matching the icon decoded above.
        getBinding().btnPurchase.setBackgroundTintList(ColorStateList.valueOf(this.googlePlay ? Color.parseColor("#FF5383EC") : Color.parseColor("#FF5AC53A")));
        com.bumptech.glide.e_2.b(getBinding().btnPurchase, new ClickHandler(this, 5));
        com.bumptech.glide.e_2.b(getBinding().btnLogout, new ClickHandler(this, 6));
        com.bumptech.glide.e_2.b(getBinding().btnBindWechat, new ClickHandler(this, 7));
        com.bumptech.glide.e_2.b(getBinding().btnBindPhoneNumber, new ClickHandler(this, 8));
        if (this.googlePlay) {
            // 8 is View.GONE, so on the Google channel the price row takes no space and no
            // price-loading coroutine is started.
            getBinding().priceLayout.setVisibility(8);
        } else {
            BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new ActionLambda(this, 7));
        }
        // Reacts to each value emitted by FlowHolder.sharedCounter for as long as the fragment's
        // coroutine scope is active.
        FlowKt.launchIn(FlowKt.onEach(FlowHolder.sharedCounter, new BackgroundInitLambda(this, null, 4)), this);
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountStateUpdater(this, null, 3));
    }

    /** Stores the chosen price and moves the selection to the price view tagged with it. */
    public static final void selectPrice(VipFragment vipFragment, PriceConfig price) {
        Object next;
        vipFragment.priceConfig = price;
        // Linear search over the price list's children for the first view whose tag equals the
        // given price.
        Iterator it = ViewGroupKt.getChildren(vipFragment.getBinding().priceList).iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            // Intrinsics.areEqual uses equals() and treats two nulls as equal, so a null price
            // would match an untagged child.
            if (Intrinsics.areEqual(((View) next).getTag(), price)) {
                break;
            }
        }
        View view = (View) next;
        // With no match, priceConfig is already updated but the visible selection stays on the
        // previous view.
        if (view != null) {
            view.setSelected(true);
            View view2 = vipFragment.selectedPriceView;
            if (view2 != null) {
                view2.setSelected(false);
            }
            vipFragment.selectedPriceView = view;
        }
    }
}
