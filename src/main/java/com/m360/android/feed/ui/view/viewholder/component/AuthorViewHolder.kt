/*
 * Fills an author row with the picture, name, job, date and an optional target name, and reports a
 * tap on the whole row to OnAuthorClickListener with the author's user id. bindOrHide hides the
 * row when there is no model. A click listener for the target name is never set by bind, so
 * callers must set it through setTargetNameOnClickListener.
 */
package com.m360.android.feed.ui.view.viewholder.component

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.m360.android.feed.R
import com.m360.mobile.feed.ui.model.component.AuthorUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.setImage

class AuthorViewHolder(
    private val container: View,
    private val onAuthorClickListener: OnAuthorClickListener?
) {
    private val userImageView: ImageView = container.findViewById(R.id.author_pic)
    private val authorName: TextView = container.findViewById(R.id.author_name)
    private val targetName: TextView = container.findViewById(R.id.target_name)
    private val authorDesc: TextView = container.findViewById(R.id.author_desc)
    private val authorDescDateSeparator: TextView = container.findViewById(R.id.author_date_separator)
    private val dateView: TextView = container.findViewById(R.id.date)

    /**
     * A null model hides the row and leaves the previous texts in place; a non-null model is bound
     * and the row is shown.
     */
    fun bindOrHide(uiModel: AuthorUiModel?) {
        uiModel?.let { bind(it) }
        container.isVisible = uiModel != null
    }

    fun bind(uiModel: AuthorUiModel) {
        container.setOnClickListener {
            onAuthorClickListener?.onAuthorClicked(authorViewHolder = this, userId = uiModel.userId)
        }

        userImageView.setImage(uiModel.userImage)
        authorName.text = uiModel.userName
        authorDesc.text = uiModel.userJob
        // The separator text is set only when there is a job to separate from the date: a job of
        // "Nurse" gives " - ", while a null or empty job sets null text, so the separator shows
        // nothing.
        authorDescDateSeparator.text = " - ".takeIf { uiModel.userJob.isNullOrEmpty() == false }
        dateView.text = uiModel.authoredAt
        // The target name view is hidden when there is no target, so stale text from a recycled
        // row is not shown.
        targetName.isVisible = uiModel.targetName != null
        targetName.text = uiModel.targetName
    }

    fun setTargetNameOnClickListener(onClickListener: View.OnClickListener?) {
        targetName.setOnClickListener(onClickListener)
    }

    interface OnAuthorClickListener {
        fun onAuthorClicked(authorViewHolder: AuthorViewHolder, userId: Id<User>)
    }
}
