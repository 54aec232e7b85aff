/*
 * Renders an ExoPlayer's video through OpenGL ES. setSourcePlayer builds a SurfaceTexture on a
 * texture id supplied by the subclass and gives the player a Surface over it. onFrameAvailable
 * counts decoded frames, and onDrawFrame latches at most one pending frame per call before
 * clearing the screen. onSurfaceCreated creates the textures, a full-screen quad in three buffers
 * and one vertex array object recording their layout, so it has to run before the other methods
 * use those ids. setScreenSize and setVideoSize feed updateMatrix, which scales the quad so the
 * video covers the screen with its aspect ratio kept and the overflow cropped, then rotates it by
 * the video rotation.
 */
package app.livephoto;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.vivo.effectengine.livewallpaper.Utils.VideoCommonUtils;
import com.vivo.effectengine.utils.LogUtil;

import app.livewallpaper.engine.ChipVendor;

import app.wallpaper.state.PlayerState;

import callback.EngineHolder;

import livewallpaper.LiveWallpaperService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Subclasses supply the texture id array through getTextureIds, and draw after calling
 * super.onDrawFrame.
 */
public abstract class BaseRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    public SurfaceTexture surfaceTexture = null;
    public Surface surface = null;
    public final PlayerState config;

    public int surfaceWidth;
    public int surfaceHeight;
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer texCoordBuffer;
    public final IntBuffer indexBuffer;

    /**
     * Buffer names from glGenBuffers: index 0 holds quad positions, 1 texture coordinates, 2 the
     * six indices.
     */
    public final int[] vboHandles;
    /**
     * One vertex array object recording both attribute layouts and the index buffer binding.
     */
    public final int[] vaoHandles;
    public int videoWidth = 0;
    public int videoHeight = 0;
    /**
     * Volatile because SurfaceTexture may call onFrameAvailable on a thread other than the GL
     * thread; onDrawFrame compares it with framesRendered.
     */
    public volatile long framesAvailable = 0;
    /**
     * Counts frames latched by onDrawFrame; both counters go back to zero whenever a new
     * SurfaceTexture is created.
     */
    public long framesRendered = 0;
    /**
     * Degrees as passed to setVideoSize; 90 or 270 swaps the stored width and height.
     */
    public int videoRotation = 0;
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Column-major 4x4 matrix that starts as identity, is rewritten in place by updateMatrix and
     * is uploaded by subclasses as the mvp uniform.
     */
    public final float[] mvpMatrix;
    /**
     * When true, the subclass draws the still first-frame image instead of the video texture.
     */
    public boolean renderFirstFrame;
    /** Set while the keyguard shows. */
    public boolean keyguardShowing;
    /**
     * Player state kept here so onSurfaceCreated can decide whether to start on the first-frame
     * image.
     */
    public boolean playWhenReady;
    public int playbackState;

    public String filePath;

    public ChipVendor platformType;
    public EngineHolder serviceCallback;

    /**
     * Subclasses count this down once after the next draw and then clear it, so a waiting thread
     * is released by one drawn frame.
     */
    public CountDownLatch frameLatch;
    public BaseRenderer(LiveWallpaperService wallpaperService, PlayerState config) {
        this.config = config;
        // 32 bytes hold eight floats: four (x, y) corners of a quad spanning clip space from -1 to
        // 1.
        this.vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(new float[]{-1.0F, -1.0F, -1.0F, 1.0F, 1.0F, -1.0F, 1.0F, 1.0F}).position(0);
        this.texCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Corner (-1,-1) gets (0,1) and (-1,1) gets (0,0), so v grows downward on screen.
        this.texCoordBuffer.put(new float[]{0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F}).position(0);
        this.indexBuffer = ByteBuffer.allocateDirect(24).order(ByteOrder.nativeOrder()).asIntBuffer();
        // 24 bytes hold six ints: triangles (0,1,2) and (3,2,1) together cover the quad.
        this.indexBuffer.put(new int[]{0, 1, 2, 3, 2, 1}).position(0);
        this.vaoHandles = new int[1];
        this.vboHandles = new int[3];
        this.mvpMatrix = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
    }

    /**
     * Wraps the first texture id in a new SurfaceTexture and Surface and routes the player's video
     * output there; when getTextureIds is null or empty, the existing SurfaceTexture is kept.
     */
    public final void setSourcePlayer(ExoPlayer player) {
        int textureID;
        LogUtil.d("BaseWallpaperRender", "setSourcePlayer: ");

        int[] textureIds = this.getTextureIds();
        if (textureIds != null && textureIds.length > 0) {
            textureID = textureIds[0];

            if (this.surfaceTexture != null) {
                this.surfaceTexture.release();
                this.surfaceTexture = null;
            }

            // Counters restart so counts from the old SurfaceTexture don't trigger updateTexImage
            // on the new one before it has a frame.
            this.framesAvailable = 0L;
            this.framesRendered = 0L;
            this.surfaceTexture = new SurfaceTexture(textureID);
            // The size comes from the last setVideoSize call.
            this.surfaceTexture.setDefaultBufferSize(this.videoWidth, this.videoHeight);
            this.surfaceTexture.setOnFrameAvailableListener(this);

        }

        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }

        // The Surface is built after the SurfaceTexture it wraps; the player then renders decoded
        // frames into it.
        this.surface = new Surface(this.surfaceTexture);

        player.setVideoSurface(this.surface);
    }

    public abstract int[] getTextureIds();

    /**
     * Only counts here; the texture is updated later in onDrawFrame, because updateTexImage needs
     * the GL context current.
     */
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        ++this.framesAvailable;
    }

    /**
     * Subclasses call this first and then draw; any exception inside is logged and swallowed, so
     * it never escapes to the GL thread.
     */
    public void onDrawFrame(GL10 gl) {
        try {
            if (this.surfaceTexture == null) {

                LogUtil.d("BaseWallpaperRender", "onDrawFrame: surfaceTexture is null");
                // After recreation both counters are zero, so the update below is skipped until a
                // new frame arrives.
                recreateSurfaceTexture();

            }

            // At most one updateTexImage per draw: if three frames arrive between draws,
            // framesRendered trails by two and the next two draws latch again, each taking the
            // newest frame.
            if (this.framesRendered < this.framesAvailable) {
                this.surfaceTexture.updateTexImage();
                ++this.framesRendered;
            }

            // 16384 is GL_COLOR_BUFFER_BIT; this clears to the opaque black set in
            // onSurfaceCreated.
            GLES20.glClear(16384);
        } catch (Exception e) {
            LogUtil.e("BaseWallpaperRender", "onDrawFrame: ", e);
        }

    }

    public void setRenderFirstFrame(boolean renderFirstFrame) {
        LogUtil.d("BaseWallpaperRender", "setRenderFristFrame" + renderFirstFrame + this);
        this.renderFirstFrame = renderFirstFrame;
    }

    /**
     * The matrix is recomputed only when the size actually changes.
     */
    public final void setScreenSize(int width, int height) {
        if (this.screenWidth != width || this.screenHeight != height) {
            this.screenWidth = width;
            this.screenHeight = height;
            LogUtil.d("BaseWallpaperRender", String.format(Locale.US, "Set screen size to %dx%d", width, this.screenHeight));
            this.updateMatrix();
        }

    }

    /**
     * For rotation 90 or 270, a 1920x1080 stream is stored as 1080x1920, the size it shows once
     * rotated. Rotation is compared raw, so 0 and 360 count as different.
     */
    public final void setVideoSize(int width, int height, int rotation) {
        if (rotation % 180 != 0) {
            int maxSize = width;
            width = height;
            height = maxSize;
        }

        if (this.videoWidth != width || this.videoHeight != height || this.videoRotation != rotation) {
            this.videoWidth = width;
            this.videoHeight = height;
            this.videoRotation = rotation;
            LogUtil.d("BaseWallpaperRender", String.format(Locale.US, "Set video size to %dx%d", width, this.videoHeight));
            LogUtil.d("BaseWallpaperRender", String.format(Locale.US, "Set video rotation to %d", this.videoRotation));
            this.updateMatrix();
        }

    }

    /**
     * The base version ignores the flag.
     */
    public void setNeedExtraCommunication(boolean extra){

    }

    /**
     * Resets mvpMatrix to identity; only when both screen dimensions are non-zero does it scale
     * one axis so the video fills the screen and the overflow lies outside clip space.
     */
    public final void updateMatrix() {
        for(int i = 0; i < 16; ++i) {
            this.mvpMatrix[i] = 0.0F;
        }

        this.mvpMatrix[15] = 1.0F;
        this.mvpMatrix[10] = 1.0F;
        this.mvpMatrix[5] = 1.0F;
        this.mvpMatrix[0] = 1.0F;
        // Uses the size already swapped by setVideoSize, so rotated video is measured as it is
        // displayed.
        float videoRatio = (float)this.videoWidth / (float)this.videoHeight;
        if (this.screenWidth != 0 && this.screenHeight != 0) {
            float screenRatio = (float)this.screenWidth / (float)this.screenHeight;
            LogUtil.d("BaseWallpaperRender", "updateMatrix: videoRatio=" + videoRatio + ",videoWidth=" + this.videoWidth + "videoHeight=" + this.videoHeight + "screenRatio=" + screenRatio + ",screenWidth=" + this.screenWidth + "screenHeight=" + this.screenHeight);

            // Example: 1080x1920 video on a 1080x2400 screen gives 0.5625 >= 0.45, so x scales by
            // 0.5625/0.45 = 1.25 and 10% of the video width falls off each side.
            if (videoRatio >= screenRatio) {
                LogUtil.d("BaseWallpaperRender", "X-cropping");
                Matrix.scaleM(this.mvpMatrix, 0, ((float)this.videoWidth / (float)this.videoHeight) / ((float)this.screenWidth / (float)this.screenHeight), 1.0F, 1.0F);

                // Matrix.rotateM multiplies on the right, so vertices are rotated by minus
                // videoRotation before the scale applies.
                if (this.videoRotation % 360 != 0) {
                    Matrix.rotateM(this.mvpMatrix, 0, (float)(-this.videoRotation), 0.0F, 0.0F, 1.0F);
                }
            } else {
                LogUtil.d("BaseWallpaperRender", "Y-cropping");
                // Example: 1080x2400 video on a 1080x1920 screen gives y scale
                // (2400/1080)/(1920/1080) = 1.25, cropping top and bottom.
                Matrix.scaleM(this.mvpMatrix, 0, 1.0F, ((float)this.videoHeight / (float)this.videoWidth) / ((float)this.screenHeight / (float)this.screenWidth), 1.0F);
                if (this.videoRotation % 360 != 0) {
                    Matrix.rotateM(this.mvpMatrix, 0, (float)(-this.videoRotation), 0.0F, 0.0F, 1.0F);
                }
            }

            Matrix.translateM(this.mvpMatrix, 0, 0.0F, 0.0F, 0.0F);
        }

    }

    /**
     * Runs for each new GL context, so textures, buffers and the vertex array are regenerated;
     * names from an earlier context are not valid in it.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // Disables depth test (2929), depth writes, face culling (2884) and blending (3042): only
        // one opaque quad is drawn.
        GLES20.glDisable(2929);
        GLES20.glDepthMask(false);
        GLES20.glDisable(2884);
        GLES20.glDisable(3042);
        int[] textureIds = this.getTextureIds();
        // Fills the subclass's array in place, so getTextureIds must return the same array each
        // time.
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
        int[] handles = this.vboHandles;
        GLES20.glGenBuffers(handles.length, handles, 0);
        GLES20.glBindBuffer(34962, this.vboHandles[0]);
        // capacity() counts floats, and times 4 gives bytes; 34962 is GL_ARRAY_BUFFER and 35044 is
        // GL_STATIC_DRAW.
        GLES20.glBufferData(34962, this.vertexBuffer.capacity() * 4, this.vertexBuffer, 35044);
        GLES20.glBindBuffer(34962, 0);
        GLES20.glBindBuffer(34962, this.vboHandles[1]);
        GLES20.glBufferData(34962, this.texCoordBuffer.capacity() * 4, this.texCoordBuffer, 35044);
        GLES20.glBindBuffer(34962, 0);
        // 34963 is GL_ELEMENT_ARRAY_BUFFER; it is unbound before any vertex array is bound, so
        // that unbind changes no VAO.
        GLES20.glBindBuffer(34963, this.vboHandles[2]);
        GLES20.glBufferData(34963, this.indexBuffer.capacity() * 4, this.indexBuffer, 35044);
        GLES20.glBindBuffer(34963, 0);
        handles = this.vaoHandles;
        GLES30.glGenVertexArrays(handles.length, handles, 0);
        GLES30.glBindVertexArray(this.vaoHandles[0]);
        GLES20.glBindBuffer(34962, this.vboHandles[0]);
        GLES20.glEnableVertexAttribArray(0);
        // Attribute 0 is the position: two floats (5126 is GL_FLOAT) with an 8-byte stride at
        // offset 0 in the bound buffer.
        GLES20.glVertexAttribPointer(0, 2, 5126, false, 8, 0);
        GLES20.glBindBuffer(34962, this.vboHandles[1]);
        GLES20.glEnableVertexAttribArray(1);
        // Attribute 1 reads texture coordinates from vboHandles[1] in the same layout.
        GLES20.glVertexAttribPointer(1, 2, 5126, false, 8, 0);
        // Bound while the vertex array is bound, so the VAO records it and glDrawElements with
        // offset 0 reads these indices.
        GLES20.glBindBuffer(34963, this.vboHandles[2]);
        // Unbinding the VAO here keeps later buffer binds from altering it.
        GLES30.glBindVertexArray(0);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        platformType =  VideoCommonUtils.getPlatformType();
        LogUtil.d("BaseWallpaperRender", "onSurfaceCreated: platformType="+platformType);

        // The first-frame image is skipped only when the player is ready and set to play; every
        // other case starts by drawing it.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            LogUtil.d("BaseWallpaperRender", "loadFirstFrame not pause");
            renderFirstFrame = false;
        }else{
            renderFirstFrame = true;
        }

    }

    /**
     * Stored so the subclass can restore or widen the viewport later.
     */
    public void onSurfaceChanged(GL10 v, int width, int height) {
        LogUtil.i("BaseWallpaperRender", "onSurfaceChanged width= " + width + ",height" + height);
        surfaceWidth =width;
        surfaceHeight =height;

        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Frees the SurfaceTexture, Surface and GL objects; the GL deletions need this renderer's
     * context current. Fields are nulled, so a second call skips the surface objects.
     */
    public void release() {
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }

        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }

        int[] textureIds = this.getTextureIds();
        if (textureIds != null && textureIds.length > 0) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        }

        if (this.vboHandles != null && this.vboHandles.length > 0) {
            GLES20.glDeleteBuffers(this.vboHandles.length, this.vboHandles, 0);
        }

        // glIsVertexArray is false for a name the context doesn't hold, such as 0 before
        // onSurfaceCreated ran.
        if (this.vaoHandles != null && this.vaoHandles.length > 0 && GLES30.glIsVertexArray(this.vaoHandles[0])) {
            GLES30.glDeleteVertexArrays(1, this.vaoHandles, 0);
        }

    }

    /**
     * Called from onDrawFrame when no SurfaceTexture exists; binds a new one to the second texture
     * id and sets renderFirstFrame. With fewer than two ids surfaceTexture stays null, and no
     * Surface is made here for a player.
     */
    public final void recreateSurfaceTexture() {
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }

        framesAvailable = 0L;
        framesRendered = 0L;
        int[] textureIds = getTextureIds();
        if (textureIds != null && textureIds.length >= 2) {
            int textureId = textureIds[1];
            this.surfaceTexture = new SurfaceTexture(textureId);
            this.surfaceTexture.setDefaultBufferSize(this.videoWidth, this.videoHeight);
            this.surfaceTexture.setOnFrameAvailableListener(this);
            renderFirstFrame = true;
        }
    }

    /**
     * Hook with no effect in the base class.
     */
    public void onReset() {
    }
}
