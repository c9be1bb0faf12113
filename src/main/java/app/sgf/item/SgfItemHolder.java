/*
 * One object plays four unrelated roles over the same five fields. As a dependency factory it
 * builds a DefaultScheduler from five providers. As a load-more list item it binds a game's header
 * properties into five text views. It also asks a bound remote service for an ID keyed by package
 * name and signature hash, and it attaches a camera preview to a render host. Each role expects
 * the fields to hold its own types, so a method run against fields filled for another role fails
 * with ClassCastException.
 */
package app.sgf.item;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.DispatchRunnable;

import cn.garlavik.aq.lite.R;
import cn.garlavik.lib.ezfilter.core.environment.SurfaceFitView;

import app.loadmore.LoadMoreItem;

import app.game.SgfGame;
import app.game.SgfNode;

import app.ipc.BinderInterface;
import app.ipc.BinderProxy;

import app.camera2.CameraPreviewTexture;

import kotlin.jvm.internal.Intrinsics;

import l2.RenderMarker;
import render.RenderNode;
import app.render.RenderPipeline;

import app.gl.RenderHost;
import android.opengl.GLSurfaceView;

import o2.RenderTask;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

import javax.inject.Provider;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/* The fields are shared between the roles this class plays; each method casts them to what it needs. */
public final class SgfItemHolder implements LoadMoreItem, Factory {
    /**
     * By role: the factory stores providers in all five fields; the list item stores the text
     * views; getOuid uses gameName as the binder, blackName as the cached package name and
     * whiteName as the cached signature hash. attachPreview uses gameName as the node list,
     * blackName as a Handler, whiteName as the Camera, resultView as the preview size and dateView
     * as the cached preview texture.
     */
    public Object gameName;
    public Object blackName;
    public Object whiteName;
    public Object resultView;
    public Object dateView;

    /**
     * Builds a new DefaultScheduler on every call from whatever each provider returns at that
     * moment.
     */
    @Override // datatransport's dagger Factory
    public Object get() {
        // Providers are read in order: executor, backend registry, work scheduler, event store and
        // synchronization guard.
        Executor executor = (Executor) ((Provider) this.gameName).get();
        BackendRegistry backendRegistry = (BackendRegistry) ((Provider) this.blackName).get();
        WorkScheduler workScheduler = (WorkScheduler) ((Provider) this.whiteName).get();
        return new DefaultScheduler(executor, backendRegistry, workScheduler, (EventStore) ((Provider) this.resultView).get(), (SynchronizationGuard) ((Provider) this.dateView).get());
    }

    @Override // app.loadmore.LoadMoreItem
    public int getLayoutRes() {
        return R.layout.vw_cloud_sgf_item;
    }

    /**
     * Must run before bindData. A view missing from the layout leaves its field null, and bindData
     * then fails its null check.
     */
    @Override // app.loadmore.LoadMoreItem
    public void bindViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.gameName = (TextView) view.findViewById(R.id.game_name);
        this.blackName = (TextView) view.findViewById(R.id.black_name);
        this.whiteName = (TextView) view.findViewById(R.id.white_name);
        this.resultView = (TextView) view.findViewById(R.id.result);
        this.dateView = (TextView) view.findViewById(R.id.date);
    }

    @Override // app.loadmore.LoadMoreItem
    public void bindData(int position, Object data) {
        // GN, PB, PW, RE and DT are the standard SGF properties for game name, black player, white
        // player, result and date.
        SgfNode sgfGame = (SgfGame) data;
        Intrinsics.checkNotNullParameter(sgfGame, "data");
        // When GN is empty, the title comes instead from a helper given PB, " VS " and PW.
        String gameName = TextUtils.isEmpty(sgfGame.getProperty("GN")) ? androidx.activity.result.c.j(sgfGame.getProperty("PB"), " VS ", sgfGame.getProperty("PW")) : sgfGame.getProperty("GN");
        TextView textView = (TextView) this.gameName;
        Intrinsics.checkNotNull(textView);
        textView.setText(gameName);
        TextView textView2 = (TextView) this.blackName;
        Intrinsics.checkNotNull(textView2);
        textView2.setText(sgfGame.getProperty("PB"));
        TextView textView3 = (TextView) this.whiteName;
        Intrinsics.checkNotNull(textView3);
        textView3.setText(sgfGame.getProperty("PW"));
        TextView textView4 = (TextView) this.resultView;
        Intrinsics.checkNotNull(textView4);
        textView4.setText(sgfGame.getProperty("RE"));
        TextView textView5 = (TextView) this.dateView;
        Intrinsics.checkNotNull(textView5);
        textView5.setText(sgfGame.getProperty("DT"));
    }

    /**
     * Caches the package name and signature hash in fields, then makes one synchronous binder call
     * and returns its string reply.
     */
    public String getOuid(Context context) throws RemoteException {
        Signature[] packageInfo;
        // With no package name set, the context's own package is used and kept for later calls.
        if (TextUtils.isEmpty((String) this.blackName)) {
            this.blackName = context.getPackageName();
        }
        if (TextUtils.isEmpty((String) this.whiteName)) {
            String str = null;
            try {
                // Flag 64 requests the package's signatures. If the package is not found, the
                // error is logged and no hash is computed.
                packageInfo = context.getPackageManager().getPackageInfo((String) this.blackName, 64).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
            // Only the first signature is hashed with SHA1.
            if (packageInfo != null && packageInfo.length > 0) {
                byte[] signatureBytes = packageInfo[0].toByteArray();
                try {
                    MessageDigest instance = MessageDigest.getInstance("SHA1");
                    if (instance != null) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : instance.digest(signatureBytes)) {
                            // Setting bit 256 forces three hex digits so that substring(1, 3)
                            // keeps a leading zero. Example: byte 0x0A gives 0x10A, then "10a",
                            // then "0a".
                            sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
                        }
                        str = sb.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            // A null result, from a missing signature or a missing SHA1 algorithm, is stored as
            // well. The empty check above treats null as empty, so the hash is tried again on the
            // next call.
            this.whiteName = str;
        }
        BinderProxy proxy = (BinderProxy) ((BinderInterface) this.gameName);
        String packageName = (String) this.blackName;
        String signature = (String) this.whiteName;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            // The request is written as the interface token, package name, signature hash and a
            // fixed request string, then sent as transaction 1. readException rethrows an error
            // reported by the remote side before the reply string is read.
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            data.writeString(packageName);
            data.writeString(signature);
            data.writeString("OUID");
            proxy.binder.transact(1, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } finally {
            // Both parcels are recycled even when the transaction throws.
            reply.recycle();
            data.recycle();
        }
        // A null or empty reply is returned as an empty string.
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * The host must be a SurfaceFitView and a GLSurfaceView as well, since it is cast to both
     * below.
     */
    public RenderPipeline attachPreview(RenderHost host) {
        RenderPipeline pipeline = host.getRenderPipeline();
        if (pipeline != null) {
            // Teardown holds the pipeline's lock, and each list is also cleared under its own
            // lock.
            synchronized (pipeline) {
                // The frame counter restarts at 0.
                pipeline.frameIndex = 0;
                RenderNode previewNode = pipeline.currentNode;
                if (previewNode != null) {
                    // The current node is disposed and recycled before the reference is dropped.
                    previewNode.dispose();
                    pipeline.recycle(pipeline.currentNode);
                }
                pipeline.currentNode = null;
                synchronized (pipeline.nodes) {
                    Iterator<RenderNode> it = pipeline.nodes.iterator();
                    while (it.hasNext()) {
                        pipeline.recycle(it.next());
                    }
                    pipeline.nodes.clear();
                }
                synchronized (pipeline.tasks) {
                    Iterator<RenderTask> it2 = pipeline.tasks.iterator();
                    while (it2.hasNext()) {
                        pipeline.recycle(it2.next());
                    }
                    pipeline.tasks.clear();
                }
                synchronized (pipeline.markers) {
                    Iterator<RenderMarker> it3 = pipeline.markers.iterator();
                    while (it3.hasNext()) {
                        pipeline.recycle(it3.next());
                    }
                    pipeline.markers.clear();
                }
                synchronized (pipeline.pending) {
                    Iterator<?> it4 = pipeline.pending.iterator();
                    if (it4.hasNext()) {
                        if (it4.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
            }
        }
        // The preview texture is built once from the stored camera and preview size, then reused
        // by later calls.
        CameraPreviewTexture previewTexture = (CameraPreviewTexture) this.dateView;
        if (previewTexture == null) {
            this.dateView = new CameraPreviewTexture(host, (Camera) this.whiteName, (Camera.Size) this.resultView);
        }
        SurfaceFitView surfaceFitView = (SurfaceFitView) host;
        surfaceFitView.setInput((CameraPreviewTexture) this.dateView);
        RenderPipeline pipeline2 = host.getRenderPipeline();
        Camera.Size previewSize = (Camera.Size) this.resultView;
        // The ratio is height over width, e.g. a 1280x720 preview gives 720/1280 = 0.5625. The
        // returned flag records whether the view reported a change.
        boolean layoutChanged = surfaceFitView.setAspectRatio((((float) previewSize.height) * 1.0f) / ((float) previewSize.width));
        ((GLSurfaceView) host).requestRender();
        // The pipeline is read again after setInput. When present, it gets a marker first, then
        // each stored node in list order, and only then is flagged ready.
        if (pipeline2 != null) {
            pipeline2.reset();
            pipeline2.addMarker(new RenderMarker());
            Iterator it5 = ((ArrayList) this.gameName).iterator();
            while (it5.hasNext()) {
                pipeline2.addNode((RenderNode) it5.next());
            }
            pipeline2.ready = true;
        }
        // On a layout change, a DispatchRunnable for the host is posted to the stored handler
        // instead of being run here.
        if (layoutChanged) {
            ((Handler) this.blackName).post(new DispatchRunnable(11, host));
        }
        // Returns the second pipeline read, which is null when the host has none.
        return pipeline2;
    }
}
