package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

//在线用户信息
// Every property has a default, so Java can build an empty one (home banner rows) and a reply may leave keys out.
data class OnlineUserInfo(
    @Json(name = "a") val userId: Long = 0L,
    @Json(name = "b") val name: String = "",
    @Json(name = "c") val avatar: String = "",
    @Json(name = "d") val age: Int = 0,
    @Json(name = "e") val gender: Int = 0,
    @Json(name = "f") val city: String = "",
    @Json(name = "g") val signature: String = "",
    @Json(name = "h") val level: Int = 0,
    @Json(name = "i") val birthday: String = "",
    @Json(name = "j") var status: Int = 0,
    @Json(name = "k") val vip: Boolean = false,
    @Json(name = "l") val phone: String = "",
    @Json(name = "m") val score: Int = 0,
    @Json(name = "p") var remark: String = "",
    @Json(name = "n") var intro: String = "",
    @Json(name = "o") var tag: String = "",
    @Json(name = "q") val photoUrl: String = "",
    @Json(name = "r") val coverUrl: String = "",
    @Json(name = "s") var photos: MutableList<String> = mutableListOf(),
    @Json(name = "t") var dynamics: MutableList<DynamicInfo> = mutableListOf(),
    @Json(name = "u") val followCount: Int = 0,
    @Json(name = "v") val token: String = "",
    @Json(name = "w") val online: Boolean = false,
    @Json(name = "x") val verified: Boolean = false,
    @Json(name = "province") val province: String = "",
    @Json(name = "accost") var accost: Boolean = false,
    @Json(name = "wellChosenVideoUrl") var wellChosenVideoUrl: String = "",
    @Json(name = "bannerList") var bannerList: MutableList<banner> = mutableListOf(),
    @Json(name = "videoCoverPath") var videoCoverPath: String = "",
    @Json(name = "height") var height: Int = 0,
    @Json(name = "income") var income: String = "",
    @Json(name = "job") var job: String = "",
    // Also read by the home lists.
    @Json(name = "address") var address: String = "",
    @Json(name = "onlineState") var onlineState: String = "",
    @Json(name = "voiceUrl") var voiceUrl: String = "",
    @Json(name = "voiceTime") var voiceTime: Int = 0,
    @Json(name = "better") var isBetter: Boolean = false,
    )
