/*
 * Groups a titled section of news so it can sit in a typed list and be passed through a Parcel.
 * The main constructor turns each News into a NewsEntity. writeToParcel and the Parcel constructor
 * must read and write the fields in the same order.
 */
package app.data.local;

import android.os.Parcel;
import android.os.Parcelable;

import app.feed3.TypeItemProvider;
import com.normeno.rc.newsic.data.News;

import java.util.ArrayList;
import java.util.List;

public class NewsSection implements  TypeItemProvider, Parcelable {
    public int sectionId;
    public String title;
    public String subtitle;
    public String imageUrl;
    public List<NewsEntity> items;

    /**
     * items must be non-null; the loop iterates it and throws NullPointerException otherwise. An
     * empty list gives an empty section.
     */
    public NewsSection(int sectionId, String title, String subtitle, String imageUrl, List<News> items) {
        this.sectionId = sectionId;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.items = new ArrayList<>();

        for (News item : items) {
            this.items.add(new NewsEntity(item));
        }
    }

    @Override
    public int getTypeItem() {
        return 5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is sectionId, title, subtitle, imageUrl, items. The Parcel constructor reads
        // in exactly this order, so changing one without the other misreads the fields.
        dest.writeInt(this.sectionId);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.imageUrl);
        dest.writeTypedList(this.items);
    }

    /**
     * Leaves every field at its default, including a null items list.
     */
    public NewsSection() {
    }

    protected NewsSection(Parcel in) {
        this.sectionId = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.imageUrl = in.readString();
        this.items = in.createTypedArrayList(NewsEntity.CREATOR);
    }

    public static final Parcelable.Creator<NewsSection> CREATOR = new Parcelable.Creator<NewsSection>() {
        @Override
        public NewsSection createFromParcel(Parcel source) {
            return new NewsSection(source);
        }

        @Override
        public NewsSection[] newArray(int size) {
            return new NewsSection[size];
        }
    };
}
