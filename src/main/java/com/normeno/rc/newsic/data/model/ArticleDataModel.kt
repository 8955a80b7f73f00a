package com.normeno.rc.newsic.data.model

import androidx.annotation.Keep
import za.c_2

/**
 * Unlike the component types, every field is required; url is typed Any, so its shape is
 * unchecked.
 */
@Keep
data class ArticleDataModel(
    @c_2("author") val author: String,
    @c_2("components") val articleComponents: List<ArticleComponent>,
    @c_2("language") val language: String,
    @c_2("metadata") val metadata: Metadata,
    @c_2("title") val title: String,
    @c_2("url") val url: Any
)
