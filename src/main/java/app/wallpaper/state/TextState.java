/*
 * Holds one text string, empty by default, copyable through a shallow clone().
 */
package app.wallpaper.state;

public final class TextState implements Cloneable {

    public String text = "";

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
