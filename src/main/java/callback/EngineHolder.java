package callback;

import android.opengl.GLSurfaceView;

import livewallpaper.LiveWallpaperEngine;

/** A renderer's way back to its engine. */
public final class EngineHolder {
    public final Object engine;

    public EngineHolder(LiveWallpaperEngine engine) {
        this.engine = engine;
    }

    /** A new video frame is ready: asks the engine's GL view to draw it. */
    public void notifyFrameAvailable() {
        GLSurfaceView view = ((LiveWallpaperEngine) this.engine).glSurfaceView;
        if (view != null) {
            view.requestRender();
        }
    }
}
