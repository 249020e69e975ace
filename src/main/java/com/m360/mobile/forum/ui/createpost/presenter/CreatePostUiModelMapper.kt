/*
 * Turns create-post data into the screen's UI models: attachment previews, mention suggestions,
 * user portraits, bulk-message prompts and errors. Its text properties read the localized strings
 * again on each access. Image lookups go to the injected user and group image factories, and error
 * models come from the shared error mapper.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.forum.core.entity.Suggestion
import com.m360.mobile.forum.core.interactor.PublishPostInteractor
import com.m360.mobile.forum.ui.createpost.PreviewImage
import com.m360.mobile.forum.ui.createpost.model.Attachment
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel
import com.m360.mobile.group.ui.image.GroupImageFactory
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Strings

class CreatePostUiModelMapper(
    private val userImageFactory: UserImageFactory,
    private val groupImageFactory: GroupImageFactory,
    private val errorUiModelMapper: ErrorUiModelMapper
) {

    /**
     * Read from Strings each time, so the text follows the current localization.
     */
    val uploadError: String
        get() = Strings["attachment_upload_error"]

    val disabledMentionError: String
        get() = Strings["post_disabled_mention_error"]

    val permissionError: String
        get() = Strings["post_permission_needed"]

    /**
     * Read and parsed only on first use; if the localized value is not an integer, toInt throws
     * then.
     */
    private val maxSuggestions by lazy {
        Strings["max_number_of_mentions"].toInt()
    }

    /**
     * An attachment with an id is treated as fully uploaded, so progress is 100; without an id,
     * progress is null.
     */
    fun getAttachment(attachment: Attachment): AttachmentUiModel =
        AttachmentUiModel(
            id = attachment.id?.raw,
            image = getAttachmentImage(attachment.id?.raw, attachment.filePath),
            title = attachment.fileName,
            uploadProgress = 100.takeIf { attachment.id != null },
        )

    /**
     * The preview always points at the local file, marked as not outdated, so it can show before
     * any remote copy exists.
     */
    private fun getAttachmentImage(attachmentId: String?, filePath: String): PreviewImage =
        PreviewImage(
            MediaContent(
                id = (attachmentId ?: "").toId<Any>(),
                remote = null,
                local = MediaContent.Local(
                    filePath,
                    outdated = false,
                ),
            )
        )

    /**
     * Returns at most maxSuggestions entries in their given order, or null instead of an empty
     * list. For example, with a maximum of 5, eight suggestions give five models and none give
     * null.
     */
    fun getSuggestions(companyId: String, suggestions: List<Suggestion>, disabledMentionIds: List<String>) =
        suggestions.take(maxSuggestions).map {
            // isEnabled comes from the suggestion's selectable flag, while isDisabled is set
            // separately when its id appears in disabledMentionIds.
            CreatePostUiModel.MentionSuggestion(
                id = it.id,
                text = it.name,
                isGroup = it.isGroup,
                isEnabled = it.selectable,
                isDisabled = disabledMentionIds.contains(it.id),
                image = if (it.isGroup) {
                    // A group image needs both the suggestion id and the company id.
                    groupImageFactory.getImage(it.id.toId(), companyId.toId())
                } else {
                    // A user portrait is looked up from the suggestion id alone.
                    userImageFactory.getPortrait(userId = Id(it.id))
                },
            )
        }.takeIf { it.isNotEmpty() }

    fun getUserImage(userId: Id<User>): UserPortrait =
        userImageFactory.getPortrait(userId)

    /**
     * Gives null when the confirmation carries no bulk message count, so no prompt is built.
     */
    fun toCreatePostBulkMessagePromptUiModel(
        confirmation: PublishPostInteractor.Response.NeedsConfirmation,
    ): CreatePostUiModel.BulkMessagePrompt? =
        confirmation.bulkMessageCount?.let { CreatePostUiModel.BulkMessagePrompt(it) }

    /**
     * Wraps the shared error model in the screen's Error state.
     */
    fun mapError(error: M360Error): CreatePostUiModel.Error =
        CreatePostUiModel.Error(
            uiModel = errorUiModelMapper.mapError(error),
        )
}
