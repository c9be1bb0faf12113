package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.base.BaseActivity;

import cn.garlavik.aq.core.IConfig;
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;

import java.util.ArrayList;

import chess.ChessUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class EngineSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int $mode;
    public final ObjectRef selectedEngine;
    public final ArrayList engines;
    public final TextView firstHelpView;
    public final TextView secondHelpView;
    public final BaseActivity activity;

    public EngineSpinnerListener(ObjectRef objectRef, ArrayList arrayList, TextView textView, TextView textView2, BaseActivity baseActivity, int i) {
        this.$mode = i;
        this.selectedEngine = objectRef;
        this.engines = arrayList;
        this.firstHelpView = textView;
        this.secondHelpView = textView2;
        this.activity = baseActivity;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.$mode) {
            default:
                Intrinsics.checkNotNullParameter(adapterView, "parent");
                return;
        }
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        switch (this.$mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(adapterView, "parent");
                Intrinsics.checkNotNullParameter(view, "view");
                Object obj = this.engines.get(i);
                Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                this.selectedEngine.element = obj;
                IConfig config = ((Engine) obj).getConfig();
                Intrinsics.checkNotNullParameter(config, "<this>");
                if (config instanceof LocalLeelaConfig) {
                    TextView firstView = this.firstHelpView;
                    Intrinsics.checkNotNull(firstView);
                    ChessUtils.setLeftDrawable(firstView, R.drawable.ic_help_black_24dp);
                    com.bumptech.glide.e_2.b(firstView, new HelpLinkHandler(this.activity, 9));
                    TextView secondView = this.secondHelpView;
                    Intrinsics.checkNotNull(secondView);
                    ChessUtils.setLeftDrawable(secondView, R.drawable.ic_help_black_24dp);
                    com.bumptech.glide.e_2.b(secondView, new HelpLinkHandler(this.activity, 10));
                    return;
                }
                Intrinsics.checkNotNull(this.firstHelpView);
                ChessUtils.setLeftDrawable(this.firstHelpView, 0);
                this.firstHelpView.setOnClickListener((View.OnClickListener) null);
                Intrinsics.checkNotNull(this.secondHelpView);
                ChessUtils.setLeftDrawable(this.secondHelpView, 0);
                this.secondHelpView.setOnClickListener((View.OnClickListener) null);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(adapterView, "parent");
                Intrinsics.checkNotNullParameter(view, "view");
                Object obj = this.engines.get(i);
                Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                this.selectedEngine.element = obj;
                IConfig config = ((Engine) obj).getConfig();
                Intrinsics.checkNotNullParameter(config, "<this>");
                if (config instanceof LocalLeelaConfig) {
                    TextView firstView = this.firstHelpView;
                    Intrinsics.checkNotNull(firstView);
                    ChessUtils.setLeftDrawable(firstView, R.drawable.ic_help_black_24dp);
                    com.bumptech.glide.e_2.b(firstView, new HelpLinkHandler(this.activity, 11));
                    TextView secondView = this.secondHelpView;
                    Intrinsics.checkNotNull(secondView);
                    ChessUtils.setLeftDrawable(secondView, R.drawable.ic_help_black_24dp);
                    com.bumptech.glide.e_2.b(secondView, new HelpLinkHandler(this.activity, 12));
                    return;
                }
                Intrinsics.checkNotNull(this.firstHelpView);
                ChessUtils.setLeftDrawable(this.firstHelpView, 0);
                this.firstHelpView.setOnClickListener((View.OnClickListener) null);
                Intrinsics.checkNotNull(this.secondHelpView);
                ChessUtils.setLeftDrawable(this.secondHelpView, 0);
                this.secondHelpView.setOnClickListener((View.OnClickListener) null);
                return;
            }
        }
    }
}
