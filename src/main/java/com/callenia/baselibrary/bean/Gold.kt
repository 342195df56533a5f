/*
 * Moshi model that maps JSON keys "a" to "g" onto seven read-only values, from balance to title.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class Gold(
    @Json(name = "a")val balance: Long,
    @Json(name = "b")val level: Int,
    @Json(name = "c")val count: Int,
    @Json(name = "d")val rate: Int,
    @Json(name = "e")val bonus: Int,
    @Json(name = "f")val expireTime: Long,
    @Json(name = "g")val title: String
)
