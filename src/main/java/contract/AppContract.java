/*
 * An empty interface that declares no methods for its implementers.
 */
package contract;

public interface AppContract {
}
