package app.wallpaper.state;

public final class PlayerState implements Cloneable {

    public int layerIndex = -1;
    public int mode = 0;
    public String sourcePath = null;
    public final TextState options = new TextState();
    public int frameIndex = -1;
    public int textureIndex = -1;
    public int programIndex = -1;
    /** The wallpaper subtype: 8 is a live photo. */
    public int subType = 0;
    /** 0 when blur is opened; -1 until known. */
    public int blurOpened = -1;

    /**
     * super.clone is shallow: the clone shares the same options TextState instance with this
     * object.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
