package com.m360.android.player.courseplayer.ui.view

/**
 * A screen paging through course elements; a page can turn swiping off while it needs horizontal
 * drags for itself.
 */
interface PagerContainer {
    fun setPagingEnabled(enabled: Boolean)
}
