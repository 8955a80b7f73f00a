/*
 * A news item for display, built from a News record or rebuilt from a Parcel, and also
 * Serializable. The constructor from News copies the plain fields and turns the ISO date string
 * into milliseconds with DateUtils2. writeToParcel and the Parcel constructor share one field
 * order: a marker byte says whether dateTime is present, and topics travel as one string through
 * TopicListConverter. getAid/setAid and getTimestamp/setTimestamp are other names for articleId
 * and dateTime.
 */
package app.data.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.Topic;

import app.feed3.TypeItemProvider;
import app.util.DateUtils2;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class NewsItem implements Serializable, Parcelable, TypeItemProvider
{

    public String getArticleId()
    {
        return articleId;
    }

    @Override
    public int getTypeItem()
    {
        // 3 is the TypeItemProvider kind for news items, next to 0 for CardRows and 2 for
        // LiveArticles.
        return 3;
    }

    public String getImage()
    {
        return image;
    }

    public int getImageType()
    {
        return imageType;
    }

    public int getLanguage()
    {
        return language;
    }

    public Long getDateTime()
    {
        return dateTime;
    }

    public String getTitle()
    {
        return title;
    }

    public List<Topic> getTopics()
    {
        return topics;
    }

    public int getType()
    {
        return type;
    }

    private String articleId;

    private String title;
    private String image;
    private int imageType;
    private int language;
    /**
     * A Long rather than a long, so it can be null when the News date is missing or fails to
     * parse.
     */
    private Long dateTime;
    private int type;
    private List<Topic> topics;

    public NewsItem()
    {
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTopics(List<Topic> topics)
    {
        this.topics = topics;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setArticleId(String articleId)
    {
        this.articleId = articleId;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setImageType(int imageType)
    {
        this.imageType = imageType;
    }

    public void setLanguage(int language)
    {
        this.language = language;
    }

    public void setDateTime(Long dateTime)
    {
        this.dateTime = dateTime;
    }

    public NewsItem(News news)
    {
        this.articleId = news.getAid();
        this.title = news.getTitle();
        this.image = news.getImage();
        this.language = news.getLanguage();
        this.type = news.getType();
        this.imageType = news.getImage_type();
        this.topics = news.getTopics();
        try
        {
            // A null date is skipped, and a ParseException is printed; in both cases dateTime
            // stays null.
            if(news.getDate()!=null)
            {
                Date date = DateUtils2.parseIsoDate(news.getDate());
                this.dateTime = date.getTime();
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    protected NewsItem(Parcel in)
    {
        articleId = in.readString();
        title = in.readString();
        image = in.readString();
        language = in.readInt();
        // A marker byte of 0 means no time was written; any other byte means a long follows.
        if (in.readByte() == 0)
        {
            dateTime = null;
        }
        else
        {
            dateTime = in.readLong();
        }
        type = in.readInt();
        imageType = in.readInt();
        // Restores the list from the string that TopicListConverter.fromTopics produced in
        // writeToParcel.
        topics = TopicListConverter.toTopics(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order here must match the reads in the Parcel constructor exactly.
        dest.writeString(articleId);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeInt(language);
        // Parcel.writeLong cannot carry null, so a byte of 0 or 1 goes first, and the reader
        // checks it before deciding whether to read a long.
        if (dateTime == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeLong(dateTime);
        }
        dest.writeInt(type);
        dest.writeInt(imageType);
        dest.writeString(TopicListConverter.fromTopics(topics));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<NewsItem> CREATOR = new Creator<NewsItem>()
    {
        @Override
        public NewsItem createFromParcel(Parcel in)
        {
            return new NewsItem(in);
        }

        @Override
        public NewsItem[] newArray(int size)
        {
            return new NewsItem[size];
        }
    };

    /**
     * aid and timestamp are the names LiveContentDao uses for articleId and dateTime.
     */
    public String getAid()
    {
        return articleId;
    }

    public void setAid(String aid)
    {
        setArticleId(aid);
    }

    public Long getTimestamp()
    {
        return dateTime;
    }

    public void setTimestamp(Long timestamp)
    {
        setDateTime(timestamp);
    }
}
