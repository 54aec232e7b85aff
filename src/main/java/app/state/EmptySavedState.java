/*
 * Concrete SavedState with no fields, used as the EMPTY_STATE marker; its superState is null.
 */
package app.state;

public final class EmptySavedState extends SavedState
{
}
