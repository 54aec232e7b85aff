/*
 * An empty interface: it declares no methods for its implementers.
 */
package listener;

public interface AppListener {
}
