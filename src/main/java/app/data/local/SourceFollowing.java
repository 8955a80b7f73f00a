/*
 * Model of a news source together with the user's following and bell flags, which Gson reads and
 * writes under the annotated key names. It also has a selected flag that carries no Gson
 * annotation. setFollowed and setBellEnabled are alternate setters over following and bell. getId
 * and getEnglishName expose sourceId and name under other names, and getId parses the stored text
 * each time it is called.
 */
package app.data.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A source together with the user's following and bell state. Every field except selected carries
 * the Gson annotations, with the key shown in quotes.
 */
public class SourceFollowing implements Serializable, Parcelable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("id")
    private String sourceId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name_bn")
    private String banglaName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("image")
    private String image;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("img_ver")
    private String imgVersion;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("following")
    private boolean following;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("bell")
    private boolean bell;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("color")
    private String color;

    private boolean selected;


    public String getColor() {
        return color;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getImage() {
        return image;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public String getName() {
        return name;
    }

    public String getBanglaName() {
        return banglaName;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isBell() {
        return bell;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBanglaName(String banglaName) {
        this.banglaName = banglaName;
    }

    public void setBell(boolean bell) {
        this.bell = bell;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Alternate name for setFollowing; both write following.
     */
    public void setFollowed(boolean followed) {
        setFollowing(followed);
    }

    /**
     * Alternate name for setBell; both write bell.
     */
    public void setBellEnabled(boolean bellEnabled) {
        setBell(bellEnabled);
    }

    /**
     * The numeric id and the English name, as the journal screen reads a topic.
     */
    public int getId() {
        // Parses on each call: a sourceId of "12" gives 12, while null, empty or non-numeric text
        // throws NumberFormatException.
        return Integer.parseInt(sourceId);
    }

    public String getEnglishName() {
        return name;
    }


    @Override
    public int describeContents() {
        // 0 means no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
