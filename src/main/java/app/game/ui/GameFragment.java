/*
 * Wires the game screen's buttons to GameMenuAction handlers and opens SGF records for the game.
 * The constructor looks up each button in the host activity and attaches a handler whose kind
 * selects its behaviour. It hides the flash, hawk and camera buttons, and shows the no-ad button
 * only when the remote config allows it. Outside the Google channel it also starts a Bmob query
 * handled by AppVersionFindListener and UpdateCheckAction. openFile applies its mask and launches
 * loadBoard in a coroutine on the activity, readSgf parses a file into an SgfGame, and getString
 * and controller expose inherited helpers to the handlers.
 */
package app.game.ui;

import android.view.View;
import android.widget.ImageView;

import cn.bmob.v3.BmobQuery;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;

import com.bumptech.glide.e_2;

import app.base.ActivityModule;
import app.base.BaseController;
import app.game.SgfConverter;
import app.game.SgfGame;
import cn.garlavik.lib.base.util.FileUtil;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import app.base.BaseActivity;
import app.client.CommonUtilsKt;
import app.listener.SwitchSupplier;
import app.prefs.PreferenceUtil;
import app.presenter.SettingsPresenter;
import kotlin.jvm.internal.Intrinsics;
import app.ui.AbConfigs;
import app.ui.AppVersionFindListener;
import app.ui.UpdateCheckAction;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class GameFragment extends ActivityModule {

    public final SettingsPresenter storageHelper;

    /**
     * Camera button; its handler is GameMenuAction kind 8, but the constructor hides it together
     * with spaceCamera.
     */
    public final ImageView btnCamera;

    public final View spaceCamera;

    /**
     * Handler kind 2; hidden as soon as it is wired.
     */
    public final ImageView btnFlashAnalysis;

    /**
     * Handler kind 4; also hidden right after wiring.
     */
    public final ImageView btnHawkEye;

    /**
     * Handler kind 9, which GameMenuAction routes to its default no-ad branch; visible only when
     * ENABLE_NO_AD is "true".
     */
    public final ImageView btnNoAd;

    /**
     * Spacer whose visibility is computed from the same config key as btnNoAd.
     */
    public final View spaceNoAd;


    public GameFragment(GameActivity baseActivity, GameController gameController, SettingsPresenter storageHelper) {

        super(baseActivity, gameController);

        // Runs after super, so a null gameController has already reached ActivityModule before
        // this check reports it under the name "data".
        Intrinsics.checkNotNullParameter(gameController, "data");
        Intrinsics.checkNotNullParameter(storageHelper, "storageHelper");
        this.storageHelper = storageHelper;

        // Every view below is searched in this activity, so its content view must already hold
        // these ids or the constructor throws.
        BaseActivity host = this.activity;
        ImageView imageView = (ImageView) host.findViewById(R.id.menu);
        if (imageView != null) {
            // The menu view gets kind 0, the main-menu popup in GameMenuAction.
            e_2.c(imageView, new GameMenuAction(this, 0), 7);
            this.btnFlashAnalysis = (ImageView) host.findViewById(R.id.flash);
            ImageView imageView2 = this.btnFlashAnalysis;
            if (imageView2 != null) {
                e_2.c(imageView2, new GameMenuAction(this, 2), 7);
                ImageView imageView3 = this.btnFlashAnalysis;
                if (imageView3 != null) {
                    // 8 is View.GONE, so the flash button is wired but hidden and takes no space.
                    imageView3.setVisibility(8);
                    this.btnHawkEye = (ImageView) host.findViewById(R.id.hawk);
                    ImageView imageView4 = this.btnHawkEye;
                    if (imageView4 != null) {
                        e_2.c(imageView4, new GameMenuAction(this, 4), 7);
                        ImageView imageView5 = this.btnHawkEye;
                        if (imageView5 != null) {
                            imageView5.setVisibility(8);
                            ImageView imageView6 = (ImageView) host.findViewById(R.id.share);
                            if (imageView6 != null) {
                                e_2.b(imageView6, new GameMenuAction(this, 5));
                                ImageView imageView7 = (ImageView) host.findViewById(R.id.save);
                                if (imageView7 != null) {
                                    // Save gets kind 6 (the save dialog) and open gets kind 7 (the
                                    // load popup).
                                    e_2.c(imageView7, new GameMenuAction(this, 6), 7);
                                    ImageView imageView8 = (ImageView) host.findViewById(R.id.open);
                                    if (imageView8 != null) {
                                        e_2.c(imageView8, new GameMenuAction(this, 7), 7);
                                        this.btnCamera = (ImageView) host.findViewById(R.id.camera);
                                        ImageView imageView9 = this.btnCamera;
                                        if (imageView9 != null) {
                                            e_2.c(imageView9, new GameMenuAction(this, 8), 7);
                                            this.spaceCamera = host.findViewById(R.id.camera_space);
                                            ImageView imageView10 = this.btnCamera;
                                            if (imageView10 != null) {
                                                // The camera button and its spacer are hidden
                                                // together, so no gap is left where the button would
                                                // be.
                                                imageView10.setVisibility(8);
                                                View view = this.spaceCamera;
                                                if (view != null) {
                                                    view.setVisibility(8);
                                                    this.btnNoAd = (ImageView) host.findViewById(R.id.no_ad);
                                                    ImageView imageView11 = this.btnNoAd;
                                                    if (imageView11 != null) {
                                                        e_2.c(imageView11, new GameMenuAction(this, 9), 7);
                                                        this.spaceNoAd = host.findViewById(R.id.no_ad_space);
                                                        ImageView imageView12 = this.btnNoAd;
                                                        if (imageView12 != null) {
                                                            // 0 is View.VISIBLE and 8 is View.GONE; areEqual
                                                            // compares exactly, so a missing value or a
                                                            // different spelling such as "TRUE" hides the
                                                            // button.
                                                            int visibility = Intrinsics.areEqual(AbConfigs.getConfigValue("ENABLE_NO_AD"), "true") ? 0 : 8;
                                                            imageView12.setVisibility(visibility);
                                                            View view2 = this.spaceNoAd;
                                                            if (view2 != null) {
                                                                // The spacer reads the same key again, so it matches
                                                                // the button as long as the value does not change
                                                                // between the two reads.
                                                                int visibility2 = Intrinsics.areEqual(AbConfigs.getConfigValue("ENABLE_NO_AD"), "true") ? 0 : 8;
                                                                view2.setVisibility(visibility2);
                                                                // The registered listener ignores every focus
                                                                // change.
                                                                host.getWindow().getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener(new EmptyWindowFocusListener());
                                                                // Defaults to 0 when the key was never stored; the
                                                                // value goes to UpdateCheckAction.
                                                                int sIgnoreVersion = PreferenceUtil.getInt("KEY_UPDATE_IGNORE_VERSION", 0);
                                                                // Only builds outside the Google channel run this
                                                                // Bmob query.
                                                                if (!CommonUtilsKt.isGoogleChannel()) {
                                                                    boolean isForceUpdated = false;
                                                                    // The action is built with false, the stored version
                                                                    // and the host activity.
                                                                    UpdateCheckAction action = new UpdateCheckAction(isForceUpdated, sIgnoreVersion, host);
                                                                    SwitchSupplier supplier = new SwitchSupplier(5);
                                                                    // findObjects returns at once and delivers its
                                                                    // result to AppVersionFindListener, which holds both
                                                                    // the supplier and the action.
                                                                    new BmobQuery().findObjects(new AppVersionFindListener(supplier, action));
                                                                }
                                                            } else {
                                                                // Each else branch names the property whose view was
                                                                // not found. A layout without one of these ids stops
                                                                // the constructor at the first absent view, and the
                                                                // views after it are never wired; the open button is
                                                                // reported as "btnLoad".
                                                                Intrinsics.throwUninitializedPropertyAccessException("spaceNoAd");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("btnNoAd");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("btnNoAd");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("spaceCamera");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("btnCamera");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("btnCamera");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("btnLoad");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("btnShare");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnHawkEye");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnHawkEye");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnFlashAnalysis");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnFlashAnalysis");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnMenu");
            throw null;
        }
    }

    // Bit 2 of the mask drops the context, bit 4 drops allowDuplicate
    public static void openFile(GameFragment gameFragment, String path, String context, boolean allowDuplicate, int mask) {
        // Example: mask 30 has both bits set (30 & 2 = 2, 30 & 4 = 4), so the context becomes
        // null; mask 0 keeps it as passed.
        String fileContext = (mask & 2) != 0 ? null : context;
        // With mask 30 this is false whatever allowDuplicate was; with mask 0 it is allowDuplicate
        // unchanged.
        boolean duplicate = (mask & 4) != 0 ? false : allowDuplicate;
        // The remaining loadBoard arguments are fixed here as false and -1.
        BuildersKt.launch(gameFragment.activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> LoadBoardCoroutineKt.loadBoard(gameFragment, path, fileContext, duplicate, false, -1, continuation));
    }

    /**
     * Reads the SGF file at path in its detected charset. A failed read gives null, and loadBoard
     * then shows the load-failed message.
     */
    public final SgfGame readSgf(String path) {
        // A null or empty path returns null before any file is opened.
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            File file = new File(path);
            // The charset is detected from the file itself before the stream is parsed; a missing
            // file makes FileInputStream throw, which lands in the catch below.
            SgfGame sgf = SgfConverter.readSgf(new BufferedInputStream(new FileInputStream(file)), FileUtil.detectCharset(file));
            // A file without a node (empty, or text that is no record) gives no game either.
            return sgf.root == null ? null : sgf;
        } catch (Exception e) {
            // Any exception, including a parse failure, is printed and turned into a null result
            // instead of reaching the caller.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a kifu kept as a file (a pasted record saved by ClipboardKifuLoader, a fetched one),
     * as any record is opened: the current game is saved first and the file becomes the record's.
     */
    public final void loadKifu(String path) {
        // Mask 0 passes the arguments through unchanged, so loadBoard receives a null context and
        // false for duplicates.
        openFile(this, path, null, false, 0);
    }

    /**
     * Public wrapper over the inherited getString2, so GameMenuAction and the other handlers can
     * resolve string resources through the fragment.
     */
    public final String getString(int resId) {
        return getString2(resId);
    }

    /**
     * Exposes the inherited controller as a BaseController to code that holds only the fragment.
     */
    public final BaseController controller() {
        return getController();
    }

}
