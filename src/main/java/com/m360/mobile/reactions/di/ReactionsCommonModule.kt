/*
 * Registers the reactions feature in a Koin module: the API, the two API-backed repositories, the
 * interactors, the summary mappers and the presenters. Every binding is a factory, so each
 * injection creates a fresh instance. Repositories are bound to their interfaces, and presenters
 * receive their runtime values as parameters.
 */
package com.m360.mobile.reactions.di

import com.m360.mobile.reactions.core.boundary.ReactionsCustomizationRepository
import com.m360.mobile.reactions.core.boundary.ReactionsRepository
import com.m360.mobile.reactions.core.interactor.GetReactionsInteractor
import com.m360.mobile.reactions.core.interactor.DeleteReactionInteractor
import com.m360.mobile.reactions.core.interactor.LikeInteractor
import com.m360.mobile.reactions.core.interactor.PostReactionInteractor
import com.m360.mobile.reactions.core.interactor.UnlikeInteractor
import com.m360.mobile.reactions.data.ApiReactionsCustomizationRepository
import com.m360.mobile.reactions.data.ApiReactionsRepository
import com.m360.mobile.reactions.data.api.ReactionsApi
import com.m360.mobile.reactions.ui.CustomReactionImageFactory
import com.m360.mobile.reactions.ui.comment.ReactionCommentContract
import com.m360.mobile.reactions.ui.comment.ReactionCommentPresenter
import com.m360.mobile.reactions.ui.relevance.RelevanceScoreContract
import com.m360.mobile.reactions.ui.relevance.RelevanceScorePresenter
import com.m360.mobile.reactions.ui.summary.presenter.ReactedUsersListsMapper
import com.m360.mobile.reactions.ui.summary.presenter.ReactionSummaryPresenter
import com.m360.mobile.reactions.ui.summary.presenter.ReactionSummaryTitleMapper
import com.m360.mobile.reactions.ui.summary.presenter.UserUiModelMapper
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.module

fun reactionsCommonModule(): Module = module {
    factory { ReactionsApi(get()) }
    factory<ReactionsRepository> { ApiReactionsRepository(get()) }
    factory<ReactionsCustomizationRepository> { ApiReactionsCustomizationRepository(get()) }
    factory { CustomReactionImageFactory(get()) }

    factory { GetReactionsInteractor(get(), get(), get()) }
    factory { LikeInteractor(get()) }
    factory { UnlikeInteractor(get()) }

    factory { UserUiModelMapper(get()) }
    factory { ReactedUsersListsMapper(get(), get()) }
    factory { ReactionSummaryTitleMapper() }
    // The first constructor argument of ReactionSummaryPresenter comes from the parameters passed
    // at injection; the rest resolve from the graph.
    factory { params -> ReactionSummaryPresenter(params.get(), get(), get(), get()) }
    factory { PostReactionInteractor(get()) }
    factory { DeleteReactionInteractor(get()) }
    // Callers must pass a CoroutineScope and then the View as parameters, because the
    // destructuring reads them by position.
    factory<ReactionCommentContract.Presenter> { (scope: CoroutineScope, view: ReactionCommentContract.View) ->
        ReactionCommentPresenter(scope, view, get(), get(), get())
    }
    // Uses the same parameter order as above. The six remaining arguments resolve by type to the
    // interactors, account repository and factories in RelevanceScorePresenter's constructor.
    factory<RelevanceScoreContract.Presenter> { (scope: CoroutineScope, view: RelevanceScoreContract.View) ->
        RelevanceScorePresenter(scope, view, get(), get(), get(), get(), get(), get())
    }
}
