package app.wallpaper.drawable;

/** Marks a drawable that other drawables hand their work to. */
public interface DrawableDelegate {
}
