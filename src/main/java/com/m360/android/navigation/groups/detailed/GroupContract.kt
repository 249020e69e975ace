/*
 * Splits the group page in two. The view only renders what it is given: the header model, the feed
 * model and media navigation. The presenter takes the page's own calls plus every FeedPresenter
 * feed event.
 */
package com.m360.android.navigation.groups.detailed

import com.m360.android.navigation.groups.detailed.model.GroupDetailUiModel
import com.m360.mobile.feed.ui.FeedPresenter
import com.m360.mobile.feed.ui.model.FeedUiModel
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation

interface GroupContract {
    interface View {
        fun setUiModel(uiModel: GroupDetailUiModel)
        fun setFeedUiModel(uiModel: FeedUiModel)
        fun navigate(navigation: MediaViewerNavigation)
    }

    interface Presenter : FeedPresenter {
        fun start(groupId: String)
        fun onRefresh()
        fun onMessageDismiss()
        fun stop()
    }
}
