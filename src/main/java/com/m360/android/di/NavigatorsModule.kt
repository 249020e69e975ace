/*
 * Dagger serves each feature-specific flow-controller type from the single FlowController binding,
 * so feature modules inject their own interface without knowing the concrete class.
 */
package com.m360.android.di

import com.m360.android.flowcontroller.FlowController
import com.m360.android.forum.ui.forum.ForumFlowController
import com.m360.android.login.ui.accountcreation.LoginFlowController
import com.m360.android.player.reactions.summary.ui.ReactionSummaryFlowController
import com.m360.android.search.ui.SearchFlowController
import dagger.Binds
import dagger.Module

@Module
internal abstract class NavigatorsModule {

    @Binds
    abstract fun bindForumFlowController(flowController: FlowController): ForumFlowController

    @Binds
    abstract fun bindSearchFlowController(flowController: FlowController): SearchFlowController

    @Binds
    abstract fun bindLoginFlowController(flowController: FlowController): LoginFlowController

    @Binds
    abstract fun bindReactionSummaryFlowController(flowController: FlowController): ReactionSummaryFlowController
}
