/*
 * Maps an article's top-level JSON; the key "components" fills articleComponents, the root list of
 * the component tree.
 */
package com.normeno.rc.newsic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * url is typed Any, so Gson keeps whatever JSON shape arrives for that key.
 */
@Keep
data class ArticleDataModel(
    @SerializedName("author") val author: String,
    @SerializedName("components") val articleComponents: List<ArticleComponent>,
    @SerializedName("language") val language: String,
    @SerializedName("metadata") val metadata: Metadata,
    @SerializedName("title") val title: String,
    @SerializedName("url") val url: Any
)
