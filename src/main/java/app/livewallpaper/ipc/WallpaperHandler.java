/*
 * One Handler subclass serves three message protocols, choosing the branch from the mode fixed at
 * construction and casting target to match it. The MessengerService constructor keeps its service
 * only through a WeakReference and binds to the constructing thread's looper, while the other
 * constructor takes an explicit Looper. In broadcast mode, message 1 takes a snapshot of the
 * broadcaster's pending list under its lock, then calls receivers outside the lock, and repeats
 * until nothing is left. Engine messages 1001 to 1012 drive screen state, surface setup,
 * visibility, resizing, pausing and resuming of the engine's GL surface view through the engine's
 * own fields.
 */
package app.livewallpaper.ipc;

import android.hardware.display.DisplayManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.vivo.effectengine.livewallpaper.MessengerService;
import com.vivo.effectengine.livewallpaper.Utils.SharedPrefUtils;
import com.vivo.effectengine.utils.LogUtil;

import app.livephoto.BaseRenderer;

import app.livewallpaper.LiveWallpaperServiceUtils;
import app.livewallpaper.engine.EngineState;

import livewallpaper.LiveSurfaceView;
import livewallpaper.LiveWallpaperEngine;
import livewallpaper.LiveWallpaperService;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The mode chooses what target is. 0 drains a LocalBroadcaster, 2 handles MessengerService
 * events, and any other value sends engine commands to a LiveWallpaperEngine.
 */
public final class WallpaperHandler extends Handler
{
    // Selects which kind of target this handler serves
    public final int mode;
    /**
     * Holds a WeakReference in mode 2, a LocalBroadcaster in mode 0 and a LiveWallpaperEngine
     * otherwise; handleMessage casts it without checking, so a mismatch throws ClassCastException.
     */
    public Object target;

    public WallpaperHandler(MessengerService messengerService) {
        this.mode = 2;
        this.target = null;
        // The weak reference lets the service be collected while messages are still queued, in
        // which case get() returns null in handleMessage.
        this.target = new WeakReference(messengerService);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.mode)
        {
            case 2:
                MessengerService messengerService = (MessengerService)((WeakReference)this.target).get();

                // A collected service is only logged; the cases below use static helpers and do
                // not touch the service, so processing continues anyway.
                if (messengerService == null) {
                    LogUtil.d("BBKTheme_MessengerService", "miss MessengerService reference.");
                }

                LogUtil.d("BBKTheme_MessengerService", "handleMessage: " + message.what);

                switch (message.what)
                {
                    // 100 and 101 switch sound on or off and reload that state. 102 and 103 store
                    // the music flag.
                    case 100:
                        SharedPrefUtils.putIntSPValue("LiveWallpaperMusicStatus", "isHaveSound", 1);
                        LiveWallpaperServiceUtils.setVoiceStates(true);
                        LiveWallpaperServiceUtils.loadVoiceStateFromXml(true);
                        break;
                    case 101:
                        SharedPrefUtils.putIntSPValue("LiveWallpaperMusicStatus", "isHaveSound", 0);
                        LiveWallpaperServiceUtils.setVoiceStates(false);
                        LiveWallpaperServiceUtils.loadVoiceStateFromXml(false);
                        break;
                    case 102:
                        SharedPrefUtils.putIntSPValue("LiveWallpaperMusicStatus", "isHaveMusic", 1);
                        break;
                    case 103:
                        SharedPrefUtils.putIntSPValue("LiveWallpaperMusicStatus", "isHaveMusic", 0);
                        break;
                }

                // In this mode the base handler runs after the code switch, for known and unknown
                // codes alike.
                super.handleMessage(message);
                break;
            case 0:
                // Only what == 1 triggers a drain; any other code goes straight to the base
                // handler.
                if (message.what != 1) {
                    super.handleMessage(message);
                } else {
                    LocalBroadcaster broadcaster = (LocalBroadcaster)this.target;

                    // Drains all pending broadcasts and delivers them to live receivers
                    while (true)
                    {
                        PendingBroadcast[] broadcasts;

                        int count;
                        // The lock covers only the snapshot and clear, so other threads can
                        // enqueue more broadcasts while receivers run; the outer loop picks those
                        // up on its next pass.
                        synchronized (broadcaster.lock) {
                            count = broadcaster.pending.size();

                            if (count <= 0) {
                                // This return leaves handleMessage entirely and is the loop's only
                                // exit, reached once a snapshot finds the list empty.
                                return;
                            }

                            broadcasts = new PendingBroadcast[count];
                            broadcaster.pending.toArray(broadcasts);
                            broadcaster.pending.clear();
                        }

                        int receiverCount;
                        int j;
                        ReceiverRegistration registration;
                        for (int m = 0; m < count; ++m) {
                            PendingBroadcast broadcast = broadcasts[m];
                            receiverCount = broadcast.receivers.size();

                            for (j = 0; j < receiverCount; ++j) {
                                registration = broadcast.receivers.get(j);

                                // A registration marked dead after its broadcast was queued is
                                // still in the snapshot, so this check is what stops delivery to
                                // it.
                                if (!registration.dead) {
                                    // Receivers run on this handler's looper thread with the
                                    // broadcaster's context, in queue order and then in
                                    // registration order.
                                    registration.receiver.onReceive(broadcaster.context, broadcast.intent);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                // In this mode the base handler runs before the engine command, the reverse of
                // mode 2.
                super.handleMessage(message);
                Object targetObject = this.target;

                boolean visible;
                BaseRenderer baseRenderer;
                Handler handler;
                GLSurfaceView glSurfaceView;
                LiveWallpaperService service;
                switch (message.what) {
                    case 1001:
                        LiveWallpaperEngine oHelper = (LiveWallpaperEngine)targetObject;
                        oHelper.onScreenOn();
                        break;
                    case 1002:
                        oHelper = (LiveWallpaperEngine)targetObject;
                        oHelper.onScreenOff();
                        break;
                    case 1006:
                        // message.obj must carry the SurfaceHolder; a null holder makes the whole
                        // case do nothing.
                        SurfaceHolder holder = (SurfaceHolder)message.obj;
                        oHelper = (LiveWallpaperEngine)targetObject;

                        if (holder != null) {
                            int width = holder.getSurfaceFrame().width();
                            int height = holder.getSurfaceFrame().height();

                            LogUtil.d("BaseWallpaperService", "---width---" + width + " ," + "height--");

                            // The renderer gets the frame size before the player is set up, then
                            // the engine registers itself as a display listener, which requires it
                            // to implement DisplayManager.DisplayListener; a null Handler argument
                            // delivers callbacks on the current thread's looper.
                            oHelper.renderer.setScreenSize(width, height);
                            oHelper.initPlayer();

                            oHelper.displayManager = ((DisplayManager)oHelper.wallpaperContext.getSystemService("display"));

                            if (oHelper.displayManager != null) {
                                oHelper.displayManager.registerDisplayListener(oHelper, null);
                            }
                        }
                        break;
                    case 1007:
                        // message.obj must be a Boolean; a null obj throws NullPointerException
                        // when it is unboxed.
                        visible = ((Boolean)message.obj).booleanValue();
                        oHelper = (LiveWallpaperEngine)targetObject;
                        oHelper.handleVisibility(visible);
                        break;
                    case 1008:
                        oHelper = (LiveWallpaperEngine)targetObject;
                        // Reapplies the stored surface size to the renderer, then posts 1012 at
                        // the front of the engine's handler queue so that the resume runs before
                        // other pending messages there.
                        baseRenderer = oHelper.renderer;
                        if (baseRenderer != null) {
                            baseRenderer.setScreenSize(oHelper.surfaceWidth, oHelper.surfaceHeight);
                        }

                        handler = oHelper.handler;
                        if (handler != null) {
                            handler.sendMessageAtFrontOfQueue(Message.obtain(oHelper.handler, 1012));
                        }
                        break;
                    case 1009:
                        oHelper = (LiveWallpaperEngine)targetObject;
                        baseRenderer = oHelper.renderer;
                        if (baseRenderer != null) {
                            service = oHelper.wallpaperContext;
                            // needExtraCommunication is cleared first, so the renderer is always
                            // told false here.
                            service.needExtraCommunication = false;
                            oHelper.renderer.setRenderFirstFrame(false);

                            oHelper.renderer.setNeedExtraCommunication(service.needExtraCommunication);

                            glSurfaceView = oHelper.glSurfaceView;
                            if (glSurfaceView != null) {
                                // With RENDERMODE_WHEN_DIRTY, as set in case 1011, nothing is
                                // drawn until this request.
                                glSurfaceView.requestRender();
                            }
                        }
                        break;
                    case 1010:
                        LogUtil.d("BaseWallpaperService", "get onPause surfaceView msg");
                        oHelper = (LiveWallpaperEngine)targetObject;
                        LogUtil.d("BaseWallpaperService", "pauseSurfaceView : " + oHelper.surfaceState);
                        EngineState surfaceState = oHelper.surfaceState;
                        EngineState engineState = EngineState.onPause;
                        // The pause is skipped when the state is already onPause or when the view
                        // or renderer is missing, so repeated 1010 messages release the renderer
                        // only once.
                        if ((surfaceState != engineState) && (oHelper.glSurfaceView != null) && (oHelper.renderer != null)) {
                            handler = oHelper.handler;
                            if (handler != null) {
                                // Keep a pending resize request across the queue reset
                                boolean hasMsg = handler.hasMessages(1008);
                                // Clearing every callback and message drops any queued resume
                                // (1012) or redraw that would otherwise undo this pause.
                                oHelper.handler.removeCallbacksAndMessages(null);
                                if (hasMsg) {
                                    oHelper.handler.sendEmptyMessage(1008);
                                }
                            }
                            // From onPauseLight the GL view is not paused a second time, but the
                            // renderer is still released and the state still becomes onPause.
                            if (oHelper.surfaceState != EngineState.onPauseLight) {
                                oHelper.glSurfaceView.onPause();
                            }
                            oHelper.renderer.release();
                            oHelper.surfaceState = engineState;
                        }
                        break;
                    case 1011:
                        LogUtil.d("BaseWallpaperService", "redrawNeeded");
                        oHelper = (LiveWallpaperEngine)targetObject;
                        try {
                            // A view is built only when it is missing and a renderer exists; with
                            // no renderer nothing is built and no wait happens below.
                            if ((oHelper.glSurfaceView == null) && (oHelper.renderer != null)) {
                                oHelper.glSurfaceView = new LiveSurfaceView(oHelper, oHelper.wallpaperContext.service);
                                // The same ES 3 context and dirty-only mode as createGLSurfaceView.
                                oHelper.glSurfaceView.setEGLContextClientVersion(3);
                                oHelper.glSurfaceView.setRenderer(oHelper.renderer);
                                oHelper.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                            }

                            // Wait briefly for the renderer to signal the first frame
                            if ((oHelper.glSurfaceView != null) && (oHelper.renderer != null)) {
                                // Each redraw creates a new one-count latch and shares it with the
                                // renderer, so a count-down left over from an earlier redraw
                                // cannot satisfy this wait.
                                oHelper.readyLatch = new CountDownLatch(1);
                                baseRenderer = oHelper.renderer;
                                if (baseRenderer != null) {
                                    baseRenderer.frameLatch = oHelper.readyLatch;
                                }
                                oHelper.resumeSurfaceView();
                                // Blocks this handler's looper thread for at most 500 ms; the
                                // boolean result is ignored, so a timeout still goes on to
                                // playback.
                                oHelper.readyLatch.await(500L, TimeUnit.MILLISECONDS);
                            }
                            if (oHelper.isPlayOnce()) {
                                oHelper.playVideo();
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception, including InterruptedException from await, is only
                            // logged, and the finish log below still runs.
                            LogUtil.d("BaseWallpaperService", "onSurfaceRedrawNeeded: e" + e.getMessage());
                        }
                        LogUtil.d("BaseWallpaperService", "onSurfaceRedrawNeeded has finished " + oHelper.hashCode());
                        break;
                    case 1012:
                        LogUtil.d("BaseWallpaperService", "get onResume surfaceView msg");
                        oHelper = (LiveWallpaperEngine)targetObject;
                        // This is the message that 1008 posts at the front of the queue after a
                        // resize.
                        oHelper.resumeSurfaceView();
                }
        }
    }

    /**
     * The target is stored strongly and must match mode: a LocalBroadcaster for 0 and a
     * LiveWallpaperEngine for other values, while mode 2 expects the WeakReference that the other
     * constructor builds.
     */
    public WallpaperHandler(Object target, Looper looper, int mode)
    {
        super(looper);
        this.mode = mode;
        this.target = target;
    }
}
