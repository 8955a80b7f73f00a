/*
 * Carries the same optional fields as ArticleComponent but without the nested "components" list,
 * so it describes a single flat node.
 */
package com.normeno.rc.newsic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ArticleItem(
    @SerializedName("author") val author: String? = null,
    @SerializedName("caption") val caption: String? = null,
    @SerializedName("layout") val layout: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("span") val span: Int? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("url") val url: String? = null
)
