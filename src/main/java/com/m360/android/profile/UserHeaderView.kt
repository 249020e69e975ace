/*
 * Custom ConstraintLayout that inflates the user header layout and renders a UserHeaderUiModel
 * into it: banner, portrait, name, optional title, social links and biography. Child views are
 * looked up once in init, so setUiModel can be called repeatedly to refresh the same header.
 * Clicks on the Twitter and LinkedIn views are forwarded to the optional Listener along with the
 * model's URL.
 */
package com.m360.android.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.m360.android.design.R
import com.m360.mobile.profile.ui.UserHeaderUiModel
import com.m360.mobile.util.ui.setImage

class UserHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val bannerImageView: ImageView
    private val portraitImageView: ImageView
    private val nameView: TextView
    private val titleView: TextView
    private val twitterView: View
    private val linkedInView: View
    private val biographyView: TextView

    /**
     * Read when a click happens rather than when setUiModel runs, so it may be assigned before or
     * after binding; while null, link clicks are dropped.
     */
    var listener: Listener? = null

    init {
        inflate(context, R.layout.view_user_header, this)
        bannerImageView = findViewById(R.id.banner)
        portraitImageView = findViewById(R.id.portrait)
        nameView = findViewById(R.id.name)
        titleView = findViewById(R.id.title)
        twitterView = findViewById(R.id.twitter)
        linkedInView = findViewById(R.id.linkedIn)
        biographyView = findViewById(R.id.biography)
    }

    fun setUiModel(uiModel: UserHeaderUiModel) {
        bannerImageView.setImage(uiModel.bannerImage)
        portraitImageView.isVisible = true
        portraitImageView.setImage(uiModel.portraitImage)
        nameView.text = uiModel.name
        titleView.apply {
            text = uiModel.title
            isVisible = uiModel.title != null
        }
        twitterView.apply {
            isVisible = uiModel.twitterUrl != null
            // A user can only click this view while it is visible, which requires twitterUrl to be
            // non-null; the lambda captures this uiModel, so a later setUiModel replaces it.
            setOnClickListener { listener?.onTwitterClick(uiModel.twitterUrl!!) }
        }
        linkedInView.apply {
            isVisible = uiModel.linkedInUrl != null
            setOnClickListener { listener?.onLinkedInClick(uiModel.linkedInUrl!!) }
        }
        biographyView.apply {
            text = uiModel.biography
            // A null biography sets the view to GONE, the same effect the isVisible checks above
            // have, so the layout reclaims its space.
            isGone = uiModel.biography == null
        }
    }

    interface Listener {

        fun onTwitterClick(twitterUrl: String)
        fun onLinkedInClick(linkedInUrl: String)
    }
}
