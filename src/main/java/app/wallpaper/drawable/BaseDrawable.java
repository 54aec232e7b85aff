/*
 * Abstract Drawable that also implements Drawable.Callback and DrawableDelegate.
 */
package app.wallpaper.drawable;

import android.graphics.drawable.Drawable;

public abstract class BaseDrawable extends Drawable implements Drawable.Callback, DrawableDelegate {

}
