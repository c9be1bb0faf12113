/*
 * Runs a camera screen that reads a Go board from a photo and turns it into a game record.
 * onCreate wires the views and requests the camera permission. onStart opens camera 0 once that
 * permission is held, and onStop stops and releases it, so the device is held only while the
 * screen is visible. openCamera calls configureCamera for orientation, preview size, flash and
 * focus, then hands the camera and its preview size to a render pipeline bound to the preview
 * view. importPhoto runs recognition on a KifuSnapThread and posts its outcome back through
 * runOnUiThread.
 */
package cn.garlavik.aq.module.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.camera.CameraClickHandler;
import app.camera.CameraLambda;
import app.camera.PinchTracker;
import kotlin.LazyKt;
import app.compare.CrashCallback;
import app.game.SgfConverter;
import app.game2.Defaults;
import app.gl.ScaleType;
import app.multi.TaggedState;
import app.permission.PermissionRequester;
import app.permission.PermissionResultCallback;
import app.permission.StoragePermissions;
import app.prefs.DeviceInfoProvider;
import app.prefs.MainThreadToast;
import app.prefs.PreferenceUtil;
import app.render.RenderPipeline;
import app.sgf.item.SgfItemHolder;
import app.util.AppUtils;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.photocount.PhotoCountActivity;
import cn.garlavik.aq.view.SplitView;
import cn.garlavik.lib.ezfilter.core.environment.SurfaceFitView;

import com.bumptech.glide.e_2;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kifusnap.KifuSnapThread;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.angmarch.views.NiceSpinner;

public final class CameraActivity extends BaseActivity {

    public SurfaceFitView cameraPreview;

    public SplitView splitView;

    public NiceSpinner cameraRecognizerSpinner;

    public CheckBox autoSaveCheckBox;

    /**
     * The single open camera; it is null before the first open and after onStop, and every use
     * checks for null.
     */
    public Camera camera;

    /**
     * The id given to both Camera.open and Camera.getCameraInfo, so the orientation that is read
     * matches the device that was opened.
     */
    public static final int DEFAULT_INDEX = 0;

    public final PinchTracker frameProcessor = new PinchTracker();

    /**
     * The pipeline returned by attachPreview, replaced each time openCamera succeeds.
     */
    public RenderPipeline cameraSession;

    /**
     * A lazily read source code: 0 returns the SGF as this screen's result, 2 also reports a usage
     * event in onCreate, and any non-zero value forwards the SGF to the photo count screen.
     */
    public final Lazy sourceType = LazyKt.lazy(new CameraLambda(this, 0));

    public final void openCamera() {
        // Stopping and releasing any held camera first lets this run again on each onStart without
        // Camera.open failing on a device that is still held.
        try {
            Camera camera = this.camera;
            if (camera != null) {
                camera.stopPreview();
            }

            Camera camera2 = this.camera;
            if (camera2 != null) {
                camera2.release();
            }

            this.camera = Camera.open(DEFAULT_INDEX);
            // Parameters are applied before the preview size is read back, so previewSize reflects
            // what configureCamera set.
            configureCamera();

            Camera camera3 = this.camera;
            Camera.Size previewSize = null;
            Camera.Parameters parameters = camera3 != null ? camera3.getParameters() : null;
            if (parameters != null) {
                previewSize = parameters.getPreviewSize();
            }

            // The holder gets an empty list, a main-looper Handler, the camera and its preview
            // size; attachPreview then binds it to the preview view and returns the pipeline.
            SgfItemHolder sgfItemHolder = new SgfItemHolder();
            sgfItemHolder.gameName = new ArrayList<>();
            sgfItemHolder.blackName = new Handler(Looper.getMainLooper());
            sgfItemHolder.whiteName = camera3;
            sgfItemHolder.resultView = previewSize;

            SurfaceFitView surfaceFitView = this.cameraPreview;
            if (surfaceFitView != null) {
                this.cameraSession = sgfItemHolder.attachPreview(surfaceFitView);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("cameraPreview");
            }
        } catch (Exception e) {
            // Failures, including a refused Camera.open or the uninitialised-preview throw, are
            // printed and swallowed, so the screen stays open and cameraSession keeps its earlier
            // value.
            e.printStackTrace();
        }

    }

    /**
     * A photo (picked from the album, or the shutter's frame) goes to the board recogniser chosen in
     * the spinner. The position it reads is kept as an SGF file and handed on: back to the game
     * screen (ACTION 0) as the result's data, else to the photo count with the photo.
     */
    public final void importPhoto(String photo) {
        // A BooleanRef gives the lambdas one mutable flag: the dialog's cancel listener sets it,
        // it is passed to KifuSnapThread, and the empty-result check reads it.
        Ref.BooleanRef cancelled = new Ref.BooleanRef();
        // The last two arguments make the dialog cancelable by back press and hook the cancel
        // listener; taps outside the dialog are refused on the next line.
        ProgressDialog progressDialog = ProgressDialog.show(this, "", "", false, true, dialog -> cancelled.element = true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Recognition type is 0 when the local-snap preference is on, else 1; the preference is
        // off when it was never set.
        int type = PreferenceUtil.prefs.getBoolean("KEY_LOCAL_KIFU_SNAP", false) ? 0 : 1;
        // The photo is passed as a file URI, and the callback sends every view and activity call
        // through runOnUiThread.
        new KifuSnapThread(this, Uri.fromFile(new File(photo)), 19, type, cancelled, progressDialog, game -> {
            // No stone read: the tip instead of an empty board, unless cancelled (DispatchAction 10's case).
            if (game.isEmpty()) {
                runOnUiThread(() -> {
                    if (!cancelled.element) MainThreadToast.showToastRes(R.string.tips_detect_empty);
                });
                return Unit.INSTANCE;
            }
            // Kept in the hand-off folder whose files are dropped after a day (as the photo count's).
            File sgf = new File((String) Defaults.lazySixth.getValue(), "snap_" + System.currentTimeMillis() + ".sgf");
            SgfConverter.saveToFile(game, sgf);
            runOnUiThread(() -> {
                if (((Number) sourceType.getValue()).intValue() == 0) {
                    // RESULT_OK with the SGF file URI as its data lets the caller open the file
                    // directly.
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(sgf)));
                } else {
                    startActivity(new Intent(this, PhotoCountActivity.class).putExtra("KEY_SGF", sgf.getPath()).putExtra("KEY_IMAGE", photo));
                }
                // finish runs in both branches, so this screen leaves the stack once an SGF has
                // been written.
                finish();
            });
            return Unit.INSTANCE;
        }).start();
    }

    public final void configureCamera() {
        try {
            Camera camera = this.camera;
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null) {
                    // 2 is Configuration.ORIENTATION_LANDSCAPE, so both portrait and undefined
                    // orientations take this branch.
                    if (getResources().getConfiguration().orientation != 2) {
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(DEFAULT_INDEX, cameraInfo);
                        parameters.set("orientation", "portrait");
                        // "rotation" 90 asks the camera to turn captured pictures a quarter turn,
                        // while setDisplayOrientation below turns the preview clockwise by the
                        // sensor's mounting angle from CameraInfo, e.g. 90 degrees.
                        parameters.set("rotation", 90);
                        int i = cameraInfo.orientation;
                        Camera camera2 = this.camera;
                        if (camera2 != null) {
                            camera2.setDisplayOrientation(i);
                        }
                        SurfaceFitView surfaceFitView = this.cameraPreview;
                        if (surfaceFitView != null) {
                            surfaceFitView.e(DEFAULT_INDEX);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("cameraPreview");
                        }
                    } else {
                        // Landscape keeps the preview unrotated, with a display orientation of 0.
                        parameters.set("orientation", "landscape");
                        Camera camera3 = this.camera;
                        if (camera3 != null) {
                            camera3.setDisplayOrientation(DEFAULT_INDEX);
                        }
                        SurfaceFitView surfaceFitView2 = this.cameraPreview;
                        if (surfaceFitView2 != null) {
                            surfaceFitView2.e(1);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("cameraPreview");
                        }
                    }

                    List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
                    // A null size list throws here, and the Throwable catch absorbs it before any
                    // parameter is applied.
                    Intrinsics.checkNotNull(supportedPreviewSizes);
                    if (!supportedPreviewSizes.isEmpty()) {
                        Camera.Size size = pickPreviewSize(this, supportedPreviewSizes);
                        parameters.setPreviewSize(size.width, size.height);
                    } else {
                        // 640x480 is used when the device reports no preview sizes.
                        parameters.setPreviewSize(640, 480);
                    }

                    List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                    // Flash and focus are changed only when the device lists the mode, because
                    // setParameters throws on an unsupported value and the whole batch would be
                    // lost.
                    if (supportedFlashModes != null && supportedFlashModes.contains("auto")) {
                        parameters.setFlashMode("auto");
                    }

                    List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                    if (supportedFocusModes != null && supportedFocusModes.contains("continuous-picture")) {
                        parameters.setFocusMode("continuous-picture");
                    }

                    Camera camera4 = this.camera;
                    if (camera4 != null) {
                        // No change reaches the camera until this single setParameters call.
                        camera4.setParameters(parameters);
                    }
                }
            }
        } catch (Throwable th) {
            // Errors are printed and swallowed, and the camera keeps whatever parameters it last
            // accepted.
            th.printStackTrace();
        }
    }

    /**
     * Picks, among sizes with width 640–1440 and height 480–1080, the one whose width/height ratio
     * lies closest to 0.75, preferring the larger area on ties. If no size fits those bounds it
     * returns the first listed size, so the list must not be empty.
     */
    public static Camera.Size pickPreviewSize(CameraActivity cameraActivity, List list) {
        Iterable iterable = list;
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            Camera.Size size = (Camera.Size) obj;
            if (size.width >= 640 && size.height >= 480 && size.width <= 1440 && size.height <= 1080) {
                arrayList.add(obj);
            }
        }
        ArrayList<Camera.Size> arrayList2 = arrayList;
        Iterator it = arrayList2.iterator();
        Camera.Size size2 = null;
        float minDiff = Float.MAX_VALUE;
        while (it.hasNext()) {
            Camera.Size size3 = (Camera.Size) it.next();
            int label = size3.width;
            // diff is the ratio's distance from 0.75 as a percentage: 1280x720 gives |0.75 −
            // 1.778| / 0.75 × 100 ≈ 137.0, while 960x720 gives |0.75 − 1.333| / 0.75 × 100 ≈ 77.8,
            // so 960x720 wins.
            float diff = Math.abs(0.75f - (float) label / size3.height) / 0.75f * 100;
            // A candidate replaces the current pick if its gap is smaller, or if its gap is equal
            // and its area no smaller. The first candidate always wins, because the pick starts null with area 0
            // and minDiff starts at Float.MAX_VALUE. Equal gaps go to the larger size, so
            // 1440x1080 beats 640x480. Areas stay far below int overflow, at most 1,555,200.
            if (diff <= minDiff) {
                int area1 = label * size3.height;
                int area2 = size2 != null ? size2.width : 0;
                Camera.Size selectedSize = size2;
                int selectedHeight = selectedSize != null ? selectedSize.height : 0;
                int selectedArea = area2 * selectedHeight;
                if (diff < minDiff || area1 >= selectedArea) {
                    size2 = size3;
                    minDiff = diff;
                }
            }
        }
        return size2 == null ? (Camera.Size) list.get(0) : size2;
    }

    /**
     * Replaces the base bar styling with a dark look: both bars #FF111111, light icons, and
     * content kept clear of the bars.
     */
    @Override
    public final void applyStatusBarStyle() {
        ImmersionBar bar = ImmersionBar.with(this);
        // Start from fresh bar parameters, then apply the dark bar colors
        bar.reset();
        bar.fitsSystemWindows(true);
        bar.statusBarDarkFont(false);
        bar.statusBarColorInt(Color.parseColor("#FF111111"));
        bar.navigationBarColorInt(Color.parseColor("#FF111111"));
        bar.navigationBarDarkIcon(false);
        // None of the settings above take effect until init applies them.
        bar.init();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below needs this layout to be set first.
        setContentView(R.layout.activity_camera);

        e_2.b(findViewById(R.id.cancel), new CameraClickHandler(this, 0));

        View view = findViewById(R.id.render_view);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        cameraPreview = (SurfaceFitView) view;
        cameraPreview.setScaleType(ScaleType.FIT_CENTER);
        SurfaceFitView preview = cameraPreview;
        if (preview == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPreview");
            throw null;
        }
        preview.d(0.75f);
        View previewView = cameraPreview;
        if (previewView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPreview");
            throw null;
        }
        previewView.setOnTouchListener(new androidx.core.view.d_2(1, this));

        View splitViewView = findViewById(R.id.split);
        Intrinsics.checkNotNullExpressionValue(splitViewView, "findViewById(...)");
        splitView = (SplitView) splitViewView;

        View recognizerTitle = findViewById(R.id.recognizer_title);
        Intrinsics.checkNotNullExpressionValue(recognizerTitle, "findViewById(...)");
        e_2.b((TextView) recognizerTitle, new CameraClickHandler(this, 1));

        View recognizerView = findViewById(R.id.recognizer);
        Intrinsics.checkNotNullExpressionValue(recognizerView, "findViewById(...)");
        NiceSpinner spinner = (NiceSpinner) recognizerView;
        cameraRecognizerSpinner = spinner;
        // The spinner gets 10 dp of left padding and 2 dp of right padding, keeping its current
        // top and bottom padding.
        spinner.setPadding(AppUtils.dpToPx(10), spinner.getPaddingTop(), AppUtils.dpToPx(2), spinner.getPaddingBottom());
        NiceSpinner recognizerSpinner = this.cameraRecognizerSpinner;
        if (recognizerSpinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraRecognizerSpinner");
            throw null;
        }
        recognizerSpinner.setOnSpinnerItemSelectedListener(new CrashCallback(16));

        View shutterView = findViewById(R.id.shutter);
        Intrinsics.checkNotNullExpressionValue(shutterView, "findViewById(...)");
        e_2.c((ImageView) shutterView, new CameraClickHandler(this, 2), 7);

        View albumView = findViewById(R.id.album);
        Intrinsics.checkNotNullExpressionValue(albumView, "findViewById(...)");
        e_2.c((ImageView) albumView, new CameraClickHandler(this, 3), 7);

        View autoSaveView = findViewById(R.id.auto_save);
        Intrinsics.checkNotNullExpressionValue(autoSaveView, "findViewById(...)");
        autoSaveCheckBox = (CheckBox) autoSaveView;
        // The auto-save box starts from "KEY_KIFU_SNAP_AUTO_SAVE" and is checked when that key was
        // never set.
        autoSaveCheckBox.setChecked(PreferenceUtil.prefs.getBoolean("KEY_KIFU_SNAP_AUTO_SAVE", true));

        // Only source 2 reports the "photo_counting" event, once for each onCreate.
        if (((Number) sourceType.getValue()).intValue() == 2) {
            TaggedState taggedState = new TaggedState(8);
            taggedState.second = "2028";
            taggedState.putParam("item", "photo_counting");
            taggedState.reportEvent();
        }

        CameraLambda openCameraAction = new CameraLambda(this, 1);
        String[] permissions = StoragePermissions.storagePermissions;
        DeviceInfoProvider permanentlyDeniedAction = new DeviceInfoProvider(7);
        DeviceInfoProvider grantedAction = new DeviceInfoProvider(7);
        // Only the camera permission is requested; PermissionRequester intercepts the request, and
        // PermissionResultCallback receives CameraLambda(this, 1) and two DeviceInfoProvider(7)
        // objects as the actions it can run.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .interceptor(new PermissionRequester())
                .request(new PermissionResultCallback(openCameraAction, grantedAction, permanentlyDeniedAction, 0));
    }

    @Override
    public final void onStart() {
        super.onStart();
        String[] permissions = StoragePermissions.storagePermissions;
        // Opens the camera only when permission is already granted; on a first launch the request
        // made in onCreate handles the outcome, and after an onStop this reopens the camera
        // released there.
        if (XXPermissions.isGranted(this, "android.permission.CAMERA")) {
            openCamera();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        try {
            Camera camera = this.camera;
            if (camera != null) {
                // The preview is stopped before release, so the device is free for other apps
                // while this screen is hidden.
                camera.stopPreview();
            }

            Camera camera2 = this.camera;
            if (camera2 != null) {
                camera2.release();
            }

            // Clearing the field makes later openCamera and onStop calls skip the released object,
            // since any call on a released Camera throws.
            this.camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
