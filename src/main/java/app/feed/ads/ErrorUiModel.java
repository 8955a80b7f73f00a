/*
 * Field-less error entry for the feed, shared through the single INSTANCE and reported as list
 * item type 17.
 */
package app.feed.ads;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import app.feed3.TypeItemProvider;

public final class ErrorUiModel implements TypeItemProvider, Parcelable {
    public static final ErrorUiModel INSTANCE;

    static {
        ErrorUiModel errorUiModel = new ErrorUiModel();
        INSTANCE = errorUiModel;
    }

    private ErrorUiModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getTypeItem() {
        return 17;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // With no state to store, nothing is written; a null parcel still throws.
        Intrinsics.checkNotNullParameter(parcel, "dest");
    }
}
