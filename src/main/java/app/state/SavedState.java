/*
 * Holds a parent's Parcelable state for subclasses. writeToParcel writes it first and the parcel
 * constructor reads it first, so subclass fields must follow it in both directions. Reading maps a
 * null parent to EMPTY_STATE, while the Parcelable constructor rejects null and maps EMPTY_STATE
 * back to null.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.SavedStateCreator;

public abstract class SavedState
    implements Parcelable
{
    // Stands in for a missing super state
    public static final EmptySavedState EMPTY_STATE = new EmptySavedState();

    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator(2);
    public final Parcelable superState;

    public SavedState()
    {
        this.superState = null;
    }

    public SavedState(Parcel parcel, ClassLoader loader)
    {
        Parcelable state = parcel.readParcelable(loader);

        if (state == null) {
            state = EMPTY_STATE;
        }

        this.superState = state;
    }

    public SavedState(Parcelable state)
    {
        if (state == null) {
            throw new IllegalArgumentException("superState must not be null");
        }

        // Passing EMPTY_STATE yields a null superState, the same as the no-argument constructor.
        if (state == EMPTY_STATE)
            state = null;

        this.superState = state;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.superState, flags);
    }
}
