/*
 * Holds one user's profile (id, trust level, name, contact details, image parts, type and gender)
 * behind plain getters and setters, and can be built by Gson from JSON or passed whole through
 * Java serialization. Only the three image fields carry @Expose, so a Gson instance set to read
 * exposed fields only would fill those three and leave every other field at its default. Apart
 * from setImageExt, no method does more than read or write a single field.
 */
package com.normeno.rc.newsic.data.model;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain user record, Serializable so it can be passed whole. Fields without SerializedName tags keep their
 * own names; only the three image fields and trustLevel carry tags.
 */
@Keep
public class AppUser implements Serializable {
    private int id;

    @SerializedName("trust_level")
    private int trustLevel;

    private String name;
    private String email;
    @Expose
    @SerializedName("im_ver") //image version
    private String imageVersion;

    @Expose
    @SerializedName("img_ver") //correct image version
    private String imageVersionCorrect;

    @Expose
    @SerializedName("image") //image url
    private String imageURLRoot;

    private String imageExt; //image extension part. eg: test.png -> "png"
    private String phone;
    private String type;
    /**
     * Starts at -1 instead of 0, so a user built without gender data reads -1; Gson keeps this
     * value because the class has a no-argument constructor, which runs the initializer.
     */
    private int gender = -1;

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getImageExt() {
        return imageExt;
    }

    public String getImageURLRoot() {
        return imageURLRoot;
    }

    public String getImageVersion() {
        return imageVersion;
    }

    public String getImageVersionCorrect() {
        return imageVersionCorrect;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getTrustLevel() {
        return trustLevel;
    }

    public String getType() {
        return type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageExt(String ext) {
        // A null extension is stored as "png", so the field is non-null after this setter runs; a
        // value Gson writes straight into the field skips this default and may stay null.
        imageExt = ((ext == null) ? "png" : ext);
    }

    public void setImageURLRoot(String imageURLRoot) {
        this.imageURLRoot = imageURLRoot;
    }

    //sets image version
    public void setImageVersion(String imageVersion) {
        this.imageVersion = imageVersion;
    }

    public void setImageVersionCorrect(String imageVersionCorrect) {
        this.imageVersionCorrect = imageVersionCorrect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTrustLevel(int trustLevel) {
        this.trustLevel = trustLevel;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out trustLevel, gender and imageVersionCorrect, so two users that differ only in
        // those print the same text.
        return "AppUser{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", image='" + imageURLRoot + '\'' +
                ", image version='" + imageVersion + '\'' +
                ", image extension='" + imageExt + '\'' +
                ", phone='" + phone + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
