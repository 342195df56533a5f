/*
 * Moshi model of one dynamics entry, read from JSON keys that match the property names.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The var properties, such as type, guardInfo, payUserId and logout, can be reassigned after
 * parsing, while the val ones stay fixed once built.
 */
data class ChatInformationDynamic(@Json(name = "type") var type: Int,
                                  @Json(name = "mediaArr") val mediaArr: String,
                                  @Json(name = "mixedFlow") val mixedFlow: Boolean,
                                  @Json(name = "guardInfo") var guardInfo: GuardInfo,
                                  @Json(name = "guardLogo") var guardLogo: Boolean,
                                  @Json(name = "job") val job: String,
                                  @Json(name = "character") var character: String,
                                  @Json(name = "refutesRumors") var refutesRumors: String,
                                  @Json(name = "payUserId") var payUserId: Long,
                                  @Json(name = "riskTipsUrl") var riskTipsUrl: String,
                                  @Json(name = "logout") var logout: Int)
