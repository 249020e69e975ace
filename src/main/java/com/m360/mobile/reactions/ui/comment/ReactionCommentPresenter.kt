/*
 * Drives the comment dialog shown after a reaction. start stores the reaction as a
 * PostReactionInteractor request and shows it at once with its built-in icon, then resolves the
 * company's custom image in the background when a media id is given. onCommentValidated sends the
 * comment using that stored request and reports only Success or Failure to the view.
 */
package com.m360.mobile.reactions.ui.comment

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.core.interactor.PostReactionInteractor
import com.m360.mobile.reactions.ui.CustomReactionImageFactory
import com.m360.mobile.util.Either
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows the reaction that was given and sends the comment written about it.
 */
class ReactionCommentPresenter(
    private val scope: CoroutineScope,
    private val view: ReactionCommentContract.View,
    private val postReactionInteractor: PostReactionInteractor,
    private val accountRepository: AccountRepository,
    private val customReactionImageFactory: CustomReactionImageFactory,
) : ReactionCommentContract.Presenter {

    /**
     * start must run before onCommentValidated, or reading this lateinit property throws.
     */
    private lateinit var request: PostReactionInteractor.Request

    override fun start(
        targetCollection: Reactions.TargetCollection,
        targetId: String,
        courseId: String,
        sessionId: String?,
        reactionType: Reactions.Type,
        customMediaId: String?,
    ) {
        request = PostReactionInteractor.Request(courseId, targetCollection, targetId, reactionType, sessionId)
        val type = ReactionCommentContract.ReactionType(
            name = reactionType.name,
            icon = Drawables.getRes("ic_reaction_${reactionType.raw}"),
            title = Strings["reaction_comment_title_${reactionType.raw}"],
            subtitle = Strings["reaction_comment_subtitle"],
        )
        // This first Content has no custom image, so the dialog shows the built-in icon while any
        // custom image is still being resolved.
        view.setUiModel(ReactionCommentContract.UiModel.Content(type, null))
        // The company's image for this reaction, when it has one, replaces the built-in icon.
        customMediaId ?: return
        scope.launch {
            // The company id comes from the account user. If the account cannot be read, the
            // built-in icon stays.
            val user = (accountRepository.getAccountUser() as? Either.First)?.value ?: return@launch
            val image = customReactionImageFactory.getImage(customMediaId.toId(), user.companyId)
            view.setUiModel(ReactionCommentContract.UiModel.Content(type, image))
        }
    }

    /**
     * The view learns only whether sending worked, not the error itself.
     */
    override fun onCommentValidated(comment: String) {
        scope.launch {
            when (postReactionInteractor.comment(request, comment)) {
                PostReactionInteractor.Response.Success -> view.setUiModel(ReactionCommentContract.UiModel.Success)
                is PostReactionInteractor.Response.Failure -> view.setUiModel(ReactionCommentContract.UiModel.Failure)
            }
        }
    }
}
