package app.livephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import app.R;
import app.livewallpaper.LiveWallpaperServiceUtils;
import app.wallpaper.state.PlayerState;

import animation.AnimationPool;
import animation.InterpolatedAnimation;

import livewallpaper.LiveWallpaperService;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders a live photo (subtype 8): the video, and once playback has ended the cover animation,
 * which fades the cover frame in over the end frame. While blur is on, everything is drawn
 * blurred as far as the blur animation has come.
 */
public final class LivePhotoRenderer extends BaseRenderer {
    /**
     * [0] the video (external texture), [1] the first frame, [2] the end frame, [3] the cover frame.
     */
    public final int[] textures = new int[4];
    public String coverFramePath;
    public String endFramePath;
    /**
     * Bit 1 is set while the cover animation runs, bit 2 while the blur animation runs.
     */
    public int renderDataState;
    /**
     * Blur is drawn only when the apply info opened it.
     */
    public final boolean blurSupported;
    public volatile boolean blurState;
    public boolean coverAnimationEnabled = true;
    public volatile InterpolatedAnimation blurAnimation;
    public volatile InterpolatedAnimation coverAnimation;
    public AnimationPool animationPool;
    public int program;

    public LivePhotoRenderer(LiveWallpaperService wallpaperService, PlayerState config, int width, int height) {
        super(wallpaperService, config);
        this.blurSupported = config.blurOpened == 0;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    @Override
    public int[] getTextureIds() {
        return textures;
    }

    /**
     * Stops the animations and drops them, clears the running bits and turns blur off, so that the
     * video is drawn plainly again.
     */
    public void resetRenderState() {
        if (animationPool != null) {
            animationPool.cancel();
            animationPool = null;
        }
        blurAnimation = null;
        coverAnimation = null;
        renderDataState = 0;
        blurState = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        super.onSurfaceCreated(gl, eglConfig);
        // The cover frame is drawn over the end frame by its alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        int vertexShader = LiveWallpaperServiceUtils.compileShader(GLES20.GL_VERTEX_SHADER, R.raw.main_vs);
        int fragmentShader = LiveWallpaperServiceUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, R.raw.livephoto_fs);
        program = LiveWallpaperServiceUtils.linkProgram(vertexShader, fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "frameTexture"), 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "videoTexture"), 1);
        GLES20.glUseProgram(0);
        loadFrame(textures[1], filePath);
        loadFrame(textures[2], endFramePath);
        loadFrame(textures[3], coverFramePath);
    }

    /**
     * Uploads the image at path into the 2D texture; a missing or undecodable file leaves it empty.
     */
    private static void loadFrame(int texture, String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        InterpolatedAnimation blur = blurAnimation;
        float blurAmount = blurState && blur != null ? blur.fraction : 0.0f;
        InterpolatedAnimation cover = coverAnimation;
        if (renderFirstFrame) {
            draw(false, textures[1], 1.0f, blurAmount);
        } else if (cover == null) {
            draw(true, textures[0], 1.0f, blurAmount);
        } else {
            draw(false, textures[2], 1.0f, blurAmount);
            draw(false, textures[3], cover.fraction, blurAmount);
        }
        // Releases a thread waiting for this draw (message 1011), once.
        if (frameLatch != null) {
            frameLatch.countDown();
            frameLatch = null;
        }
    }

    private void draw(boolean video, int texture, float alpha, float blur) {
        GLES20.glUseProgram(program);
        // The external video texture sits on unit 1, a 2D frame on unit 0.
        GLES20.glActiveTexture(video ? GLES20.GL_TEXTURE1 : GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(video ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "isVideo"), video ? 1 : 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "mvp"), 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "alpha"), alpha);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "blur"), blur);
        GLES30.glBindVertexArray(vaoHandles[0]);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_INT, 0);
        GLES30.glBindVertexArray(0);
        GLES20.glUseProgram(0);
    }

    @Override
    public void release() {
        super.release();
        GLES20.glDeleteProgram(program);
        program = 0;
    }
}
