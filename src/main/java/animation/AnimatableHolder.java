/*
 * Forwards start and stop to a wrapped Animatable: mode 0 calls the Animatable's own methods, and
 * any other mode casts it to DrawableOwner and calls that type's start and stop, so the wrapped
 * object must be a DrawableOwner in those modes.
 */
package animation;

import android.graphics.drawable.Animatable;

import LogHolder.AppLog;

import drawable.DrawableOwner;

public final class AnimatableHolder extends AppLog {

  public final int mode;
  public final Animatable animatable;

  @Override
  public void start() {
    switch (mode) {
      case 0: {
        animatable.start();

        return;
      }
      default: {
        ((DrawableOwner) animatable).start();
      }
    }
  }

  @Override
  public void stop() {
    switch (mode) {
      case 0: {
        animatable.stop();

        return;
      }
      default: {
        ((DrawableOwner) animatable).stop();
      }
    }
  }

  public AnimatableHolder(Animatable animatable, int mode) {
    super();
    this.mode = mode;

    this.animatable = animatable;
  }
}
