/*
 * Keeps the views of the VIP screen so other code can reach each one by field instead of looking
 * it up again. The constructor copies every argument into the field of the same name, and getRoot
 * hands back the top layout. Nothing here reads, checks or changes a view: the class only carries
 * the references it was given.
 */
package binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * View binding of R.layout.fragment_vip. Built only by VipFragmentAction case 0, which finds each
 * view and passes them here in the constructor's order. Views the layout only needs to contain
 * (barrier, titles, footer, purchase layout) are not kept.
 */
public final class VipFragmentBinding {
    /**
     * Every field is final and is set only by the constructor, so a binding's views never change
     * after it is made; a null passed in stays null.
     */
    public final RelativeLayout rootView;
    public final MaterialButton btnBindPhoneNumber;
    public final MaterialButton btnBindWechat;
    public final MaterialButton btnCdkey;
    public final MaterialButton btnLogout;
    public final MaterialButton btnPurchase;
    public final MaterialButton btnRestore;
    public final TextView cdkey;
    public final View divider;
    public final TextView expiry;
    public final CircularProgressIndicator loading;
    public final TextView phoneNumber;
    public final TextView phoneNumberTitle;
    public final HorizontalScrollView priceLayout;
    public final LinearLayout priceList;
    public final MaterialButton privacyPolicy;
    public final TextView purchaseNotesContent;
    public final ConstraintLayout purchasePanel;
    public final MaterialButton termOfService;
    public final MaterialToolbar toolbar;
    public final ConstraintLayout userPanel;
    public final TextView wechatName;
    public final TextView wechatNameTitle;

    /**
     * The arguments are matched by position alone. Many share a type (nine are MaterialButton,
     * seven TextView), so passing two in swapped order still compiles but wires each field to the
     * other view.
     */
    public VipFragmentBinding(RelativeLayout rootView, MaterialButton btnBindPhoneNumber, MaterialButton btnBindWechat,
            MaterialButton btnCdkey, MaterialButton btnLogout, MaterialButton btnPurchase, MaterialButton btnRestore,
            TextView cdkey, View divider, TextView expiry, CircularProgressIndicator loading, TextView phoneNumber,
            TextView phoneNumberTitle, HorizontalScrollView priceLayout, LinearLayout priceList,
            MaterialButton privacyPolicy, TextView purchaseNotesContent, ConstraintLayout purchasePanel,
            MaterialButton termOfService, MaterialToolbar toolbar, ConstraintLayout userPanel, TextView wechatName,
            TextView wechatNameTitle) {
        this.rootView = rootView;
        this.btnBindPhoneNumber = btnBindPhoneNumber;
        this.btnBindWechat = btnBindWechat;
        this.btnCdkey = btnCdkey;
        this.btnLogout = btnLogout;
        this.btnPurchase = btnPurchase;
        this.btnRestore = btnRestore;
        this.cdkey = cdkey;
        this.divider = divider;
        this.expiry = expiry;
        this.loading = loading;
        this.phoneNumber = phoneNumber;
        this.phoneNumberTitle = phoneNumberTitle;
        this.priceLayout = priceLayout;
        this.priceList = priceList;
        this.privacyPolicy = privacyPolicy;
        this.purchaseNotesContent = purchaseNotesContent;
        this.purchasePanel = purchasePanel;
        this.termOfService = termOfService;
        this.toolbar = toolbar;
        this.userPanel = userPanel;
        this.wechatName = wechatName;
        this.wechatNameTitle = wechatNameTitle;
    }

    /**
     * Returns the same object as rootView.
     */
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
