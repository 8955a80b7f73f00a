package com.normeno.rc.newsic.data.model

import androidx.annotation.Keep
import za.c_2

/**
 * Same fields as ArticleComponent without the nested components list, so it always stays one level
 * flat.
 */
@Keep
data class ArticleItem(
    @c_2("author") val author: String? = null,
    @c_2("caption") val caption: String? = null,
    @c_2("layout") val layout: String? = null,
    @c_2("role") val role: String? = null,
    @c_2("span") val span: Int? = null,
    @c_2("text") val text: String? = null,
    @c_2("url") val url: String? = null
)
