/*
 * Holds one native-ad entry of the feed list: the AdLoader, the loaded NativeAd, the adapter
 * position it was last bound at, an int id, and an optional AdBannerUiModel. It reports list item
 * type 15. All fields but adId can be changed through setters, and onInserted resets the position
 * to -1. Parcelling stores nothing: writeToParcel writes no fields and the Parcel constructor
 * reads none. An instance rebuilt through CREATOR therefore always carries the defaults, not the
 * sender's values.
 */
package app.feed.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import normeno.news.R;

import com.google.android.gms.ads.AdLoader;

import app.feed3.TypeItemProvider;

public final class NativeAdUiModel implements TypeItemProvider, Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final NativeAdUiModelCreator CREATOR = new NativeAdUiModelCreator(null);

    private AdLoader adLoader;

    private NativeAd nativeAdRef;

    /**
     * Defaults to 0, and -1 after onInserted until a setter call stores a real position.
     */
    private int bindingAdapterPosition;

    private int adId;

    private AdBannerUiModel adBannerUiModel;

    public final AdBannerUiModel getAdBannerUiModel() {
        return this.adBannerUiModel;
    }

    public final int getAdId() {
        return this.adId;
    }

    public final AdLoader getAdLoader() {
        return this.adLoader;
    }

    public final int getBindingAdapterPosition() {
        return this.bindingAdapterPosition;
    }

    public final NativeAd getNativeAdRef() {
        return this.nativeAdRef;
    }

    public final void setAdBannerUiModel(AdBannerUiModel adBannerUiModel) {
        this.adBannerUiModel = adBannerUiModel;
    }

    public final void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    public final void setBindingAdapterPosition(int bindingAdapterPosition) {
        this.bindingAdapterPosition = bindingAdapterPosition;
    }

    /**
     * The model has just been put in a list: the position it was last bound at no longer holds
     * until it is bound again.
     */
    public final void onInserted() {
        this.bindingAdapterPosition = -1;
    }

    public final void setNativeAd(NativeAd nativeAd) {
        this.nativeAdRef = nativeAd;
    }

    public NativeAdUiModel(AdLoader adLoader, NativeAd nativeAdRef, int bindingAdapterPosition, int adId, AdBannerUiModel adBannerUiModel) {
        this.adLoader = adLoader;
        this.nativeAdRef = nativeAdRef;
        this.bindingAdapterPosition = bindingAdapterPosition;
        this.adId = adId;
        this.adBannerUiModel = adBannerUiModel;
    }

    // Default-argument constructors: each set bit in mask selects the default for that parameter.
    public NativeAdUiModel(AdLoader adLoader, NativeAd nativeAd, int position, int adId, AdBannerUiModel adBannerUiModel, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Each mask bit selects one default. Bit 1 gives a null loader, 2 a null ad, 4 position 0,
        // 8 adId R.string.home_after_first_news and 16 a null banner.
        this((mask & 1) != 0 ? null : adLoader, (mask & 2) != 0 ? null : nativeAd, (mask & 4) != 0 ? 0 : position, (mask & 8) != 0 ? R.string.home_after_first_news : adId, (mask & 16) != 0 ? null : adBannerUiModel);
    }

    public NativeAdUiModel(AdLoader adLoader, NativeAd nativeAd, int position, int adId, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Uses the same bits 1 to 8 as above, but takes no banner, so the banner is always null
        // through the four-argument constructor.
        this((mask & 1) != 0 ? null : adLoader, (mask & 2) != 0 ? null : nativeAd, (mask & 4) != 0 ? 0 : position, (mask & 8) != 0 ? R.string.home_after_first_news : adId);
    }

    public NativeAdUiModel(AdLoader adLoader, NativeAd nativeAdRef, int bindingAdapterPosition, int adId) {
        this(adLoader, nativeAdRef, bindingAdapterPosition, adId, null);
    }

    public NativeAdUiModel(Parcel parcel) {
        // Mask 15 sets bits 1, 2, 4 and 8, so every field gets its default: null loader and ad,
        // position 0, adId R.string.home_after_first_news, and a null banner. Nothing is read from
        // parcel.
        this(null, null, 0, 0, 15, null);
        Intrinsics.checkNotNullParameter(parcel, "parcel");
    }

    public NativeAdUiModel() {
        // Mask 31 sets all five bits, so every argument passed here is replaced by its default.
        this(null, null, 0, 0, null, 31, null);
    }

    /**
     * Returns the same field as getNativeAdRef.
     */
    public final NativeAd getNativeAd() {
        return nativeAdRef;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NativeAdUiModel)) return false;

        NativeAdUiModel that = (NativeAdUiModel) other;
        // All five fields take part, including the mutable position, so setBindingAdapterPosition
        // or onInserted can change equality and hashCode. Such a model held in a hash-based
        // collection would then no longer be found.
        if (!Intrinsics.areEqual(this.adLoader, that.adLoader)) return false;
        if (!Intrinsics.areEqual(this.nativeAdRef, that.nativeAdRef)) return false;
        if (this.bindingAdapterPosition != that.bindingAdapterPosition) return false;
        if (this.adId != that.adId) return false;
        if (!Intrinsics.areEqual(this.adBannerUiModel, that.adBannerUiModel)) return false;

        return true;
    }

    @Override
    public int getTypeItem() {
        return 15;
    }

    @Override
    public int hashCode() {
        AdLoader adLoader = this.adLoader;
        int hashCode = (adLoader == null ? 0 : adLoader.hashCode()) * 31;
        NativeAd nativeAd = this.nativeAdRef;
        // Folds the fields in declaration order with factor 31. Example: all-null references,
        // position 2 and adId 3 give ((0 * 31 + 2) * 31 + 3) * 31 = 1,015.
        int hashCode2 = (((((hashCode + (nativeAd == null ? 0 : nativeAd.hashCode())) * 31) + this.bindingAdapterPosition) * 31) + this.adId) * 31;
        AdBannerUiModel adBannerUiModel = this.adBannerUiModel;
        int hashCode3 = hashCode2 + (adBannerUiModel != null ? adBannerUiModel.hashCode() : 0);
        return hashCode3;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("NativeAdUiModel(adLoader=");
        builder.append(this.adLoader);
        builder.append(", nativeAd=");
        builder.append(this.nativeAdRef);
        builder.append(", bindingAdapterPosition=");
        builder.append(this.bindingAdapterPosition);
        builder.append(", adId=");
        builder.append(this.adId);
        builder.append(", adBannerUiModel=");
        builder.append(this.adBannerUiModel);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes nothing, which is why the Parcel constructor has nothing to read back.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
    }

    public static final class NativeAdUiModelCreator implements Creator<NativeAdUiModel> {
        private NativeAdUiModelCreator() {
        }

        public NativeAdUiModelCreator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public NativeAdUiModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new NativeAdUiModel(parcel);
        }

        @Override
        public NativeAdUiModel[] newArray(int size) {
            // The returned array holds only nulls.
            return new NativeAdUiModel[size];
        }
    }
}
