/*
 * Holds a live-articles section, with its title, type, update text, limit and list of TopLiveItem
 * data. It is built from a TopLiveArticles, through setters, or from a Parcel via CREATOR. The
 * Parcel carries revision, title, type, update and limit, written and read in that order. getId
 * and setId are another name for revision.
 */
package app.data.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.normeno.rc.newsic.data.live.TopLiveArticles;
import com.normeno.rc.newsic.data.live.TopLiveItem;

import app.feed3.TypeItemProvider;

import java.util.List;

public class LiveArticles implements TypeItemProvider, Parcelable
{
    /**
     * The reads must follow writeToParcel's order of int, three strings, int; a change on one side
     * needs the same change on the other.
     */
    protected LiveArticles(Parcel in)
    {
        revision = in.readInt();
        title = in.readString();
        type = in.readString();
        update = in.readString();
        limit = in.readInt();
    }

    public int getRevision()
    {
        return revision;
    }

    private int revision = 0;

    public String getTitle()
    {
        return title;
    }

    public String getType()
    {
        return type;
    }

    public String getUpdate()
    {
        return update;
    }

    public int getLimit()
    {
        return limit;
    }

    public List<TopLiveItem> getData()
    {
        return data;
    }

    /**
     * The string fields start as empty strings and limit as 0, so a default-built instance returns
     * "" rather than null until a setter changes them.
     */
    private String title = "";
    private String type = "";
    private String update = "";
    private int limit = 0;
    private List<TopLiveItem> data;

    public void setData(List<TopLiveItem> data)
    {
        this.data = data;
    }

    public void setRevision(int revision)
    {
        this.revision = revision;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUpdate(String update)
    {
        this.update = update;
    }

    public LiveArticles()
    {
    }

    /**
     * revision keeps its default of 0, and data holds whatever list topLiveArticles.getData()
     * returns.
     */
    public LiveArticles(TopLiveArticles topLiveArticles)
    {
        this.title = topLiveArticles.getTitle();
        this.type = topLiveArticles.getType();
        this.update = topLiveArticles.getUpdate();
        this.limit = topLiveArticles.getLimit();
        this.data = topLiveArticles.getData();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(revision);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(update);
        dest.writeInt(limit);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<LiveArticles> CREATOR = new Creator<LiveArticles>()
    {
        @Override
        public LiveArticles createFromParcel(Parcel in)
        {
            return new LiveArticles(in);
        }

        @Override
        public LiveArticles[] newArray(int size)
        {
            return new LiveArticles[size];
        }
    };

    @Override
    public int getTypeItem()
    {
        // 2 is the TypeItemProvider kind for live sections, alongside 0 for CardRows and 3 for
        // NewsItem.
        return 2;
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
