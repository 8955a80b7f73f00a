package com.normeno.rc.newsic.data;

import json.ExposedField;
import json.SerializedKey;

/**
 * The key "name_bn" fills banglaName; the other fields share their key names.
 */
public class Source {
    @ExposedField
    @SerializedKey("name_bn")
    private String banglaName;
    @ExposedField
    @SerializedKey("bio")
    private String bio;
    @ExposedField
    @SerializedKey("followers")
    private int followers;
    @ExposedField
    @SerializedKey("following")
    private int following;
    /**
     * id and the three Boolean fields are boxed and may be null. followers, following and posts
     * are primitive and start at 0.
     */
    @ExposedField
    @SerializedKey("id")
    private Integer id;
    @ExposedField
    @SerializedKey("image")
    private String image;
    @ExposedField
    @SerializedKey("img_ver")
    private String img_ver;
    @ExposedField
    @SerializedKey("is_following")
    private Boolean is_following;
    @ExposedField
    @SerializedKey("licensed")
    private Boolean licensed;
    @ExposedField
    @SerializedKey("name")
    private String name;
    @ExposedField
    @SerializedKey("posts")
    private int posts;
    @ExposedField
    @SerializedKey("verified")
    private Boolean verified;

    public String getBanglaName() {
        return banglaName;
    }

    public String getBio() {
        return bio;
    }

    /**
     * Boxes the primitive field, so this getter never returns null. The same holds for
     * getFollowing and getPosts.
     */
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
     * Unboxes into an int field, so passing null throws NullPointerException. The same holds for
     * setFollowing and setPosts.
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
