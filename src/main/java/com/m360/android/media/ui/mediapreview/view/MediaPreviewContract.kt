package com.m360.android.media.ui.mediapreview.view

/**
 * What a list of media previews asks of its presenter.
 */
interface MediaPreviewContract {

    interface Presenter {
        fun start(mediaIds: List<String>)

        fun onMediaSelected(mediaId: String)
    }
}
