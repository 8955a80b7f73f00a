/*
 * Maps one node of an article's JSON body for Gson; a node may nest child nodes under
 * "components", forming a tree of any depth.
 */
package com.normeno.rc.newsic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key absent from a node reads as null.
 */
@Keep
data class ArticleComponent(
    @SerializedName("components") val components: List<ArticleComponent>? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("caption") val caption: String? = null,
    @SerializedName("layout") val layout: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("span") val span: Int? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("url") val url: String? = null
)
