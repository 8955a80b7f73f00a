package com.normeno.rc.newsic.data;

import za.a_2;
import za.c_2;

/**
 * visibility and weight carry only a_2 and no key string, unlike the other fields. color is never
 * compared in equals.
 */
public class Category {

    @a_2
    @c_2("name_bn")
    private String banglaName;

    @a_2
    @c_2("color")
    private String color;

    @a_2
    @c_2("id")
    private int id;

    @a_2
    @c_2("name")
    private String name;

    @a_2
    private boolean visibility;

    @a_2
    private int weight;

    public Category(int id) {
        this.id = id;
    }

    /**
     * Equal only when id, name, banglaName, visibility and weight all match. The argument must be
     * a Category whose name and banglaName are non-null.
     */
    @Override
    public boolean equals(Object obj) {

        if (this.id != ((Category) obj).id) {
            return false;
        }

        // this.name is dereferenced, so a Category built with only the id constructor needs a name
        // set first.
        if(!this.name.equals(((Category) obj).name)) {
            return false;
        }
        if (!this.banglaName.equals(((Category) obj).banglaName)) {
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
