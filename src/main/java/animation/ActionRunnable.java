/*
 * Runs one of four actions on a single target, chosen by the kind fixed at construction, so one
 * Runnable class can be posted for several jobs. Kind 0 activates a TimedDrawable and asks it to
 * redraw. Kind 1 advances a ScrollHolder's list by one step and reposts itself on the view's
 * animation frame until the scroller's time runs out or the holder can no longer scroll. Kind 2
 * calls d() on a DefaultTimeBar. Any other kind releases a RenderHolder's nodes and cancels its
 * controller's pending task. The target must have the type its kind expects, or the cast throws
 * ClassCastException.
 */
package animation;

import render.RenderController;
import render.RenderHolder;
import render.RenderNode;
import scroll.FlingScroller;
import scroll.ScrollHolder;
import task.TaskHandle;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

public final class ActionRunnable implements Runnable {

  public final Object target;
  public final int kind;

  @Override
  public void run() {
    switch (kind) {
      case 0: {
        final TimedDrawable timedDrawable = ((TimedDrawable) target);

        timedDrawable.setActive(true);
        timedDrawable.invalidateSelf();

        return;
      }
      case 1: {
        final ScrollHolder holder = ((ScrollHolder) target);

        if (holder.running) {
          final FlingScroller scroller = holder.scroller;

          // On the first pass after a start, the scroller is stamped with the current time; a
          // stopTime of -1 means no stop is scheduled, and deltaTime gives the first step its
          // elapsed interval.
          if (holder.needsStart) {
            holder.needsStart = false;

            // Restart the scroller from the current animation time
            final long startTime = AnimationUtils.currentAnimationTimeMillis();

            scroller.startTime = startTime;
            scroller.stopTime = -1L;
            scroller.deltaTime = startTime;
            scroller.stopValue = 0.5F;
          }

          // Scrolling goes on while no stop time is set, or until stopDuration ms have passed
          // after stopTime.
          if (scroller.stopTime <= 0
              || AnimationUtils.currentAnimationTimeMillis() <=
              (scroller.stopTime + scroller.stopDuration)) {
            if (holder.canScroll()) {
              final View view = holder.view;

              // A single synthetic ACTION_CANCEL goes to the view before the first step, so the
              // view drops any touch gesture it was tracking.
              if (holder.sendCancel) {
                holder.sendCancel = false;

                final long eventTime = SystemClock.uptimeMillis();
                final MotionEvent cancel =
                    MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);

                view.onTouchEvent(cancel);
                cancel.recycle();
              }

              if (scroller.deltaTime == 0L) {
                throw new RuntimeException("Cannot compute scroll delta before calling start()");
              }

              final long currentTime = AnimationUtils.currentAnimationTimeMillis();
              final float value = scroller.getValueAt(currentTime);
              final long elapsed = currentTime - scroller.deltaTime;

              scroller.deltaTime = currentTime;

              // value*4 - 4*value^2 is a parabola that peaks at 1 when value is 0.5; for example,
              // elapsed 16 ms, value 0.25 and velocity 2 give 16 * 0.75 * 2 = 24 px.
              final int delta =
                  (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scroller.velocity);

              holder.listView.scrollListBy(delta);
              // Reposting drives the loop one frame at a time until a later pass falls through and
              // clears running.
              view.postOnAnimation(this);

              return;
            }
          }

          // Once running is false, later posts of this runnable do nothing.
          holder.running = false;
        }

        return;
      }
      case 2: {
        ((DefaultTimeBar) target).d();

        return;
      }
      default: {
        final RenderHolder holder = ((RenderHolder) target);
        final RenderNode[] nodes = holder.nodes;
        final int nodeCount = nodes.length;

        for (int i = 0; i < nodeCount; i++) {
          nodes[i].release();
        }

        final RenderController controller = holder.controller;
        final TaskHandle task = controller.task;

        // The field is set to null after cancelling, so a repeat run skips cancellation.
        if (task != null) {
          task.cancel();

          controller.task = null;
        }
      }
    }
  }

  public ActionRunnable(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }
}
