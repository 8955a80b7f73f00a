package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * visibility and weight carry only Expose and no key string, unlike the other fields. color is never
 * compared in equals.
 */
public class Category {

    @Expose
    @SerializedName("name_bn")
    private String banglaName;

    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    private boolean visibility;

    @Expose
    private int weight;

    public Category(int id) {
        this.id = id;
    }

    /**
     * Equal only when id, name, banglaName, visibility and weight all match. The argument must be
     * a Category; name and banglaName may be null.
     */
    @Override
    public boolean equals(Object obj) {

        if (this.id != ((Category) obj).id) {
            return false;
        }

        // name may be null, e.g. for a Category built with only the id constructor.
        if(this.name == null ? ((Category) obj).name != null : !this.name.equals(((Category) obj).name)) {
            return false;
        }
        if (this.banglaName == null ? ((Category) obj).banglaName != null : !this.banglaName.equals(((Category) obj).banglaName)) {
            return false;
        }
        if (!(this.visibility == ((Category)obj).visibility)) {
            return false;
        }
        if(!(this.weight == ((Category)obj).weight)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (banglaName != null ? banglaName.hashCode() : 0);
        result = 31 * result + (visibility ? 1 : 0);
        result = 31 * result + weight;
        return result;
    }

    public String getBanglaName() {
        return banglaName;
    }

    public String getColor() {
        return color;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getVisibility() {
        return visibility;
    }

    public int getWeight() {
        return weight;
    }

    public void setBanglaName(String banglaName) {
        this.banglaName = banglaName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
