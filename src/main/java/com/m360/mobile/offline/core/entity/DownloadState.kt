/*
 * The download states of offline content, including an unknown state.
 */
package com.m360.mobile.offline.core.entity

enum class DownloadState {
    NOT_DOWNLOADABLE,
    DOWNLOADABLE,
    DOWNLOADED,
    DOWNLOADING,
    ERROR_WHILE_DOWNLOADING,
    UNKNOWN
}
