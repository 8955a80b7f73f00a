/*
 * Feed row model built from a News item, an ArticleDetail or a SessionRecord, and passed between
 * Android components as a Parcelable or Serializable. Each constructor copies a different subset
 * of fields and leaves the rest at their defaults. Date strings go through DateUtils2.parseIsoDate
 * and land in time. Several methods are alternate names over the same fields: setLive and
 * setFeaturedFlag both write live, and getTime2, getImage2 and getBanglaName2 forward to their
 * plain getters. Changing one field's meaning therefore changes all of these names. writeToParcel
 * and the Parcel constructor must keep one field order.
 */
package app.data.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.normeno.rc.newsic.data.ArticleDetail;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.Tag;
import com.normeno.rc.newsic.data.Topic;

import app.feed3.TypeItemProvider;
import app.util.DateUtils2;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

public class NewsEntity implements Serializable, TypeItemProvider, Parcelable {

    /**
     * String article id, separate from the numeric newsId. The SessionRecord constructor fills it
     * from the record's title or sort order.
     */
    private String aid;
    private long newsId;
    private String title;
    private String summary;
    private String image;
    private Integer language;

    private Integer sourceId;
    private String sourceName;
    private boolean licensed;
    private String banglaName;
    private String sourceImage;

    /**
     * Nullable. It holds the parsed date's getTime() value and stays null when parsing fails or,
     * in the ArticleDetail constructor, when there is no published time.
     */
    private Long time;
    private String dateText;
    private int flagCount;
    private boolean bookmarked;
    private boolean pinned;
    private boolean featured;
    /**
     * Written by setLive, setFeaturedFlag and setLiked alike; setFeatured writes the separate
     * featured field.
     */
    private boolean live;
    private String imgVersion;
    private int status;
    private long views;
    private long hits;
    private long reads;
    private long likes;
    private long dislikes;
    private long updatedAt;
    private String category;
    /**
     * The News constructor leaves this null when the incoming list is empty, so callers see null
     * rather than an empty list.
     */
    private List<Topic> topics;
    private int pollId;
    private String text;
    private String shareUrl;
    private Tag tag;
    private boolean full;
    private int type;
    private int imageType;
    /**
     * Starts false in every constructor; only setReady and the parcel can make it true.
     */
    private boolean ready = false;
    private boolean hasMore;


    public NewsEntity() {
    }

    public int getPollId() {
        return pollId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getBanglaName() {
        return banglaName;
    }

    public String getSourceImage() {
        return sourceImage;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public Tag getTag() {
        return tag;
    }

    public String getCategory() {
        return category;
    }

    public String getText() {
        return text;
    }

    public Long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getAid() {
        return aid;
    }

    public Integer getLanguage() {
        return language;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public String getDateText() {
        return dateText;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isLive() {
        return live;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public long getHits() {
        return hits;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getType() {
        return type;
    }

    public int getImageType() {
        return imageType;
    }

    public boolean isReady() {
        return ready;
    }

    public long getNewsId() {
        return newsId;
    }

    public boolean isFull() {
        return full;
    }

    public String getImage() {
        return image;
    }

    public boolean isLicensed() {
        return licensed;
    }


    public long getLikes() {
        return likes;
    }


    public long getDislikes() {
        return dislikes;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * getTime2, getImage2 and getBanglaName2 forward to the plain getters and return the same
     * values.
     */
    public Long getTime2() {
        return getTime();
    }

    public String getImage2() {
        return getImage();
    }

    public String getBanglaName2() {
        return getBanglaName();
    }

    /**
     * Writes live through setFeaturedFlag, not the featured field.
     */
    public void setLive(boolean live) {
        setFeaturedFlag(live);
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBanglaName(String banglaName) {
        this.banglaName = banglaName;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public void setLanguage(Integer language) {
        this.language = language;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPollId(int pollId) {
        this.pollId = pollId;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }


    /**
     * Returns the same constant for every instance, whatever its type field holds.
     */
    @Override
    public int getTypeItem() {
        return 7;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLicensed(boolean licensed) {
        this.licensed = licensed;
    }


    public void setLikes(long likes) {
        this.likes = likes;
    }


    public void setDislikes(long dislikes) {
        this.dislikes = dislikes;
    }

    /**
     * Sets live, the same field setLive writes; the featured field is left as it is.
     */
    public void setFeaturedFlag(boolean live) {
        this.live = live;
    }

    public void setHits(long hits) {
        this.hits = hits;
    }

    /**
     * Stores into updatedAt, which getUpdatedAt reads back.
     */
    public void setUpdatedTime(long updatedTime) {
        this.updatedAt = updatedTime;
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    // The names the WebView article screen reads the row by: liked is live, saved is bookmarked,
    // the reaction type is flagCount, the numeric id is newsId and the link is shareUrl.

    public boolean isLiked() {
        return isLive();
    }

    public void setLiked(boolean liked) {
        setLive(liked);
    }

    public boolean isSaved() {
        return isBookmarked();
    }

    public void setSaved(boolean saved) {
        setBookmarked(saved);
    }

    public int getReactionType() {
        return flagCount;
    }

    public void setReactionType(int reactionType) {
        this.flagCount = reactionType;
    }

    public long getAidInt() {
        return getNewsId();
    }

    public String getUrl() {
        return getShareUrl();
    }

    /**
     * Briefing and preview rows are stored under source id 1.
     */
    public void setFeedFlag(int sourceId) {
        setSourceId(sourceId);
    }

    @Override
    public String toString() {
        // Shows only aid, title and summary.
        return "Entity_news{" +
                "aid='" + aid + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The write order here is the parcel format. The Parcel constructor reads the same fields in
     * the same order. Adding, removing or moving a write needs the same change there, or every
     * later field is read misaligned. tag is not written, so it is null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aid);
        dest.writeLong(this.newsId);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.image);
        // A nullable number is written as a marker byte: 0 for null, or 1 followed by the value. A
        // null language takes one byte, while language 2 takes the byte 1 and then the int 2.
        if (this.language == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.language);
        }
        if (this.sourceId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sourceId);
        }
        dest.writeString(this.sourceName);
        // Each boolean takes one byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (this.licensed ? 1 : 0));
        dest.writeString(this.banglaName);
        dest.writeString(this.sourceImage);
        if (this.time == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.time);
        }
        dest.writeString(this.dateText);
        dest.writeInt(this.flagCount);
        dest.writeByte((byte) (this.bookmarked ? 1 : 0));
        dest.writeByte((byte) (this.featured ? 1 : 0));
        dest.writeByte((byte) (this.live ? 1 : 0));
        dest.writeString(this.imgVersion);
        dest.writeInt(this.status);
        dest.writeLong(this.hits);
        dest.writeLong(this.updatedAt);
        dest.writeString(this.category);
        dest.writeInt(this.pollId);
        dest.writeString(this.text);
        dest.writeString(this.shareUrl);
        dest.writeByte((byte) (this.full ? 1 : 0));
        dest.writeInt(this.type);
        dest.writeInt(this.imageType);
        dest.writeByte((byte) (this.ready ? 1 : 0));
        dest.writeByte((byte) (this.hasMore ? 1 : 0));
        dest.writeByte((byte) (this.pinned ? 1 : 0));
        dest.writeLong(this.views);
        dest.writeLong(this.reads);
        dest.writeLong(this.likes);
        dest.writeLong(this.dislikes);
        // Topics travel as one string from TopicListConverter.fromTopics and come back through
        // TopicListConverter.toTopics on the reading side.
        dest.writeString(TopicListConverter.fromTopics(this.topics));
    }

    // Reads the fields in the same order writeToParcel writes them
    protected NewsEntity(Parcel in) {
        // Cleared first, then overwritten by the ready byte read near the end, so the parcel's
        // value wins.
        this.ready = false;
        this.aid = in.readString();
        this.newsId = in.readLong();
        this.title = in.readString();
        this.summary = in.readString();
        this.image = in.readString();
        // A marker byte of 0 means the writer had null and no value follows; any other byte means
        // an int follows.
        if (in.readByte() == 0) {
            this.language = null;
        } else {
            this.language = in.readInt();
        }
        if (in.readByte() == 0) {
            this.sourceId = null;
        } else {
            this.sourceId = in.readInt();
        }
        this.sourceName = in.readString();
        this.licensed = in.readByte() != 0;
        this.banglaName = in.readString();
        this.sourceImage = in.readString();
        if (in.readByte() == 0) {
            this.time = null;
        } else {
            this.time = in.readLong();
        }
        this.dateText = in.readString();
        this.flagCount = in.readInt();
        this.bookmarked = in.readByte() != 0;
        this.featured = in.readByte() != 0;
        this.live = in.readByte() != 0;
        this.imgVersion = in.readString();
        this.status = in.readInt();
        this.hits = in.readLong();
        this.updatedAt = in.readLong();
        this.category = in.readString();
        this.pollId = in.readInt();
        this.text = in.readString();
        this.shareUrl = in.readString();
        this.full = in.readByte() != 0;
        this.type = in.readInt();
        this.imageType = in.readInt();
        this.ready = in.readByte() != 0;
        this.hasMore = in.readByte() != 0;
        this.pinned = in.readByte() != 0;
        this.views = in.readLong();
        this.reads = in.readLong();
        this.likes = in.readLong();
        this.dislikes = in.readLong();
        // Must stay the last read, to match the topics string that is written last.
        this.topics = TopicListConverter.toTopics(in.readString());
    }

    /**
     * Android uses this to rebuild entities from a Parcel and to create typed arrays of them.
     */
    public static final Creator<NewsEntity> CREATOR = new Creator<NewsEntity>() {
        @Override
        public NewsEntity createFromParcel(Parcel source) {
            return new NewsEntity(source);
        }

        @Override
        public NewsEntity[] newArray(int size) {
            return new NewsEntity[size];
        }
    };

    /**
     * Builds a feed row from a News item. Source fields are copied only when a source is present;
     * otherwise sourceId stays null and licensed stays false.
     */
    public NewsEntity(News news) {
        this.ready = false;
        this.aid = news.getAid();
        this.newsId = news.getId();
        this.title = news.getTitle();
        this.summary = news.getSummary();
        this.image = news.getImage();
        this.language = news.getLanguage();
        // An empty topic list is treated like null, so topics stays null.
        if (news.getTopics() != null && news.getTopics().size() > 0) {
            this.topics = news.getTopics();
        }

        if (news.getSource() != null) {
            this.sourceId = news.getSource().getId();
            this.sourceName = news.getSource().getName();
            this.sourceImage = news.getSource().getImage();
            this.imgVersion = news.getSource().getImg_ver();
            this.banglaName = news.getSource().getBanglaName();
            // A null licensed value from the source becomes false instead of being unboxed.
            if (news.getSource().getLicensed() != null) {
                this.licensed = news.getSource().getLicensed();
            } else {
                this.licensed = false;
            }

        }

        this.status = news.getStatus();
        this.views = news.getViews();
        this.reads = news.getReads();
        this.likes = news.getLike();
        this.dislikes = news.getDislike();
        this.type = news.getType();
        this.imageType = news.getImage_type();
        if (news.getText() != null) {
            this.text = news.getText();
        }
        this.shareUrl = news.getShareUrl();
        this.tag = news.getTag();
        this.full = news.isFull();
        this.pollId = news.getPoll_id();
        this.hasMore = news.isMore();
        // If getDate returns a value, getTime is never consulted.
        try {
            if (news.getDate() != null) {
                this.time = DateUtils2.parseIsoDate(news.getDate()).getTime();
            } else {
                this.time = DateUtils2.parseIsoDate(news.getTime()).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a placeholder row from a SessionRecord. status records which case applied, using
     * negative codes.
     */
    public NewsEntity(SessionRecord news) {
        this.ready = false;
        // aid falls back to the sort order as text when the title is null; for example, sort order
        // 4 gives aid "4".
        if (news.getTitle() != null) {
            this.aid = news.getTitle();
        } else {
            this.aid = String.valueOf(news.getSortOrder());
        }
        this.title = news.getCode();
        this.summary = news.getLabel();
        this.image = news.getNote();
        // The checks run in order, so an active record gets -1 even when its title is null. An
        // inactive record gets -2 without a title and -3 with one.
        if (news.isActive()) {
            status = -1;
        } else if (news.getTitle() == null) {
            status = -2;
        } else {
            status = -3;
        }
        this.time = news.getCreatedAt();
    }

    /**
     * Builds a row from an ArticleDetail. newsId, topics and shareUrl are not copied and keep
     * their defaults.
     */
    public NewsEntity(ArticleDetail article) {
        this.ready = false;
        this.aid = article.getArticleID();
        this.title = article.getTitle();
        // A null summary becomes an empty string, so getSummary returns non-null for rows built
        // this way.
        if (article.getSummary() != null) {
            this.summary = article.getSummary();
        } else {
            this.summary = "";
        }
        this.image = article.getImageURL();
        this.language = article.getLanguage();
        // Unlike the News constructor, this does not read licensed from the source, so it stays
        // false.
        if (article.getSource() != null) {
            this.sourceId = article.getSource().getId();
            this.sourceName = article.getSource().getName();
            this.sourceImage = article.getSource().getImage();
            this.imgVersion = article.getSource().getImg_ver();
            this.banglaName = article.getSource().getBanglaName();
        }
        this.status = article.getStatus();
        this.likes = article.getLike();
        this.dislikes = article.getDislike();
        // Unlike the News constructor, this catches every exception from parsing. time stays null
        // on failure or when there is no published time.
        try {
            if (article.getPublishedTime() != null)
                this.time = DateUtils2.parseIsoDate(article.getPublishedTime()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.type = article.getType();
        this.imageType = article.getImage_type();
    }
}
