/*
 * A compound view inflates its own layout into itself and wires the remove and retry buttons once.
 * setUiModel then pushes each new model into the child views and keeps it for those buttons, so a
 * click reports the latest model. Before the first setUiModel, clicks do nothing.
 */
package com.m360.android.design

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.util.ui.setImage

/**
 * An attached file: its preview, title and subtitle, the upload progress, and the remove and
 * retry (after a failed upload) actions.
 */
class AttachmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    interface Listener {
        fun onRemoveClick(uiModel: AttachmentUiModel)
        fun onRetryClick(uiModel: AttachmentUiModel)
    }

    /**
     * The JvmName keeps this property's setter from clashing with the setListener function below
     * on the JVM.
     */
    @set:JvmName("updateListener")
    var listener: Listener? = null

    private val imageView: ImageView
    private val titleView: TextView
    private val subtitleView: TextView
    private val progressView: ProgressBar
    private val removeView: View
    private val retryView: View

    private var uiModel: AttachmentUiModel? = null

    init {
        inflate(context, R.layout.view_attachment, this)
        imageView = findViewById(R.id.attachmentImage)
        titleView = findViewById(R.id.attachmentTitle)
        subtitleView = findViewById(R.id.attachmentSubtitle)
        progressView = findViewById(R.id.attachmentProgress)
        removeView = findViewById(R.id.attachmentRemove)
        retryView = findViewById(R.id.attachmentRetry)
        // Clicks read uiModel and listener when they happen, not when wired, so later calls to
        // setUiModel or setListener take effect without rewiring.
        removeView.setOnClickListener { uiModel?.let { listener?.onRemoveClick(it) } }
        retryView.setOnClickListener { uiModel?.let { listener?.onRetryClick(it) } }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setUiModel(uiModel: AttachmentUiModel) {
        // Skips reloading the preview when only progress or text changed.
        val imageChanged = uiModel.image != this.uiModel?.image
        this.uiModel = uiModel
        if (imageChanged) imageView.setImage(uiModel.image)
        titleView.text = uiModel.title
        // A failed upload shows its error in place of the subtitle.
        val subtitle = uiModel.errorMessage ?: uiModel.subtitle
        subtitleView.text = subtitle
        subtitleView.isVisible = subtitle != null
        subtitleView.setTextColor(
            if (uiModel.errorMessage != null) ERROR_COLOR else context.getColor(R.color.doveGray)
        )
        val progress = uiModel.uploadProgress
        // The bar hides when there is no progress and when progress reaches COMPLETE: 40 shows it
        // and 100 hides it.
        progressView.isVisible = progress != null && progress < COMPLETE
        progressView.progress = progress ?: 0
        removeView.isVisible = uiModel.isRemovable
        // Retry shows exactly when there is an error, the same condition that recolours the
        // subtitle.
        retryView.isVisible = uiModel.errorMessage != null
    }

    /**
     * Disabling the FrameLayout does not disable its children, so the two buttons are switched
     * here to stop their clicks.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        removeView.isEnabled = enabled
        retryView.isEnabled = enabled
    }

    private companion object {
        const val COMPLETE = 100
        const val ERROR_COLOR = 0xFFBD1414.toInt()
    }
}
