package app.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.SavedState;

/**
 * Reads SavedState.CREATOR's records: a state that carries no super state comes back as
 * EMPTY_STATE. kind tells the creators of one merged class apart; SavedState uses 2.
 */
public final class SavedStateCreator implements Parcelable.Creator<SavedState> {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SavedState createFromParcel(Parcel parcel) {
        if (parcel.readParcelable(SavedState.class.getClassLoader()) != null) {
            throw new IllegalStateException("superState must be null");
        }
        return SavedState.EMPTY_STATE;
    }

    @Override
    public SavedState[] newArray(int size) {
        return new SavedState[size];
    }
}
