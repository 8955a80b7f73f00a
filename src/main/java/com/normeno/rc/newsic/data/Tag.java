package com.normeno.rc.newsic.data;

import json.ExposedField;
import json.SerializedKey;

/**
 * Maps the "name" and "name_bn" keys to fields of the same names. Either may be null.
 */
public class Tag {
    @ExposedField
    @SerializedKey("name")
    private String name;

    @ExposedField
    @SerializedKey("name_bn")
    private String name_bn;

    public String getName() {
        return name;
    }

    public String getName_bn() {
        return name_bn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_bn(String name_bn) {
        this.name_bn = name_bn;
    }
}
