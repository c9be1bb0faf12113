/*
 * Turns each settings-dialog event into an action on the game's state switch and engine. The kind
 * fixed at construction picks one branch of invoke, and every branch returns Unit.INSTANCE. All
 * branches work on the GameSettingsDialog's GameController, got from getData, and most also use
 * its switchOfState button; a null switch makes Intrinsics throw
 * UninitializedPropertyAccessException. The branches fall into a few groups: start or turn the
 * switch on, turn the switch off (some after stopGame), start through checkNetworkAndStart, or
 * rebuild an engine config for the board size.
 */
package app.game.ui;

import app.prefs.MainThreadToast;
import app.ui.KataWeightConfig;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;

import com.kyleduo.switchbutton.SwitchButton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class SwitchStateAction implements Function0 {
    /**
     * Chooses the branch of invoke: 0 to 11 have their own cases, and any other value, negatives
     * included, takes the default branch.
     */
    public final int kind;
    /**
     * The dialog whose data, switch and start/stop methods the branches use.
     */
    public final GameSettingsDialog spot;

    public SwitchStateAction(GameSettingsDialog controller, int kind) {
        this.kind = kind;
        this.spot = controller;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 7: {
                GameSettingsDialog dialog = this.spot;
                // Case 7 first rejects a board whose board.boardSize is not 19 when the check on
                // the analysis engine config returns true. For example, a 13-line board with that
                // check true takes this branch, while a 19-line board falls through to the state
                // check below. This case reads gameState.board.boardSize, whereas cases 9 and
                // default read gameState.boardSize.
                if (com.bumptech.glide.e_2.p(((GameController) dialog.getData()).gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig) && ((GameController) dialog.getData()).gameState.board.boardSize != 19) {
                    SwitchButton switchButton = dialog.switchOfState;
                    if (switchButton != null) {
                        // setCheckedNoEvent flips the switch back off without calling its change
                        // listener, so no handler reacts to this reset; the toast then reports the
                        // unsupported board size.
                        switchButton.setCheckedNoEvent(false);
                        MainThreadToast.showToast(dialog.activity, R.string.unsupport_board_size);
                    } else {
                        // throwUninitializedPropertyAccessException always throws; the throw null
                        // after it only ends the branch for Java's flow analysis and never runs.
                        // The same pair guards every read of switchOfState below.
                        Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                        throw null;
                    }
                } else if (((GameController) dialog.getData()).gameState.isStateOn()) {
                    // With the state on, the search restarts in place only when the engine config
                    // in use equals the analysis config (Intrinsics.areEqual is a null-safe
                    // equals) and the engine is running. Otherwise, for example with a different
                    // config or a stopped engine, startGame runs instead. With the state off, case
                    // 7 does nothing more.
                    if (Intrinsics.areEqual(((GameController) dialog.getData()).gameState.getEngineConfig(), ((GameController) dialog.getData()).gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig)
                            && ((GameController) dialog.getData()).gameState.isEngineRunning()) {
                        ((GameController) dialog.getData()).engineController.startSearch();
                    } else {
                        dialog.startGame();
                    }
                }
                return Unit.INSTANCE;
            }
            case 9: {
                GameSettingsDialog dialog = this.spot;
                // Case 9 replaces the engine config of whichever mode is current:
                // KataWeightConfig.buildConfig(0) for a 19-line board and buildConfig(3) for any
                // other size, such as 9 or 13.
                if (((GameController) dialog.getData()).gameState.isPlayMode()) {
                    ((GameController) dialog.getData()).gameState.config.mPlayModeConfig.mPlayEngineConfig = ((GameController) dialog.getData()).gameState.boardSize == 19 ? KataWeightConfig.buildConfig(0) : KataWeightConfig.buildConfig(3);
                } else {
                    ((GameController) dialog.getData()).gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = ((GameController) dialog.getData()).gameState.boardSize == 19 ? KataWeightConfig.buildConfig(0) : KataWeightConfig.buildConfig(3);
                }
                // After the config swap, a switch that is on is turned off with setChecked, which,
                // unlike setCheckedNoEvent, goes through the change listener. Nothing happens when
                // the state is off or the switch is already off.
                if (((GameController) dialog.getData()).gameState.isStateOn()) {
                    SwitchButton switchButton = dialog.switchOfState;
                    if (switchButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                        throw null;
                    } else if (switchButton.isChecked()) {
                        SwitchButton checkedSwitch = dialog.switchOfState;
                        if (checkedSwitch != null) {
                            checkedSwitch.setChecked(false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                            throw null;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            // Cases 0, 1 and 2 share one body. When the state is on, they turn the switch on
            // through setChecked so its change listener can react; when it is off, they call
            // startGame directly.
            case 0: {
                GameSettingsDialog dialog = this.spot;
                if (((GameController) dialog.getData()).gameState.isStateOn()) {
                    SwitchButton switchButton = dialog.switchOfState;
                    if (switchButton != null) {
                        switchButton.setChecked(true);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                        throw null;
                    }
                } else {
                    dialog.startGame();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                GameSettingsDialog dialog = this.spot;
                if (((GameController) dialog.getData()).gameState.isStateOn()) {
                    SwitchButton switchButton = dialog.switchOfState;
                    if (switchButton != null) {
                        switchButton.setChecked(true);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                        throw null;
                    }
                } else {
                    dialog.startGame();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                GameSettingsDialog dialog = this.spot;
                if (((GameController) dialog.getData()).gameState.isStateOn()) {
                    SwitchButton switchButton = dialog.switchOfState;
                    if (switchButton != null) {
                        switchButton.setChecked(true);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                        throw null;
                    }
                } else {
                    dialog.startGame();
                }
                return Unit.INSTANCE;
            }
            // Cases 3 and 11 only turn off a checked switch while the state is on, with no config
            // change and no stop.
            case 3: {
                GameSettingsDialog dialog = this.spot;
                if (((GameController) dialog.getData()).gameState.isStateOn()) {
                    SwitchButton switchButton = dialog.switchOfState;
                    if (switchButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                        throw null;
                    } else if (switchButton.isChecked()) {
                        SwitchButton checkedSwitch = dialog.switchOfState;
                        if (checkedSwitch != null) {
                            checkedSwitch.setChecked(false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                            throw null;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            // Cases 4 and 10 both just call checkNetworkAndStart.
            case 4: {
                GameSettingsDialog dialog = this.spot;
                dialog.checkNetworkAndStart();
                return Unit.INSTANCE;
            }
            // Cases 5, 6 and 8 share one body: stopGame runs first, and only afterwards is a
            // checked switch turned off if the state is still on, so the switch change always
            // follows the stop.
            case 5: {
                GameSettingsDialog dialog = this.spot;
                dialog.stopGame();
                if (((GameController) dialog.getData()).gameState.isStateOn()) {
                    SwitchButton switchButton = dialog.switchOfState;
                    if (switchButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                        throw null;
                    } else if (switchButton.isChecked()) {
                        SwitchButton checkedSwitch = dialog.switchOfState;
                        if (checkedSwitch != null) {
                            checkedSwitch.setChecked(false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                            throw null;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                GameSettingsDialog dialog = this.spot;
                dialog.stopGame();
                if (((GameController) dialog.getData()).gameState.isStateOn()) {
                    SwitchButton switchButton = dialog.switchOfState;
                    if (switchButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                        throw null;
                    } else if (switchButton.isChecked()) {
                        SwitchButton checkedSwitch = dialog.switchOfState;
                        if (checkedSwitch != null) {
                            checkedSwitch.setChecked(false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                            throw null;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 8: {
                GameSettingsDialog dialog = this.spot;
                dialog.stopGame();
                if (((GameController) dialog.getData()).gameState.isStateOn()) {
                    SwitchButton switchButton = dialog.switchOfState;
                    if (switchButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                        throw null;
                    } else if (switchButton.isChecked()) {
                        SwitchButton checkedSwitch = dialog.switchOfState;
                        if (checkedSwitch != null) {
                            checkedSwitch.setChecked(false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                            throw null;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 10: {
                GameSettingsDialog dialog = this.spot;
                dialog.checkNetworkAndStart();
                return Unit.INSTANCE;
            }
            case 11: {
                GameSettingsDialog dialog = this.spot;
                if (((GameController) dialog.getData()).gameState.isStateOn()) {
                    SwitchButton switchButton = dialog.switchOfState;
                    if (switchButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                        throw null;
                    } else if (switchButton.isChecked()) {
                        SwitchButton checkedSwitch = dialog.switchOfState;
                        if (checkedSwitch != null) {
                            checkedSwitch.setChecked(false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                            throw null;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            // The default branch rebuilds only the analysis engine config, using the same choice
            // as case 9 (19 gives buildConfig(0), other sizes give buildConfig(3)), whatever the
            // mode, and it leaves the switch alone.
            default: {
                GameSettingsDialog dialog = this.spot;
                ((GameController) dialog.getData()).gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = ((GameController) dialog.getData()).gameState.boardSize == 19 ? KataWeightConfig.buildConfig(0) : KataWeightConfig.buildConfig(3);
                return Unit.INSTANCE;
            }
        }
    }
}
