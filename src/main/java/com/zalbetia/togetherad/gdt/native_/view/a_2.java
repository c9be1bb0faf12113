package com.zalbetia.togetherad.gdt.native_.view;

import android.widget.CompoundButton;

import app.game.ui.GameSettingsDialog;
import app.game.ui.SwitchStateAction;
import cn.garlavik.aq.core.GameController;

// The app's switch listeners, chosen by kind; 1: the game screen's engine state switch (on resumes or starts the engine, off halts the search).
public final class a_2 implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public a_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 1: {
                GameSettingsDialog dialog = (GameSettingsDialog) target;
                if (isChecked) {
                    new SwitchStateAction(dialog, 7).invoke();
                } else {
                    ((GameController) dialog.getData()).engineController.haltSearch(true);
                }
                break;
            }
            default:
                break;
        }
    }
}
