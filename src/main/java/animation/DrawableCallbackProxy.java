/*
 * Routes Drawable.Callback requests to a target whose kind depends on the constructor used. Mode
 * 0, from the no-argument constructor, passes schedule and unschedule calls on to target as
 * another Drawable.Callback, skips them while target is null, and ignores invalidation. Mode 1
 * treats target as a DrawableOwner and turns each request into that owner's invalidateSelf,
 * scheduleSelf or unscheduleSelf, dropping the who argument.
 */
package animation;

import android.graphics.drawable.Drawable;

import drawable.DrawableOwner;

public final class DrawableCallbackProxy implements Drawable.Callback {

  public final int mode;
  /**
   * The field is public and mutable, so a mode 0 proxy can be pointed at a callback after
   * construction; it starts out null.
   */
  public Object target;

  @Override
  public void invalidateDrawable(Drawable who) {
    switch (mode) {
      case 0: {
        return;
      }
      default: {
        ((DrawableOwner) target).invalidateSelf();
      }
    }
  }

  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    switch (mode) {
      case 0: {
        final Drawable.Callback target = (Drawable.Callback) this.target;

        if (target != null) {
          target.scheduleDrawable(who, what, when);
        }

        return;
      }
      default: {
        ((DrawableOwner) target).scheduleSelf(what, when);
      }
    }
  }

  @Override
  public void unscheduleDrawable(Drawable who, Runnable what) {
    switch (mode) {
      case 0: {
        final Drawable.Callback target = (Drawable.Callback) this.target;

        if (target != null) {
          target.unscheduleDrawable(who, what);
        }

        return;
      }
      default: {
        ((DrawableOwner) target).unscheduleSelf(what);
      }
    }
  }

  public DrawableCallbackProxy() {
    this.mode = 0;
  }

  public DrawableCallbackProxy(DrawableOwner target) {
    this.mode = 1;
    this.target = target;
  }
}
