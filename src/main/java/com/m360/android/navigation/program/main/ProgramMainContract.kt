/*
 * Splits the program session page into a view, which shows the header, feed, messages and
 * navigation, and a presenter, which takes its clicks and feed events.
 */
package com.m360.android.navigation.program.main

import com.m360.android.navigation.program.main.model.ProgramMainUiModel
import com.m360.mobile.feed.ui.FeedPresenter
import com.m360.mobile.feed.ui.model.FeedUiModel
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation

interface ProgramMainContract {
    interface View {
        fun setUiModel(uiModel: ProgramMainUiModel)
        fun setFeedUiModel(uiModel: FeedUiModel)
        fun navigate(navigation: MediaViewerNavigation)
        /**
         * moduleIndex is the tapped position in Content.modules.
         */
        fun openModules(programId: String, moduleIndex: Int)
        fun openMembers(programId: String)
        fun showMessage(message: String)
    }

    /**
     * Inheriting FeedPresenter lets the same presenter receive the feed's callbacks.
     */
    interface Presenter : FeedPresenter {
        fun start(programId: String)
        fun onRefresh()
        fun onRegistrationClick()
        fun onModuleClick(index: Int)
        fun onMembersClick()
        fun onDownloadClick()
        fun stop()
    }
}
