/*
 * Renders the live camera preview as a GL node through an external texture. setup creates the
 * texture and a SurfaceTexture sized to the preview, attaches it to the camera and starts the
 * preview, and each new camera frame asks the host view to redraw. On each draw, update latches
 * the newest frame into the texture, and prepare binds it and uploads the SurfaceTexture
 * transform, which the vertex shader applies to the texture coordinates. release frees both the
 * SurfaceTexture and the texture.
 */
package app.camera2;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;

import app.gl.RenderHost;

import render.RenderNode;

public final class CameraPreviewTexture extends RenderNode implements SurfaceTexture.OnFrameAvailableListener {
    public final Camera camera;
    public final RenderHost frameListener;
    public int matrixLocation;
    public final Camera.Size previewSize;
    public SurfaceTexture surfaceTexture;
    public final float[] transformMatrix = new float[16];

    public CameraPreviewTexture(
            RenderHost renderHost, Camera camera, Camera.Size size) {
        this.frameListener = renderHost;
        this.camera = camera;
        this.previewSize = size;
        // The matrix transforms the texture coordinates, not the positions, so the preview's crop
        // and rotation reach the sampler while the quad stays fixed.
        this.vertexShader =
                "uniform mat4 u_Matrix;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main() {\n   vec4 texPos = u_Matrix * vec4(inputTextureCoordinate, 1, 1);\n   textureCoordinate = texPos.xy;\n   gl_Position = position;\n}\n";
        // Camera images need the OES extension and a samplerExternalOES; a plain sampler2D cannot
        // read this texture.
        this.fragmentShader =
                "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES inputImageTexture;\nvarying vec2 textureCoordinate;\nvoid main() {\n   gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}\n";
    }

    @Override // render.RenderNode
    public final void linkLocations() {
        super.linkLocations();
        // Looked up after the base links the program, since the location exists only on a linked
        // program.
        this.matrixLocation = GLES20.glGetUniformLocation(this.program, "u_Matrix");
    }

    /**
     * Runs on whatever thread delivers frames and only requests a render, so the texture itself is
     * updated later on the GL thread in update; the host must be a GLSurfaceView or the cast
     * fails.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        ((android.opengl.GLSurfaceView) this.frameListener).requestRender();
    }

    @Override // render.RenderNode
    public final void prepare() {
        bindProgram();
        // 33984 is GL_TEXTURE0, and the sampler is then pointed at unit 0 to match.
        GLES20.glActiveTexture(33984);
        // 36197 is GL_TEXTURE_EXTERNAL_OES, the target of camera preview textures
        GLES20.glBindTexture(36197, this.textureId);
        GLES20.glUniform1i(this.samplerLocation, 0);
        SurfaceTexture texture = this.surfaceTexture;
        float[] transformMatrix = this.transformMatrix;
        // Read again on every draw, as the matrix can change from frame to frame.
        texture.getTransformMatrix(transformMatrix);
        GLES20.glUniformMatrix4fv(this.matrixLocation, 1, false, transformMatrix, 0);
    }

    @Override // render.RenderNode
    public final void release() {
        super.release();
        // Fields are zeroed after freeing, so a second release does nothing.
        SurfaceTexture texture = this.surfaceTexture;
        if (texture != null) {
            texture.release();
            this.surfaceTexture = null;
        }

        int oldTextureId = this.textureId;
        if (oldTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{oldTextureId}, 0);
            this.textureId = 0;
        }
    }

    @Override // render.RenderNode
    public final void setup() {
        super.setup();
        // Any texture or SurfaceTexture from an earlier setup is freed first, so setup can run
        // again without leaking either.
        int oldTextureId = this.textureId;
        if (oldTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{oldTextureId}, 0);
            this.textureId = 0;
        }

        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(36197, textureIds[0]);
        // Linear min and mag filtering with clamp-to-edge wrapping on S and T, as external
        // textures allow neither mipmaps nor repeat.
        GLES20.glTexParameterf(36197, 10241, 9729.0F);
        GLES20.glTexParameterf(36197, 10240, 9729.0F);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        this.textureId = textureIds[0];
        SurfaceTexture oldTexture = this.surfaceTexture;
        if (oldTexture != null) {
            oldTexture.release();
            this.surfaceTexture = null;
        }

        this.surfaceTexture = new SurfaceTexture(this.textureId);
        Camera.Size size = this.previewSize;
        this.surfaceTexture.setDefaultBufferSize(size.width, size.height);
        this.surfaceTexture.setOnFrameAvailableListener(this);

        // A failure here is only printed; setup still goes on to mark the node ready.
        try {
            this.camera.setPreviewTexture(this.surfaceTexture);
            this.camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int height = this.previewSize.height;
        int width = this.previewSize.width;

        // The view size comes from the preview size, e.g. a 1280x720 preview gives viewWidth 1280
        // and viewHeight 720.
        this.ready = true;
        this.viewHeight = height;
        this.viewWidth = width;
        this.dirty = true;
    }

    @Override // render.RenderNode
    public final void update() {
        try {
            // Must run on the GL thread with the context current; a failure is printed and the
            // base update still runs.
            this.surfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.update();
    }
}
