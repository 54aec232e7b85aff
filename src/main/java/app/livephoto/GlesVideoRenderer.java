/*
 * Draws either the live video or a still first-frame image onto the quad prepared by BaseRenderer,
 * choosing by renderFirstFrame on each onDrawFrame. onSurfaceCreated links two programs that share
 * one vertex shader: one samples the external texture in textureIds[0], fed by the player's
 * SurfaceTexture, and the other a 2D texture in textureIds[1] loaded from the image at filePath.
 * New video frames are reported to the engine, when one is attached, either through
 * notifyFrameAvailable or, with needExtraCommunication set, by resetting the wallpaper context and
 * posting a delayed message. After a draw, a pending frameLatch is counted down and cleared.
 */
package app.livephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.Player;
import com.vivo.effectengine.utils.LogUtil;

import app.R;

import app.livewallpaper.engine.ChipVendor;

import app.livewallpaper.LiveWallpaperServiceUtils;

import app.wallpaper.state.PlayerState;

import callback.EngineHolder;

import livewallpaper.LiveWallpaperEngine;
import livewallpaper.LiveWallpaperService;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GlesVideoRenderer extends BaseRenderer {
    /**
     * Index 0 is the external video texture and index 1 the first-frame 2D texture; BaseRenderer
     * generates both into this array.
     */
    public final int[] textureIds = new int[2];
    public boolean needExtraCommunication;
    public int videoProgram;
    public int firstFrameProgram;
    /**
     * Extra viewport width in pixels per 1080 pixels of surface width, used on the QCOM path of
     * onDrawFrame.
     */
    public final int offsetScale;
    /**
     * Set when a still-frame draw reset the viewport on ChipVendor.QCOM, so the next video draw
     * widens it once.
     */
    public boolean firstFrameShown;
    public GlesVideoRenderer(LiveWallpaperService wallpaperService, PlayerState config) {
        super(wallpaperService, config);
        this.offsetScale = 8;
    }

    /**
     * Super counts the frame before the engine is told.
     */
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        super.onFrameAvailable(surfaceTexture);

        if(needExtraCommunication) {
            EngineHolder serviceCallback = this.serviceCallback;
            if (serviceCallback != null) {
                LogUtil.d("BaseWallpaperService", "onCommunication");
                ((LiveWallpaperEngine) serviceCallback.engine).wallpaperContext.onReset();
                // Message 1009 is posted 2000 ms later for every frame; Handler does not merge
                // them, so one is queued per frame.
                Handler handler = ((LiveWallpaperEngine) serviceCallback.engine).handler;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(1009, 2000L);
                }
            }
        }else{

            EngineHolder cb = this.serviceCallback;
            if (cb != null) {
                // Default path: only tells the engine that a frame is ready.
                cb.notifyFrameAvailable();
            }
        }
    }

    public final void onDrawFrame(GL10 gl) {

        // Latches a pending video frame and clears the screen before either draw.
        super.onDrawFrame(gl);

        if (renderFirstFrame) {
            // On ChipVendor.QCOM devices that are not foldable, the still frame is drawn with the
            // full surface viewport, and firstFrameShown marks that the video path must widen it
            // again.
            if (platformType == ChipVendor.QCOM && !LiveWallpaperServiceUtils.isFoldableDevice()) {
                LogUtil.d("GLES30WallpaperRenderer", "mRenderFirstFrame width=" + surfaceWidth);
                GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
                firstFrameShown = true;
            }

            // Recomputed on each still-frame draw from the stored sizes, so the image gets the
            // same cover-and-crop fit as the video.
            updateMatrix();
            GLES20.glUseProgram(firstFrameProgram);
            // The uniform location is looked up by name each draw; 6 indices from offset 0 of the
            // VAO's index buffer draw both triangles.
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(firstFrameProgram, "mvp"), 1, false, mvpMatrix, 0);
            GLES30.glBindVertexArray(vaoHandles[0]);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_INT, 0);
            GLES30.glBindVertexArray(0);
            GLES20.glUseProgram(0);

            EngineHolder serviceCallback = this.serviceCallback;
            // Only when playback has ended does drawing the still frame post message 1010 to the
            // engine's handler.
            if (serviceCallback != null&& playbackState == Player.STATE_ENDED) {
                LogUtil.d("BaseWallpaperService", "render onPause  ======");
                Handler handler = ((LiveWallpaperEngine) serviceCallback.engine).handler;
                if (handler != null) {
                    handler.sendEmptyMessage(1010);
                }
            }

            LogUtil.d("GLES30WallpaperRenderer", "loadFirstFrame: " + filePath);
        } else {

            if (platformType == ChipVendor.QCOM && firstFrameShown && !LiveWallpaperServiceUtils.isFoldableDevice()) {
                // Example: surfaceWidth 1080 gives 8*1080/1080 + 1080 + 0.5 = 1088.5, truncated to
                // 1088; 1440 gives about 10.67 + 1440.5, so 1451. Adding 0.5 before the int cast
                // rounds to nearest.
                int width = (int) (offsetScale * surfaceWidth / 1080.0F + surfaceWidth + 0.5F);
                LogUtil.d("GLES30WallpaperRenderer", "rendervideo width=" + width);
                GLES20.glViewport(0, 0, width, surfaceHeight);
                // Cleared so the widening happens once per switch from still image to video.
                firstFrameShown = false;
            }
            // Video path: same quad and matrix, drawn with the video program.
            GLES20.glUseProgram(videoProgram);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(videoProgram, "mvp"), 1, false, mvpMatrix, 0);
            GLES30.glBindVertexArray(vaoHandles[0]);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_INT, 0);
            GLES30.glBindVertexArray(0);
            GLES20.glUseProgram(0);

        }

        // Released by the first draw of either kind, then cleared so later draws don't count down
        // again; each wait needs a new latch.
        if (frameLatch != null) {
            frameLatch.countDown();
            frameLatch = null;

            LogUtil.d("GLES30WallpaperRenderer", "onDrawFrame: latch.countDown()" + hashCode());

        }

    }

    @Override
    public final int[] getTextureIds() {
        // Returns the same array each time, which onSurfaceCreated relies on to fill it in place.
        return textureIds;
    }

    @Override
    public final void onSurfaceCreated(GL10 v, EGLConfig c) {
        super.onSurfaceCreated(v, c);

        // Deleting shaders after linking only flags them; the linked program keeps working.
        int videoVertexShader = LiveWallpaperServiceUtils.compileShader(GLES20.GL_VERTEX_SHADER, R.raw.main_vs);
        int videoFragmentShader = LiveWallpaperServiceUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, R.raw.main_fs);
        videoProgram = LiveWallpaperServiceUtils.linkProgram(videoVertexShader, videoFragmentShader);
        GLES20.glDeleteShader(videoVertexShader);
        GLES20.glDeleteShader(videoFragmentShader);
        if (videoProgram > 0) {
            // A SurfaceTexture's texture is sampled through the external target.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        }

        // The first-frame program reuses the video vertex shader with a different fragment shader.
        int frameVertexShader = LiveWallpaperServiceUtils.compileShader(GLES20.GL_VERTEX_SHADER, R.raw.main_vs);
        int frameFragmentShader = LiveWallpaperServiceUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, R.raw.frame_fs);
        firstFrameProgram = LiveWallpaperServiceUtils.linkProgram(frameVertexShader, frameFragmentShader);
        GLES20.glDeleteShader(frameVertexShader);
        GLES20.glDeleteShader(frameFragmentShader);
        // When filePath is empty or names no existing file, the program is deleted and set to 0,
        // which also skips the texture upload below.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            GLES20.glDeleteProgram(firstFrameProgram);
            firstFrameProgram = 0;
        }

        if (firstFrameProgram > 0) {
            // 3553 is GL_TEXTURE_2D; both axes wrap with GL_REPEAT (10497), and both filters are
            // GL_LINEAR (9729).
            GLES20.glBindTexture(3553, textureIds[1]);
            GLES20.glTexParameteri(3553, 10242, 10497);
            GLES20.glTexParameteri(3553, 10243, 10497);
            GLES20.glTexParameteri(3553, 10241, 9729);
            GLES20.glTexParameteri(3553, 10240, 9729);
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            LogUtil.d("GLES30WallpaperRenderer", "loadFirstFrame: " + filePath + "bitmap=" + bitmap);
            // A failed decode gives null and leaves the texture without an image; on success the
            // pixels are copied into GL, so the bitmap can be recycled at once.
            if (bitmap != null) {
                GLUtils.texImage2D(3553, 0, bitmap, 0);
                GLES20.glGenerateMipmap(3553);
                bitmap.recycle();
            }
        }
    }

    /**
     * Deletes each program only if the current context still holds it, then zeros the field, so a
     * repeat call deletes no program.
     */
    public final void release() {
        super.release();
        if (firstFrameProgram != 0 && GLES20.glIsProgram(firstFrameProgram)) {
            GLES20.glDeleteProgram(firstFrameProgram);
        }

        firstFrameProgram = 0;
        if (videoProgram != 0 && GLES20.glIsProgram(videoProgram)) {
            GLES20.glDeleteProgram(videoProgram);
        }

        videoProgram = 0;
        GLES20.glDeleteTextures(1, textureIds, 0);
    }

    /**
     * Chooses the notification path onFrameAvailable takes for later frames.
     */
    public final void setNeedExtraCommunication(boolean need) {
        LogUtil.d("GLES30WallpaperRenderer", "setNeedExtraCommunication =" + need);
        this.needExtraCommunication = need;
    }

}
