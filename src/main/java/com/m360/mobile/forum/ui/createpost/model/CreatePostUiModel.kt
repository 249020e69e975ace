package com.m360.mobile.forum.ui.createpost.model

import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Image

/**
 * State of the bar (or screen) where a post or a reply is written.
 */
sealed class CreatePostUiModel {

    data object Loading : CreatePostUiModel()

    data class Error(val uiModel: ErrorUiModel) : CreatePostUiModel()

    data class Content(
        val userImage: Image? = null,
        val message: Message = Message.empty,
        val groupName: String? = null,
        val attachment: AttachmentUiModel? = null,
        val publishEnabled: Boolean = false,
        val userCanPin: Boolean = false,
        val mentionSuggestions: List<MentionSuggestion>? = null,
        val groupSelectionPrompt: GroupSelectionPrompt? = null,
        val bulkMessagePrompt: BulkMessagePrompt? = null,
        val pinReplacementPrompt: PinReplacementPrompt? = null,
        val isUpdatingGroup: Boolean = false,
        val isUpdatingSuggestions: Boolean = false,
        val status: Status = Status.Nothing,
        val disabledMentionStatus: DisabledMentionStatus = DisabledMentionStatus.Hidden,
        val permissionError: String? = null,
    ) : CreatePostUiModel() {
        // The names the views read.
        val isPublishEnabled: Boolean get() = publishEnabled
        val isPublishing: Boolean get() = status == Status.Posting
        val isPinnable: Boolean get() = userCanPin

        /** The message shown under the text: a refused permission or the last publish failure. */
        val error: String?
            get() = permissionError ?: (status as? Status.Error)?.error?.uiModel?.errorDescription
    }

    /**
     * The text being written, the mentions placed in it (start = index of the mention's text) and
     * the cursor.
     */
    data class Message(
        val text: String,
        val mentions: List<Mention>,
        val cursorPosition: Int = text.length,
    ) {
        /**
         * Start index of the "@word" being typed right before the cursor, or null when none.
         */
        private fun currentMentioningStart(): Int? {
            val end = cursorPosition.coerceIn(0, text.length)
            val start = text.lastIndexOf(MENTION_CHAR, end - 1).takeIf { it >= 0 } ?: return null
            val word = text.substring(start + 1, end)
            return start.takeIf { word.none { it.isWhitespace() } }
        }

        fun removeCurrentMentioningStart(): Message {
            val start = currentMentioningStart() ?: return this
            val end = cursorPosition.coerceIn(0, text.length)
            return replaceRange(start, end, "", null)
        }

        fun replaceMentionStartWith(suggestion: MentionSuggestion): Message {
            val start = currentMentioningStart() ?: return this
            val end = cursorPosition.coerceIn(0, text.length)
            return replaceRange(start, end, suggestion.text + " ", suggestion.toMention().copy(start = start))
        }

        /**
         * Replaces text[start, end) and shifts the mentions placed after it.
         */
        private fun replaceRange(start: Int, end: Int, replacement: String, added: Mention?): Message {
            val shift = replacement.length - (end - start)
            val kept = mentions
                .filter { it.start + it.text.length <= start || it.start >= end }
                .map { if (it.start >= end) it.copy(start = it.start + shift) else it }
            return Message(
                text = text.replaceRange(start, end, replacement),
                mentions = (kept + listOfNotNull(added)).sortedBy { it.start },
                cursorPosition = start + replacement.length,
            )
        }

        companion object {
            const val MENTION_CHAR = '@'
            val empty = Message("", emptyList(), 0)
        }
    }

    data class Mention(
        val id: String,
        val text: String,
        val isGroup: Boolean,
        val isDisabled: Boolean = false,
        val start: Int = 0,
    )

    data class MentionSuggestion(
        val id: String,
        val text: String,
        val isGroup: Boolean,
        val isEnabled: Boolean,
        val isDisabled: Boolean,
        val image: Image?,
    ) {
        fun toMention() = Mention(id = id, text = text, isGroup = isGroup, isDisabled = isDisabled)
    }

    data class GroupSelectionPrompt(
        val groups: List<Group>,
        val selectedGroupId: Id<Group>,
    )

    data class BulkMessagePrompt(val mentionCount: Int)

    data class PinReplacementPrompt(val groupName: String)

    sealed class Status {
        data object Nothing : Status()
        data object Posting : Status()
        data object GroupChangedWithDisabledMention : Status()
        data class Error(val error: CreatePostUiModel.Error) : Status()
    }

    /**
     * Whether the "some mentions won't be notified" notice shows.
     */
    data class DisabledMentionStatus(val isVisible: Boolean) {
        companion object {
            val Hidden = DisabledMentionStatus(false)
        }
    }
}
