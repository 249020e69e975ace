package com.m360.mobile.forum.analytics

enum class PostMessageType {
    MESSAGE,
    REPLY;

    fun toAmplitudeJsonString(): String = name.lowercase()
}
