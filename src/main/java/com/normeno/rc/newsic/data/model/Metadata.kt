/*
 * Maps an article's "metadata" JSON object, keeping both timestamps as raw strings with no date
 * parsing.
 */
package com.normeno.rc.newsic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Metadata(
    @SerializedName("time") val time: String,
    @SerializedName("updated") val updated: String
)
