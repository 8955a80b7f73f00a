/*
 * Groups a title with a list of MiniNewsEntity rows and an optional AdView into one feed item that
 * reports its view type through TypeItemProvider. It is also Parcelable, and CREATOR rebuilds it
 * through the Parcel constructor.
 */
package com.normeno.rc.newsic.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.local.MiniNewsEntity;

import com.google.android.gms.ads.AdView;

import java.util.List;

import app.feed3.TypeItemProvider;

public class MiniNewsBody implements TypeItemProvider, Parcelable {

    private String title;

    private List<MiniNewsEntity> newsList;

    private AdView adView;

    /**
     * Android looks up this public static field by the name CREATOR to rebuild single instances
     * and arrays from a parcel.
     */
    public static final Creator<MiniNewsBody> CREATOR = new Creator<MiniNewsBody>() {
        @Override
        public MiniNewsBody createFromParcel(Parcel in) {
            return new MiniNewsBody(in);
        }

        @Override
        public MiniNewsBody[] newArray(int size) {
            return new MiniNewsBody[size];
        }
    };

    public AdView getAdView() {
        return adView;
    }

    public List<MiniNewsEntity> getNewsList() {
        return newsList;
    }

    public String getTitle() {
        return title;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public void setNewsList(List<MiniNewsEntity> newsList) {
        this.newsList = newsList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MiniNewsBody(String title, List<MiniNewsEntity> newsList) {
        this.title = title;
        this.newsList = newsList;
    }

    // Only the title travels through a parcel.
    protected MiniNewsBody(Parcel in) {
        // After this runs, newsList and adView are null, so an instance restored from a parcel
        // needs its list and ad view set again before display.
        title = in.readString();
    }

    // Feed view type of the mini news block.
    @Override
    public int getTypeItem() {
        return 8;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values must be read back in the same order they are written, so a new parcelled field
        // needs a matching read at the same position in the Parcel constructor.
        dest.writeString(title);
    }
}
