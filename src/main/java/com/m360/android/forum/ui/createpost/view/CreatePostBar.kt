/*
 * A compound view that inflates three layouts into itself: the post content, a loading indicator
 * and an error placeholder. Its properties map directly onto child views' text and visibility.
 * `state` picks which of the three containers is visible. `mode` swaps the constraint set of the
 * content layout and resizes the attachment button's padding. Click handlers are forwarded to
 * individual children, and the bar's own click goes to an overlay view.
 */
package com.m360.android.forum.ui.createpost.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.linkedin.android.spyglass.ui.MentionsEditText
import com.m360.android.forum.R
import com.m360.mobile.util.ui.Image
import com.m360.mobile.util.ui.setImage

class CreatePostBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The setter does nothing when the value is unchanged. The starting value `FULL` matches the
     * inflated `view_create_post_bar` layout, so no constraint swap is needed until `MINIFIED` is
     * set.
     */
    var mode: Mode = Mode.FULL
        set(value) {
            if (field != value) {
                field = value
                changeMode(value)
            }
        }

    private val contentLayout: ConstraintLayout
    private val loadingView: View
    private val authorImageView: ImageView
    val contentEditText: MentionsEditText
    private val publishView: View
    private val publishingView: View
    private val targetView: TextView
    private val addAttachmentView: View
    private val errorView: TextView
    private val clickFeedbackView: View
    private val reloadButton: ImageView
    private val placeholderLayout: ViewGroup

    init {
        // All three layouts are inflated into this same view, and `findViewById` searches the
        // whole hierarchy. View ids therefore have to be unique across the three layout files.
        inflate(context, R.layout.view_create_post_bar, this)
        contentLayout = findViewById(R.id.contentLayout)
        inflate(context, R.layout.view_create_post_bar_loading, this)
        loadingView = findViewById(R.id.loading)
        inflate(context, R.layout.view_create_post_bar_error, this)
        authorImageView = findViewById(R.id.authorImage)
        contentEditText = findViewById(R.id.input)
        publishView = findViewById(R.id.publish)
        publishingView = findViewById(R.id.publishing)
        targetView = findViewById(R.id.target)
        addAttachmentView = findViewById(R.id.addAttachment)
        errorView = findViewById(R.id.error)
        clickFeedbackView = findViewById(R.id.clickFeedback)
        reloadButton = findViewById(R.id.reload)
        placeholderLayout = findViewById(R.id.placeholderLayout)

        // Attributes are applied only after every child is found, because the `hint` and `mode`
        // setters touch `contentEditText`, `contentLayout` and `addAttachmentView`.
        attrs?.let { initAttributes(it) }
        contentLayout.visibility = View.VISIBLE
        placeholderLayout.visibility = View.GONE
        isFocusableInTouchMode = true
        isFocusable = true
    }

    /**
     * Keeps the last value set and pushes it to the image view; the getter returns the stored
     * value rather than reading the view.
     */
    var authorImage: Image? = null
        set(value) {
            field = value
            authorImageView.setImage(value)
        }

    /**
     * `hint` and `target` have no backing field; they read and write the child views directly.
     */
    var hint
        get() = contentEditText.hint
        set(value) {
            contentEditText.hint = value
        }

    var target
        get() = targetView.text
        set(value) {
            targetView.text = value
        }

    /**
     * Turning publishing off hides the button with GONE rather than disabling it. The getter
     * reports the button's current visibility.
     */
    var isPublishEnabled
        get() = publishView.visibility == View.VISIBLE
        set(value) {
            publishView.visibility = if (value) View.VISIBLE else View.GONE
        }

    var isPublishing
        get() = publishingView.visibility == View.VISIBLE
        set(value) {
            publishingView.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Only `null` hides the error view, so an empty string still shows an empty error line.
     */
    var contentError
        get() = errorView.text
        set(value) {
            errorView.text = value
            errorView.visibility = if (value != null) View.VISIBLE else View.GONE
        }

    /**
     * The initializer stores `LOADING` without running the setter. Until the first assignment, the
     * visible containers are the ones `init` left.
     */
    var state: State = State.LOADING
        set(value) {
            field = value
            when(value) {
                State.ERROR -> showError()
                State.LOADING -> showLoading()
                State.CONTENT -> showContent()
            }
        }

    /**
     * Clicks on the bar are redirected to `clickFeedbackView`, which is shown only while a
     * listener is set. Passing `null` hides the overlay again.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        clickFeedbackView.visibility = if (listener != null) View.VISIBLE else View.GONE
        clickFeedbackView.setOnClickListener(listener)
    }

    /**
     * Each of these setters wraps the lambda and replaces any listener set earlier on the same
     * child.
     */
    fun setOnTargetClickListener(onClickListener: () -> Unit) {
        targetView.setOnClickListener { onClickListener() }
    }

    fun setOnAddAttachmentClickListener(onClickListener: () -> Unit) {
        addAttachmentView.setOnClickListener { onClickListener() }
    }

    fun setOnPublishClickListener(onClickListener: () -> Unit) {
        publishView.setOnClickListener { onClickListener() }
    }

    fun setOnReloadClickListener(onClickListener: () -> Unit) {
        reloadButton.setOnClickListener { onClickListener() }
    }

    /**
     * In every state exactly one of the placeholder, content and loading containers is visible,
     * and the error state uses the placeholder.
     */
    private fun showError() {
        placeholderLayout.visibility = View.VISIBLE
        contentLayout.visibility = View.GONE
        loadingView.visibility = View.GONE
    }

    private fun showLoading() {
        placeholderLayout.visibility = View.GONE
        contentLayout.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
    }

    private fun showContent() {
        placeholderLayout.visibility = View.GONE
        contentLayout.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
    }

    /**
     * `barMode` is used as an index into `Mode.values()`, so the XML enum order must match the
     * declaration order. For example, 0 gives `FULL` and 1 gives `MINIFIED`. A missing attribute
     * defaults to 0, which leaves `mode` unchanged. The typed array is recycled only after both
     * reads.
     */
    private fun initAttributes(attrs: AttributeSet) {
        val typedArray = resources.obtainAttributes(attrs, R.styleable.CreatePostBar)
        hint = typedArray.getString(R.styleable.CreatePostBar_hint)
        mode = Mode.values()[typedArray.getInt(R.styleable.CreatePostBar_barMode, 0)]
        typedArray.recycle()
    }

    /**
     * Only constraints are copied from the mode's layout resource. Views stay as they are, so the
     * ids in that layout must match those in `contentLayout`. The mode's padding dimension is then
     * applied to all four sides of the attachment button.
     */
    private fun changeMode(mode: Mode) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(context, mode.layoutRes)
        constraintSet.applyTo(contentLayout)

        val attachmentPadding = resources.getDimensionPixelSize(mode.attachmentPaddingRes)
        addAttachmentView.setPadding(attachmentPadding, attachmentPadding, attachmentPadding, attachmentPadding)
    }

    /**
     * Each mode pairs a layout to take constraints from with a padding dimension. `FULL` reuses
     * the same layout that `init` inflates.
     */
    enum class Mode(@LayoutRes internal val layoutRes: Int, @DimenRes internal val attachmentPaddingRes: Int) {
        FULL(R.layout.view_create_post_bar, R.dimen.createpostbar_addattachment_padding),
        MINIFIED(R.layout.view_create_post_bar_minified, R.dimen.createpostbar_addattachment_padding_minified)
    }

    enum class State {
        ERROR,
        LOADING,
        CONTENT
    }
}
