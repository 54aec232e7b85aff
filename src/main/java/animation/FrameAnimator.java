/*
 * Plays an AnimationDrawable's frames by animating its currentIndex property with an
 * ObjectAnimator, from the first frame to the last or, when reverse is set, from the last to the
 * first. A FrameInterpolator built from the same drawable and direction supplies both the total
 * duration and the timing curve. start, stop and reverse delegate to the animator, and stop
 * cancels it.
 */
package animation;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

import LogHolder.AppLog;

public final class FrameAnimator extends AppLog {

  public final boolean autoReverse;
  public final ObjectAnimator animator;

  @Override
  public boolean isAutoReverse() {
    return autoReverse;
  }

  @Override
  public void reverse() {
    animator.reverse();
  }

  @Override
  public void start() {
    animator.start();
  }

  @Override
  public void stop() {
    animator.cancel();
  }

  public FrameAnimator(AnimationDrawable animationDrawable, boolean reverse, boolean autoReverse) {
    final AnimationDrawable drawable = animationDrawable;
    final int frameCount = drawable.getNumberOfFrames();
    final int startValue = (reverse ? frameCount - 1 : 0);
    final int endValue = (reverse ? 0 : frameCount - 1);
    final FrameInterpolator interpolator = new FrameInterpolator(drawable, reverse);
    final ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "currentIndex", startValue, endValue);

    // Auto-cancel makes starting this animator cancel any other running ObjectAnimator on the same
    // drawable and property.
    animator.setAutoCancel(true);
    animator.setDuration(interpolator.duration);
    animator.setInterpolator(interpolator);

    this.autoReverse = autoReverse;
    this.animator = animator;
  }
}
