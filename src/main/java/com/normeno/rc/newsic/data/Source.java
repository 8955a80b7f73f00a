/*
 * Holds one source profile as Gson reads it from JSON: two name strings, a bio, follower,
 * following and post counts, an image string with its "img_ver" string, and three Boolean flags.
 * SourceWiseNews reads it from the "profile" key.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Source {
    /**
     * Read from "name_bn", so the field name and the JSON key differ.
     */
    @Expose
    @SerializedName("name_bn")
    private String banglaName;
    @Expose
    @SerializedName("bio")
    private String bio;
    /**
     * Stored as a primitive int, so a missing key leaves 0 and the Integer getter never returns
     * null.
     */
    @Expose
    @SerializedName("followers")
    private int followers;
    @Expose
    @SerializedName("following")
    private int following;
    /**
     * An Integer, unlike the counts, so it stays null when the key is missing.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("img_ver")
    private String img_ver;
    /**
     * Boolean wrappers, like licensed and verified, stay null when the key is missing, so unboxing
     * them directly, as in an if test, throws NullPointerException.
     */
    @Expose
    @SerializedName("is_following")
    private Boolean is_following;
    @Expose
    @SerializedName("licensed")
    private Boolean licensed;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("posts")
    private int posts;
    @Expose
    @SerializedName("verified")
    private Boolean verified;

    public String getBanglaName() {
        return banglaName;
    }

    public String getBio() {
        return bio;
    }

    public Integer getFollowers() {
        return followers;
    }

    public Integer getFollowing() {
        return following;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImg_ver() {
        return img_ver;
    }

    public Boolean getIs_following() {
        return is_following;
    }

    public Boolean getLicensed() {
        return licensed;
    }

    public String getName() {
        return name;
    }

    public Integer getPosts() {
        return posts;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setBanglaName(String banglaName) {
        this.banglaName = banglaName;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * The Integer is unboxed into the int field, so passing null throws NullPointerException; the
     * same holds for setFollowing and setPosts.
     */
    public void setFollowers(Integer followers) {
        this.followers = followers;
    }

    public void setFollowing(Integer following) {
        this.following = following;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImg_ver(String img_ver) {
        this.img_ver = img_ver;
    }

    public void setIs_following(Boolean is_following) {
        this.is_following = is_following;
    }

    public void setLicensed(Boolean licensed) {
        this.licensed = licensed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosts(Integer posts) {
        this.posts = posts;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }
}
