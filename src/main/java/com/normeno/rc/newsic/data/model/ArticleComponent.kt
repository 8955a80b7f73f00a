package com.normeno.rc.newsic.data.model

import androidx.annotation.Keep
import za.c_2

/**
 * Nests through components, so one tree can hold any depth; every field defaults to null when
 * absent.
 */
@Keep
data class ArticleComponent(
    @c_2("components") val components: List<ArticleComponent>? = null,
    @c_2("author") val author: String? = null,
    @c_2("caption") val caption: String? = null,
    @c_2("layout") val layout: String? = null,
    @c_2("role") val role: String? = null,
    @c_2("span") val span: Int? = null,
    @c_2("text") val text: String? = null,
    @c_2("url") val url: String? = null
)
