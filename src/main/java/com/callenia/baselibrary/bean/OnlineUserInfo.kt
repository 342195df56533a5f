package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

//在线用户信息
data class OnlineUserInfo(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val name: String,
    @Json(name = "c") val avatar: String,
    @Json(name = "d") val age: Int,
    @Json(name = "e") val gender: Int,
    @Json(name = "f") val city: String,
    @Json(name = "g") val signature: String,
    @Json(name = "h") val level: Int,
    @Json(name = "i") val birthday: String,
    @Json(name = "j") var status: Int,
    @Json(name = "k") val vip: Boolean,
    @Json(name = "l") val phone: String,
    @Json(name = "m") val score: Int,
    @Json(name = "m") var remark: String,
    @Json(name = "n") var intro: String,
    @Json(name = "o") var tag: String,
    @Json(name = "q") val photoUrl: String,
    @Json(name = "r") val coverUrl: String,
    @Json(name = "s") var photos: MutableList<String>,
    @Json(name = "t") var dynamics: MutableList<DynamicInfo>,
    @Json(name = "u") val followCount: Int,
    @Json(name = "v") val token: String,
    @Json(name = "w") val online: Boolean,
    @Json(name = "x") val verified: Boolean,
    @Json(name = "province") val province: String,
    @Json(name = "accost") var accost: Boolean,
    @Json(name = "wellChosenVideoUrl") var wellChosenVideoUrl: String,
    @Json(name = "bannerList") var bannerList: MutableList<banner>,
    @Json(name = "videoCoverPath") var videoCoverPath: String,
    @Json(name = "height") var height: Int,
    @Json(name = "income") var income: String,
    @Json(name = "job") var job: String,

    )
