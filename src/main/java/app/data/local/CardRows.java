/*
 * Holds one row of cards for a feed and carries it between Android components as a Parcel. An
 * instance is built from a TopCardRows plus a type string chosen by the caller, or filled through
 * setters, or rebuilt by CREATOR from a Parcel. The item list is flattened to one string by
 * CardRowItemListConverter on write and parsed back by the same converter on read. getId and setId
 * are another name for revision.
 */
package app.data.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.normeno.rc.newsic.data.live.CardRowItem;
import com.normeno.rc.newsic.data.live.TopCardRows;

import app.feed3.TypeItemProvider;

import java.util.List;

public class CardRows implements TypeItemProvider, Parcelable
{
    /**
     * Must read revision, status, iconRoot, title, type and items in the same order writeToParcel
     * writes them. Any change to one side has to be made on the other.
     */
    protected CardRows(Parcel in)
    {
        // revision is read first here because writeToParcel writes it first.
        revision = in.readInt();
        status = in.readString();
        iconRoot = in.readString();
        title = in.readString();
        type = in.readString();
        // Items come back through toCardRowItems, the inverse of the fromCardRowItems call in
        // writeToParcel, so the two converter methods must keep matching formats.
        items = new CardRowItemListConverter().toCardRowItems(in.readString());
    }
    public int getRevision()
    {
        return revision;
    }

    /**
     * Stays 0 unless setRevision, setId or the Parcel constructor assigns it; the TopCardRows
     * constructor leaves it at 0.
     */
    private int revision = 0;

    public String getStatus()
    {
        return status;
    }

    public String getIconRoot()
    {
        return iconRoot;
    }

    public String getTitle()
    {
        return title;
    }

    public List<CardRowItem> getItems()
    {
        return items;
    }

    public String getType()
    {
        return type;
    }

    private String status;
    private String iconRoot;
    private String title;
    private List<CardRowItem> items;
    private String type;


    public CardRows()
    {
    }


    public void setIconRoot(String iconRoot)
    {
        this.iconRoot = iconRoot;
    }

    public void setRevision(int revision)
    {
        this.revision = revision;
    }

    public void setItems(List<CardRowItem> items)
    {
        this.items = items;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * The type is not taken from topCardRows but passed in by the caller, and revision keeps its
     * default of 0. The items field holds whatever list topCardRows.getItems() returns.
     */
    public CardRows(TopCardRows topCardRows, String type)
    {
        this.status = topCardRows.getStatus();
        this.iconRoot = topCardRows.getIcon_root();
        this.title = topCardRows.getTitle();
        this.items = topCardRows.getItems();
        this.type = type;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(revision);
        dest.writeString(status);
        dest.writeString(iconRoot);
        dest.writeString(title);
        dest.writeString(type);
        // The whole item list travels as a single string rather than as parcelled objects.
        dest.writeString(new CardRowItemListConverter().fromCardRowItems(items));
    }

    public static final Creator<CardRows> CREATOR = new Creator<CardRows>()
    {
        @Override
        public CardRows createFromParcel(Parcel in)
        {
            return new CardRows(in);
        }

        @Override
        public CardRows[] newArray(int size)
        {
            return new CardRows[size];
        }
    };

    @Override
    public String toString()
    {
        // The text is labelled EntityTopRow and shows revision under the name id.
        return "EntityTopRow{" +
                "id=" + revision +
                ", status='" + status + '\'' +
                ", icon_root='" + iconRoot + '\'' +
                ", title='" + title + '\'' +
                ", items=" + items +
                ", type=" + type +
                '}';
    }

    @Override
    public int getTypeItem()
    {
        // 0 is the TypeItemProvider kind for card rows; LiveArticles returns 2 and NewsItem
        // returns 3 from the same method.
        return 0;
    }

    /**
     * id is the name LiveContentDao uses for revision.
     */
    public int getId()
    {
        return revision;
    }

    public void setId(int id)
    {
        setRevision(id);
    }
}
