/*
 * Moshi model whose JSON keys "a", "b" and "c" fill the dynamics list, tags and labels.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class ChatInformation(@Json(name = "a") var dynamics: List<ChatInformationDynamic>,
                           @Json(name = "b") val tags: List<String>,
                           @Json(name = "c") val labels: List<String>)
