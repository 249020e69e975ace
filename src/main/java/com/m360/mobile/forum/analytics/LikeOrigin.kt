package com.m360.mobile.forum.analytics

enum class LikeOrigin {
    FORUM,
    FEED;

    fun toAmplitudeJsonString(): String = name.lowercase()
}
