/*
 * Turns a choice from a board settings list into a stored preference and an immediate visual
 * change on the settings page. The host page creates one selector per list with a kind, and the
 * list calls invoke with the chosen option index and its display text. Each branch writes the
 * index, or a value derived from it, through PreferenceUtil. It copies the text into the matching
 * label on the host, then pushes the new setting into the host's board view, heat map or root
 * layout. The custom-colour options for board and background only open the host's colour picker,
 * and ThemeColorSelector writes their preferences once a colour comes back.
 */
package app.settings;

import app.callback.Handler2;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Pair;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.forecast.AppUtils;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.media.AssetUrl;
import app.prefs.PreferenceUtil;
import app.prefs.ResourceUtils;
import audio.SoundPlayer;

import cn.garlavik.aq.lite.R;
import cn.garlavik.lib.go.board.BoardView;
import cn.garlavik.lib.go.view.HeatMapView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Applies an option picked from one of the board settings lists; {@code kind} tells which setting.
 */
public final class SettingOptionSelector implements Handler2 {
    /**
     * Page whose labels and views the branches update; they are read at call time, so each one a
     * branch touches must already be set or the Kotlin uninitialized-property exception is thrown.
     */
    public final BoardSettingsPage host;
    /**
     * Chooses the branch in invoke: 0 stone theme, 1 stone sound, 2 winrate decimals, 3 board
     * theme, 4 move numbers, 5 background, 6 next-move point, 7 coordinates, 8 point order, 9
     * stone size, 10 stone shadow; any other value falls to the heat-map style branch.
     */
    public final int kind;

    /**
     * The second argument becomes kind and is fixed for the selector's lifetime.
     */
    public SettingOptionSelector(BoardSettingsPage host, int i) {
        this.kind = i;
        this.host = host;
    }

    /**
     * p0 must be a boxed Integer option index and p1 the non-null option text; a null or wrongly
     * typed p0 throws on the cast or unboxing, and null text fails the Kotlin null check.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        int selectedId = this.kind;
        // Shared across branches: z starts false and is set true only when the picked index is 0,
        // and i starts at 3 and is read only by kind 7.
        boolean z = false;
        int i = 3;
        Unit unit = Unit.INSTANCE;
        BoardSettingsPage host = this.host;
        switch (selectedId) {
            case 0: {
                int id = (Integer) p0;
                CharSequence text = (CharSequence) p1;
                Intrinsics.checkNotNullParameter(text, "text");

                // PreferenceUtil.putInt takes the value first and the key second, the reverse of
                // getInt.
                PreferenceUtil.putInt(id, "KEY_STONE_THEME");
                TextView moveNumberTxt = host.stoneImageText;
                if (moveNumberTxt == null) {
                    // Intrinsics.throwUninitializedPropertyAccessException always throws, so the
                    // throw null after it never runs and only marks the end of the branch for the
                    // compiler.
                    Intrinsics.throwUninitializedPropertyAccessException("stoneImageTxt");
                    throw null;
                } else {
                    moveNumberTxt.setText(text);
                    host.applyBoardTheme();
                }
                break;
            }
            case 1: {
                int id = (Integer) p0;
                CharSequence text = (CharSequence) p1;
                Intrinsics.checkNotNullParameter(text, "text");

                PreferenceUtil.putInt(id, "KEY_PUT_STONE_SOUND");
                TextView soundTxt = host.soundEffectText;
                BaseActivity activity = host.activity;
                if (soundTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("putStoneSoundTxt");
                    throw null;
                } else {
                    soundTxt.setText(text);
                    // play a sample of the chosen stone sound
                    if (id != 1) {
                        // Index 1 plays move_wood, 2 plays move_pebble and 3 plays move_water;
                        // index 0 or any other value is stored and shown but plays nothing.
                        if (id != 2) {
                            if (id == 3) {
                                SoundPlayer.instance.play(activity, AssetUrl.wrap(4, String.valueOf(R.raw.move_water)));
                            }
                        } else {
                            SoundPlayer.instance.play(activity, AssetUrl.wrap(4, String.valueOf(R.raw.move_pebble)));
                        }
                    } else {
                        SoundPlayer.instance.play(activity, AssetUrl.wrap(4, String.valueOf(R.raw.move_wood)));
                    }
                }
                break;
            }
            case 2: {
                int id = (Integer) p0;
                CharSequence text = (CharSequence) p1;
                Intrinsics.checkNotNullParameter(text, "text");

                // Index 0 stores true and every other index stores false, so the list's first
                // entry must be the enabled option.
                if (id == 0) {
                    z = true;
                }
                PreferenceUtil.putBoolean("KEY_WINRATE_DISPLAY_DECIMAL", z);
                TextView winrateDisplayTxt = host.winrateDecimalText;
                if (winrateDisplayTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pointWinrateDisplayDecimalTxt");
                    throw null;
                } else {
                    winrateDisplayTxt.setText(text);
                    HeatMapView heatMapView = host.heatMapView;
                    if (heatMapView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                        throw null;
                    } else {
                        // The flag is read back from prefs rather than taken from z, so the heat
                        // map shows what was stored; the default true applies only when the key is
                        // absent.
                        heatMapView.setDisplayWinrateDecimal(PreferenceUtil.prefs.getBoolean("KEY_WINRATE_DISPLAY_DECIMAL", true));
                    }
                }
                break;
            }
            case 3: {
                int id = (Integer) p0;
                CharSequence text = (CharSequence) p1;
                Intrinsics.checkNotNullParameter(text, "text");

                // Index 0 is the custom colour entry: the picker gets three preset colours and
                // starts from the stored KEY_BOARD_COLOR, defaulting to -1. Nothing is written
                // here; the ThemeColorSelector of kind 0 stores theme 0 and the colour when one is
                // picked.
                if (id == 0) {
                    host.showColorPicker(R.string.theme_custom_color, new int[]{-1, Color.parseColor("#FFB9BEC3"), Color.parseColor("#FFD9984D")},
                            PreferenceUtil.getInt("KEY_BOARD_COLOR", -1),
                            new ThemeColorSelector(id, host, text, 0));
                } else {
                    PreferenceUtil.putInt(id, "KEY_BOARD_THEME");
                    TextView boardImageTxt = host.boardImageText;
                    if (boardImageTxt == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boardImageTxt");
                        throw null;
                    } else {
                        boardImageTxt.setText(text);
                        TextView boardImageTxt2 = host.boardImageText;
                        if (boardImageTxt2 != null) {
                            // Removes the colour swatch that ThemeColorSelector puts at the end of
                            // this label, so a preset theme does not keep showing an old custom
                            // colour; the board theme is reapplied afterwards.
                            boardImageTxt2.setCompoundDrawables(null, null, null, null);
                            host.applyBoardTheme();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("boardImageTxt");
                            throw null;
                        }
                    }
                }
                break;
            }
            case 4: {
                int id = (Integer) p0;
                CharSequence text = (CharSequence) p1;
                Intrinsics.checkNotNullParameter(text, "text");

                PreferenceUtil.putInt(id, "KEY_MOVE_NUMBER_STYLE");
                TextView moveNumberTxt2 = host.moveNumberText;
                if (moveNumberTxt2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("moveNumberTxt");
                    throw null;
                } else {
                    moveNumberTxt2.setText(text);
                    BoardView boardView = host.boardView;
                    if (boardView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    } else {
                        // Default style 2 is used only if the key is missing; the value was
                        // written just above.
                        boardView.setDrawNumberStyle(PreferenceUtil.getInt("KEY_MOVE_NUMBER_STYLE", 2));
                    }
                }
                break;
            }
            case 5: {
                int id = (Integer) p0;
                CharSequence text = (CharSequence) p1;
                Intrinsics.checkNotNullParameter(text, "text");

                if (id == 0) {
                    // Presets are the app's background and foreground colour resources plus the
                    // same two parsed colours offered for the board. The picker starts from the
                    // stored background colour, or the background resource when none is stored,
                    // and the chosen colour goes to ThemeColorSelector's non-zero branch.
                    int[] availableColors = {ResourceUtils.getColor(R.color.background), ResourceUtils.getColor(R.color.foreground), Color.parseColor("#FFB9BEC3"), Color.parseColor("#FFD9984D")};
                    SharedPreferences sharedPreferences = PreferenceUtil.prefs;
                    host.showColorPicker(R.string.theme_custom_color, availableColors,
                            PreferenceUtil.getInt("KEY_BACKGROUND_COLOR", ResourceUtils.getColor(R.color.background)),
                            new ThemeColorSelector(id, host, text, 1));
                } else {
                    // As in kind 3, this branch clears the compound drawable, so a swatch set
                    // earlier by a custom background colour does not stay on the label.
                    PreferenceUtil.putInt(id, "KEY_BACKGROUND_THEME");
                    TextView backgroundImageTxt = host.backgroundImageText;
                    if (backgroundImageTxt == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("backgroundImageTxt");
                        throw null;
                    } else {
                        backgroundImageTxt.setText(text);
                        backgroundImageTxt.setCompoundDrawables(null, null, null, null);
                        RelativeLayout relativeLayout = host.rootLayout;
                        if (relativeLayout != null) {
                            // Runs only after the background theme is stored and the label
                            // updated.
                            com.bumptech.glide.AppHelper.setBoardBackground(relativeLayout);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("primaryContent");
                            throw null;
                        }
                    }
                }
                break;
            }
            case 6: {
                int id = (Integer) p0;
                CharSequence text = (CharSequence) p1;
                Intrinsics.checkNotNullParameter(text, "text");

                if (id == 0) {
                    z = true;
                }
                PreferenceUtil.putBoolean("KEY_SHOW_NEXT_NODE_POINT", z);
                TextView nextMovePointTxt = host.nextMovePointText;
                if (nextMovePointTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nextMovePointTxt");
                    throw null;
                } else {
                    nextMovePointTxt.setText(text);
                    // When enabled, the board gets a one-element forecast list. Its pair holds
                    // AppUtils.rangeOf over the move coordinates of the node from stoneShadowLazy
                    // and the board size of the game from stoneImageLazy, flagged FALSE. Reading
                    // these lazy values creates them if needed. Disabling passes null, which
                    // clears the forecasts.
                    if (PreferenceUtil.prefs.getBoolean("KEY_SHOW_NEXT_NODE_POINT", true)) {
                        BoardView boardView2 = host.boardView;
                        if (boardView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("boardView");
                            throw null;
                        } else {
                            ArrayList forecasts = new ArrayList<>();
                            forecasts.add(new Pair<>(AppUtils.rangeOf(((SgfNode2) host.stoneShadowLazy.getValue()).getMoveCoords(), ((SgfGame) host.stoneImageLazy.getValue()).getBoardSize()), Boolean.FALSE));
                            boardView2.setForecasts(forecasts);
                        }
                    } else {
                        BoardView boardView3 = host.boardView;
                        if (boardView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("boardView");
                            throw null;
                        } else {
                            boardView3.setForecasts(null);
                        }
                    }
                }
                break;
            }
            case 7: {
                int id = (Integer) p0;
                CharSequence text = (CharSequence) p1;
                Intrinsics.checkNotNullParameter(text, "text");

                // options 2 and 3 are stored with their values swapped
                switch (id) {
                    // Index 2 keeps i at its initial 3 and index 3 sets 2, so picking 2 stores 3
                    // and picking 3 stores 2; any other index, including negatives or values above
                    // 3, is stored unchanged.
                    case 2:
                        break;
                    case 3:
                        i = 2;
                        break;
                    default:
                        i = id;
                        break;
                }
                PreferenceUtil.putInt(i, "KEY_BOARD_COORDS_STYLE");
                TextView boardCoordsTxt = host.boardCoordinateText;
                if (boardCoordsTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardCoordsTxt");
                    throw null;
                } else {
                    boardCoordsTxt.setText(text);
                    BoardView boardView4 = host.boardView;
                    if (boardView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    } else {
                        // The board reads the stored style back, defaulting to 0 when the key is
                        // absent.
                        boardView4.setDrawCoordinateStyle(PreferenceUtil.getInt("KEY_BOARD_COORDS_STYLE", 0));
                    }
                }
                break;
            }
            case 8: {
                int id = (Integer) p0;
                CharSequence text = (CharSequence) p1;
                Intrinsics.checkNotNullParameter(text, "text");

                if (id == 0) {
                    z = true;
                }
                PreferenceUtil.putBoolean("KEY_POINT_ORDER", z);
                TextView pointOrderTxt = host.analysisPointOrderText;
                if (pointOrderTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pointOrderTxt");
                    throw null;
                } else {
                    pointOrderTxt.setText(text);
                    HeatMapView heatMapView2 = host.heatMapView;
                    if (heatMapView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                        throw null;
                    } else {
                        // Index 0 enables the drawing order on the heat map, any other index
                        // disables it.
                        heatMapView2.setDrawOrder(PreferenceUtil.prefs.getBoolean("KEY_POINT_ORDER", true));
                    }
                }
                break;
            }
            case 9: {
                int id = (Integer) p0;
                CharSequence text = (CharSequence) p1;
                Intrinsics.checkNotNullParameter(text, "text");

                PreferenceUtil.putInt(id, "KEY_STONE_SIZE");
                TextView stoneSizeTxt = host.stoneSizeText;
                if (stoneSizeTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("stoneSizeTxt");
                    throw null;
                } else {
                    stoneSizeTxt.setText(text);
                    // Index n from 0 to 3 gives a stone space of 2n, that is 0, 2, 4 or 6; any
                    // other index is still stored and shown in the label, but the board's spacing
                    // stays unchanged.
                    if (id == 0) {
                        BoardView boardView5 = host.boardView;
                        if (boardView5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("boardView");
                            throw null;
                        } else {
                            boardView5.setStoneSpace(0);
                        }
                    } else if (id == 1) {
                        BoardView boardView6 = host.boardView;
                        if (boardView6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("boardView");
                            throw null;
                        } else {
                            boardView6.setStoneSpace(2);
                        }
                    } else if (id == 2) {
                        BoardView boardView7 = host.boardView;
                        if (boardView7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("boardView");
                            throw null;
                        } else {
                            boardView7.setStoneSpace(4);
                        }
                    } else if (id == 3) {
                        BoardView boardView8 = host.boardView;
                        if (boardView8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("boardView");
                            throw null;
                        } else {
                            boardView8.setStoneSpace(6);
                        }
                    }
                }
                break;
            }
            case 10: {
                int id = (Integer) p0;
                CharSequence text = (CharSequence) p1;
                Intrinsics.checkNotNullParameter(text, "text");

                if (id == 0) {
                    z = true;
                }
                PreferenceUtil.putBoolean("KEY_STONE_SHADOW", z);
                TextView stoneShadowTxt = host.stoneShadowText;
                if (stoneShadowTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("stoneShadowTxt");
                    throw null;
                } else {
                    stoneShadowTxt.setText(text);
                    BoardView boardView9 = host.boardView;
                    if (boardView9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    } else {
                        // As with the other boolean options, index 0 turns shadows on and the
                        // stored value is read back, with default true.
                        boardView9.setStoneShadowOn(PreferenceUtil.prefs.getBoolean("KEY_STONE_SHADOW", true));
                    }
                }
                break;
            }
            // Reached for every kind outside 0 to 10, so an unexpected kind always changes the
            // heat-map style.
            default: {
                int id = (Integer) p0;
                CharSequence text = (CharSequence) p1;
                Intrinsics.checkNotNullParameter(text, "text");

                PreferenceUtil.putInt(id, "KEY_HEAT_MAP_STYLE");
                TextView pointStyleTxt = host.analysisPointStyleText;
                if (pointStyleTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pointStyleTxt");
                    throw null;
                } else {
                    pointStyleTxt.setText(text);
                    HeatMapView heatMapView3 = host.heatMapView;
                    if (heatMapView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                        throw null;
                    } else {
                        // The heat map gets the stored style, with default 0 when the key is
                        // absent.
                        heatMapView3.setHeatMapStyle(PreferenceUtil.getInt("KEY_HEAT_MAP_STYLE", 0));
                    }
                }
                break;
            }
        }
        // Always returns Unit, because the list callback expects a Kotlin function result.
        return unit;
    }
}
