/*
 * Carries out one of four fragment actions for VipFragment, picked by actionId. Action 0 inflates
 * fragment_vip and builds a VipFragmentBinding by looking up each required child view in a fixed
 * order. It stops with an exception that names the first view that is missing. VipFragment uses
 * this as its lazy binding initializer. Actions 1 and 2 launch AccountStateUpdater coroutines in
 * the fragment scope, and any other id resets the WeChat fields to their unbound text. Every path
 * except action 0 returns Unit.
 */
package app.account;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import cn.garlavik.aq.lite.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import kotlin.Unit;

import app.callback.Runnable0;
import binding.VipFragmentBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Implements Runnable0 so the same class serves both as the binding's lazy initializer and as a
 * deferred UI action.
 */
public final class VipFragmentAction implements Runnable0 {
    /** Selects which action {@link #invoke()} runs: 0 inflates the binding, the rest update the account views. */
    public final int actionId;
    /**
     * Fragment the actions act on: action 0 uses its layout inflater, and the others use its
     * coroutine scope and binding.
     */
    public final VipFragment fragment;

    /**
     * Only stores the action id and the target; no work happens until invoke().
     */
    public VipFragmentAction(VipFragment vipFragment, int i) {
        this.actionId = i;
        this.fragment = vipFragment;
    }

    /**
     * Runs synchronously on the caller's thread; for actions 1 and 2, only the launch happens
     * here.
     */
    @Override
    public final Object invoke() {
        VipFragment vipFragment = this.fragment;
        switch (this.actionId) {
            case 0:
                // Inflated with no parent and attachToRoot false, so the returned view is the
                // layout root itself, later cast to RelativeLayout as the binding's root.
                View viewInflate = vipFragment.getLayoutInflater().inflate(R.layout.fragment_vip, null, false);
                // i always holds the id of the view about to be checked, so when a lookup fails
                // the exception after the nested checks reports exactly that id.
                int i = R.id.bottom_barrier;
                // Presence-only check: this barrier, cdkey_title, expiry_title, footer_layout,
                // purchase_layout, title and user_title must exist but are not passed to the
                // binding.
                if (((Barrier) ViewBindings.findChildViewById(viewInflate, R.id.bottom_barrier)) != null) {
                    i = R.id.btn_bind_phone_number;
                    // findChildViewById searches the inflated tree by id and returns null when the
                    // view is absent. If the view exists with an incompatible type, the cast
                    // throws ClassCastException instead.
                    MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(viewInflate, R.id.btn_bind_phone_number);
                    if (materialButton != null) {
                        i = R.id.btn_bind_wechat;
                        MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, R.id.btn_bind_wechat);
                        if (materialButton2 != null) {
                            i = R.id.btn_cdkey;
                            MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, R.id.btn_cdkey);
                            if (materialButton3 != null) {
                                i = R.id.btn_logout;
                                MaterialButton materialButton4 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, R.id.btn_logout);
                                if (materialButton4 != null) {
                                    i = R.id.btn_purchase;
                                    // btn_purchase later gets its icon and background tint from
                                    // VipFragment according to the channel.
                                    MaterialButton materialButton5 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, R.id.btn_purchase);
                                    if (materialButton5 != null) {
                                        i = R.id.btn_restore;
                                        // btn_restore, like the other buttons, receives a
                                        // ClickHandler in VipFragment.initView.
                                        MaterialButton materialButton6 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, R.id.btn_restore);
                                        if (materialButton6 != null) {
                                            i = R.id.cdkey;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.cdkey);
                                            // Each nesting level adds one lookup. Reordering
                                            // lookups changes which view the exception reports
                                            // when several are missing, since only the first
                                            // failing id is named.
                                            if (textView != null) {
                                                i = R.id.cdkey_title;
                                                if (((TextView) ViewBindings.findChildViewById(viewInflate, R.id.cdkey_title)) != null) {
                                                    i = R.id.divider;
                                                    // The divider is looked up and stored as a plain
                                                    // View, with no cast.
                                                    View viewFindChildViewById = ViewBindings.findChildViewById(viewInflate, R.id.divider);
                                                    if (viewFindChildViewById != null) {
                                                        i = R.id.expiry;
                                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.expiry);
                                                        if (textView2 != null) {
                                                            i = R.id.expiry_title;
                                                            // expiry is stored while expiry_title is only
                                                            // checked for presence.
                                                            if (((TextView) ViewBindings.findChildViewById(viewInflate, R.id.expiry_title)) != null) {
                                                                i = R.id.footer_layout;
                                                                if (((LinearLayout) ViewBindings.findChildViewById(viewInflate, R.id.footer_layout)) != null) {
                                                                    i = R.id.loading;
                                                                    // Worked example: if the layout lacked R.id.loading,
                                                                    // i would already equal R.id.loading here. This
                                                                    // check would fail and control would fall out of
                                                                    // every enclosing if. The exception would then name
                                                                    // the loading view's resource.
                                                                    CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(viewInflate, R.id.loading);
                                                                    if (circularProgressIndicator != null) {
                                                                        i = R.id.phone_number;
                                                                        // Both the phone number and its title are stored,
                                                                        // unlike the cdkey and expiry titles, which are only
                                                                        // checked.
                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.phone_number);
                                                                        if (textView3 != null) {
                                                                            i = R.id.phone_number_title;
                                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.phone_number_title);
                                                                            if (textView4 != null) {
                                                                                i = R.id.price_layout;
                                                                                // VipFragment hides this container on the Google
                                                                                // channel; price_list below holds the children that
                                                                                // selectPrice matches by tag.
                                                                                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(viewInflate, R.id.price_layout);
                                                                                if (horizontalScrollView != null) {
                                                                                    i = R.id.price_list;
                                                                                    // Stored as a LinearLayout; VipFragment.selectPrice
                                                                                    // iterates its direct children and compares their
                                                                                    // tags with the chosen price.
                                                                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(viewInflate, R.id.price_list);
                                                                                    if (linearLayout != null) {
                                                                                        i = R.id.privacy_policy;
                                                                                        MaterialButton materialButton7 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, R.id.privacy_policy);
                                                                                        if (materialButton7 != null) {
                                                                                            i = R.id.purchase_layout;
                                                                                            if (((RelativeLayout) ViewBindings.findChildViewById(viewInflate, R.id.purchase_layout)) != null) {
                                                                                                i = R.id.purchase_notes_content;
                                                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.purchase_notes_content);
                                                                                                if (textView5 != null) {
                                                                                                    i = R.id.purchase_panel;
                                                                                                    // purchase_panel and user_panel are stored as
                                                                                                    // ConstraintLayouts, so the layout must declare
                                                                                                    // those types or subclasses of them.
                                                                                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(viewInflate, R.id.purchase_panel);
                                                                                                    if (constraintLayout != null) {
                                                                                                        i = R.id.term_of_service;
                                                                                                        MaterialButton materialButton8 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, R.id.term_of_service);
                                                                                                        if (materialButton8 != null) {
                                                                                                            i = R.id.title;
                                                                                                            // Cast to AppCompatTextView rather than TextView;
                                                                                                            // only its presence matters, since it is not stored.
                                                                                                            if (((AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.title)) != null) {
                                                                                                                i = R.id.toolbar;
                                                                                                                // The toolbar is stored for VipFragment, which sets
                                                                                                                // its navigation and menu listeners and reads its
                                                                                                                // menu.
                                                                                                                MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(viewInflate, R.id.toolbar);
                                                                                                                if (materialToolbar != null) {
                                                                                                                    i = R.id.user_panel;
                                                                                                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(viewInflate, R.id.user_panel);
                                                                                                                    if (constraintLayout2 != null) {
                                                                                                                        i = R.id.user_title;
                                                                                                                        if (((TextView) ViewBindings.findChildViewById(viewInflate, R.id.user_title)) != null) {
                                                                                                                            i = R.id.wechat_name;
                                                                                                                            // wechat_name and btn_bind_wechat are the two views
                                                                                                                            // that the default action rewrites.
                                                                                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.wechat_name);
                                                                                                                            if (textView6 != null) {
                                                                                                                                i = R.id.wechat_name_title;
                                                                                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.wechat_name_title);
                                                                                                                                if (textView7 != null) {
                                                                                                                                    // Reached only when every lookup succeeds. The
                                                                                                                                    // arguments follow the VipFragmentBinding
                                                                                                                                    // constructor order, with the root first and the
                                                                                                                                    // presence-only views omitted.
                                                                                                                                    return new VipFragmentBinding((RelativeLayout) viewInflate, materialButton, materialButton2, materialButton3, materialButton4, materialButton5, materialButton6, textView, viewFindChildViewById, textView2, circularProgressIndicator, textView3, textView4, horizontalScrollView, linearLayout, materialButton7, textView5, constraintLayout, materialButton8, materialToolbar, constraintLayout2, textView6, textView7);
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reachable only after a failed lookup. getResourceName turns i into the
                // package:type/name form, so the message names the missing view. Because this
                // action is the lazy initializer, the exception surfaces at the first getBinding()
                // call.
                throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
            // Actions 1 and 2 differ only in the id given to AccountStateUpdater. The coroutine
            // runs in the fragment's scope, and invoke() returns without waiting for it.
            case 1:
                BuildersKt.launch(vipFragment, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountStateUpdater(vipFragment, null, 1));
                break;
            case 2:
                BuildersKt.launch(vipFragment, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountStateUpdater(vipFragment, null, 2));
                break;
            // Any id other than 0, 1 or 2 lands here, including negative ones.
            default:
                // Resets the WeChat name and bind button labels synchronously. This calls
                // getBinding(), so it inflates the layout first if that has not happened yet.
                vipFragment.getBinding().wechatName.setText(R.string.unbound);
                vipFragment.getBinding().btnBindWechat.setText(R.string.bind);
                break;
        }
        // Unit is returned for actions 1, 2 and the default; action 0 has already returned the
        // binding or thrown.
        return Unit.INSTANCE;
    }
}
