/*
 * Field-less divider entry for the feed, shared through the single INSTANCE and reported as list
 * item type 14.
 */
package app.feed.ads;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import app.feed3.TypeItemProvider;

public final class DividerUiModel implements TypeItemProvider, Parcelable {
    public static final DividerUiModel INSTANCE;

    static {
        DividerUiModel dividerUiModel = new DividerUiModel();
        INSTANCE = dividerUiModel;
    }

    private DividerUiModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getTypeItem() {
        return 14;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // There is no state, so nothing is written; the only effect is throwing when parcel is
        // null.
        Intrinsics.checkNotNullParameter(parcel, "dest");
    }
}
