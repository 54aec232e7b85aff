/*
 * Holds the constant state behind AnimatedDrawable instances: an AnimationState and a FrameState,
 * in addition to what BaseDrawableState keeps. A state copied from an existing one shares the same
 * two objects by reference, while a state built from null creates fresh ones. mutate replaces both
 * with the results of their clone() calls.
 */
package animation;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import state.AnimationState;
import state.FrameState;

public final class AnimatedDrawableState extends BaseDrawableState {

  public static final int VERSION = 0;

  public AnimationState animationState;
  public FrameState frameState;

  @Override
  public void mutate() {
    animationState = animationState.clone();
    frameState = frameState.clone();
  }

  @Override
  public Drawable newDrawable() {
    // Each call builds a new drawable over this same state object; this form passes null for
    // resources.
    return new AnimatedDrawable(this, null);
  }

  @Override
  public Drawable newDrawable(Resources resources) {
    return new AnimatedDrawable(this, resources);
  }

  public AnimatedDrawableState(AnimatedDrawableState state, AnimatedDrawable animatedDrawable,
      Resources resources) {
    super(state, animatedDrawable, resources);

    final AnimationState animationState;
    final FrameState frameState;

    if (state != null) {
      animationState = state.animationState;
      frameState = state.frameState;
    } else {
      animationState = new AnimationState();
      frameState = new FrameState();
    }

    this.animationState = animationState;
    this.frameState = frameState;

  }
}
