/*
 * Declares one method that takes five ints and returns a boolean match.
 */
package matcher;

public interface SequenceMatcher {
    boolean matchSequence(int i, int i1, int i2, int i3, int i4);
}
