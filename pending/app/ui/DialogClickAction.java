package app.ui;

import android.content.DialogInterface;
import android.net.Uri;

import cn.garlavik.aq.view.PlusMinusEditText;

import com.kyleduo.switchbutton.SwitchButton;

import action.FileTarget;
import app.action.StoragePath;
import app.base.BaseActivity;
import util.LazyFactory;
import gl.GlTaskRunner;
import host.ActivityHost;
import app.prefs.PreferenceUtil;
import app.presenter.SettingsPresenter;

public final class DialogClickAction implements DialogInterface.OnClickListener {

    public final int type;

    public final Object first;

    public final Object second;

    public final Object third;

    public DialogClickAction(Object obj, Object obj2, int i, Object obj3) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Type 0 saves the live refresh interval, then reports the switch state. Type 1 dispatches
        // for an explicit path. Any other type resolves the path from a URI.
        switch (this.type) {
            case 0:
                PlusMinusEditText plusMinusEditText = (PlusMinusEditText) this.first;
                kotlin.jvm.functions.Function1 handler1 = (kotlin.jvm.functions.Function1) this.second;
                SwitchButton switchButton = (SwitchButton) this.third;
                // The argument order is value first, then key.
                PreferenceUtil.putInt(plusMinusEditText.getNumber(), "KEY_LIVE_REFRESH_INTERVAL_V2");
                handler1.invoke(Boolean.valueOf(switchButton.isChecked()));
                return;
            case 1:
                SettingsPresenter settingsPresenter = (SettingsPresenter) this.first;
                FileTarget fileTarget = (FileTarget) this.second;
                String path = (String) this.third;
                GlTaskRunner glTaskRunner = (GlTaskRunner) settingsPresenter.taskRunner;
                GlTaskRunner.dispatch(glTaskRunner, new StoragePath(((ActivityHost) glTaskRunner.host).activity, fileTarget, path), fileTarget, path, 1);
                return;
            default:
                SettingsPresenter settingsPresenter2 = (SettingsPresenter) this.first;
                Uri uri = (Uri) this.second;
                FileTarget fileTarget2 = (FileTarget) this.third;
                GlTaskRunner glTaskRunner2 = (GlTaskRunner) settingsPresenter2.taskRunner;
                BaseActivity activity = ((ActivityHost) glTaskRunner2.host).activity;
                // The path comes from the URI, so no separate path string is passed to dispatch.
                GlTaskRunner.dispatch(glTaskRunner2, new StoragePath(activity, LazyFactory.getPathFromUri(activity, uri)), fileTarget2, null, 9);
                return;
        }
    }
}
