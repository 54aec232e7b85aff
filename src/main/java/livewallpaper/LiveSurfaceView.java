package livewallpaper;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public final class LiveSurfaceView extends GLSurfaceView {
    public final LiveWallpaperEngine engine;

    public LiveSurfaceView(LiveWallpaperEngine engine, LiveWallpaperService wallpaperService) {
        super(wallpaperService);
        this.engine = engine;
        // GLSurfaceView's constructor registers on getHolder() before engine is set, so register
        // on the engine's surface holder here.
        engine.getSurfaceHolder().addCallback(this);
    }

    /**
     * Hands GL the wallpaper engine's surface instead of a surface of this view's own.
     */
    @Override
    public SurfaceHolder getHolder() {
        return this.engine == null ? super.getHolder() : this.engine.getSurfaceHolder();
    }

    /**
     * Exposes the protected detach hook so the engine can stop the GL thread.
     */
    public final void detachSurface() {
        onDetachedFromWindow();
    }
}
