/*
 * Fills the headband sentence of the form "first name, and, second name, suffix" from a
 * HeadbandUiModel and sends clicks on a name to Listener. A name with a user id opens that user. A
 * name without one opens the list of all userIds, titled with the model's list texts. The name
 * views and the "and" view are hidden when their item is null, while the suffix is always set.
 */
package com.m360.android.feed.ui.view.viewholder.component

import android.view.View
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.m360.android.feed.R
import com.m360.mobile.feed.ui.model.component.HeadbandUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

class HeadbandViewHolder(
    private val container: View,
    private val listener: Listener?
) {

    private val firstNameView: TextView = container.findViewById(R.id.liking_author_1)
    private val andView: TextView = container.findViewById(R.id.like_sentence_and)
    private val secondNameView: TextView = container.findViewById(R.id.liking_author_2)
    private val suffixView: TextView = container.findViewById(R.id.like_sentence_suffix)

    /**
     * isGone uses GONE, so a missing headband takes no space in the card.
     */
    fun bindOrHide(uiModel: HeadbandUiModel?) {
        uiModel?.let { bind(it) }
        container.isGone = uiModel == null
    }

    fun bind(uiModel: HeadbandUiModel) {
        bindUserItem(firstNameView, uiModel.userItems.firstUser, uiModel.userIds, uiModel.texts)
        bindAnd(uiModel.userItems.and)
        bindUserItem(secondNameView, uiModel.userItems.secondUser, uiModel.userIds, uiModel.texts)
        bindSuffix(uiModel.texts.suffix)
    }

    /**
     * Each bind sets the name view's visibility, text and a fresh click listener, so a recycled
     * headband never keeps the previous item's target.
     */
    private fun bindUserItem(textView: TextView, userItem: HeadbandUiModel.UserItem?, userIds: List<Id<User>>, texts: HeadbandUiModel.Texts) {
        textView.isVisible = userItem != null
        textView.text = userItem?.text
        textView.setOnClickListener(newUserItemClickListener(userItem, userIds, texts))
    }

    // An item without a user id opens the whole list of users.
    private fun newUserItemClickListener(
        userItem: HeadbandUiModel.UserItem?,
        userIds: List<Id<User>>,
        texts: HeadbandUiModel.Texts
    ) = View.OnClickListener {

        // For example, with two user ids and a second item that has no user id, tapping it calls
        // onUserListClicked with both ids, while tapping a first item that has an id calls
        // onUserClicked with only that id.
        when (userItem?.userId) {
            null -> listener?.onUserListClicked(
                headbandViewHolder = this,
                title = texts.userListTitle,
                subtitle = texts.userListSubtitle,
                userIds = userIds
            )
            else -> listener?.onUserClicked(this, userItem?.userId!!)
        }
    }

    /**
     * The text may be null when there is only one name, and then the connector view is hidden.
     */
    private fun bindAnd(andText: String?) {
        andView.text = andText
        andView.isVisible = andText != null
    }

    /**
     * The suffix is non-null and always shown, so the sentence always ends the same way.
     */
    private fun bindSuffix(suffixText: String) {
        suffixView.text = suffixText
    }

    interface Listener {
        fun onUserClicked(headbandViewHolder: HeadbandViewHolder, userId: Id<User>)
        fun onUserListClicked(
            headbandViewHolder: HeadbandViewHolder,
            title: String,
            subtitle: String,
            userIds: List<Id<User>>
        )
    }
}
