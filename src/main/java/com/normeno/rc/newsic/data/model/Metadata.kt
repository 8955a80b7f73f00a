package com.normeno.rc.newsic.data.model

import androidx.annotation.Keep
import za.c_2

/**
 * Both values stay raw strings here; nothing in this type parses them as times.
 */
@Keep
data class Metadata(
    @c_2("time") val time: String,
    @c_2("updated") val updated: String
)
