/*
 * Shows a download control whose look and click behaviour follow one of five UiModel states.
 * setUiModel sends each state to a setter that resets visibility, click handling, icon, tint,
 * progress and label text. Clicks reach the Listener directly to start a download. Cancel and
 * delete first go through a popup menu.
 */
package com.m360.android.offline.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.m360.android.offline.R
import com.m360.android.offline.databinding.DownloadViewBinding

class DownloadView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Inflates the download layout into this view, giving access to the icon, progress indicator
     * and label.
     */
    private val binding = DownloadViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Optional; while it is null, clicks and menu selections do nothing.
     */
    var listener: Listener? = null

    /**
     * Every setter rewrites all the visual properties it uses, so switching between any two states
     * leaves nothing from the previous one.
     */
    fun setUiModel(uiModel: UiModel) {
        when (uiModel) {
            is UiModel.NotDownloadable -> setNotDownloadable()
            is UiModel.Downloadable -> setDownloadable()
            is UiModel.Downloaded -> setDownloaded(uiModel.message)
            is UiModel.Downloading -> setDownloading(uiModel.cancelable)
            is UiModel.Error -> setError(uiModel.error)
        }
    }

    private fun setNotDownloadable() {
        // Only the whole view is hidden; children keep the values set by the last visible state.
        visibility = View.GONE
    }

    private fun setDownloadable() {
        visibility = View.VISIBLE
        setOnClickListener {
            listener?.onDownload()
        }
        binding.imageView.setImageResource(R.drawable.ic_download_no_circle)
        // Clears any tint left by the Downloaded or Error state.
        binding.imageView.imageTintList = null
        binding.progressView.visibility = View.GONE
        binding.textView.visibility = View.GONE
    }

    private fun setDownloaded(message: String) {
        visibility = View.VISIBLE
        setOnClickListener {
            showDeleteDownloadMenu()
        }
        binding.imageView.setImageResource(R.drawable.ic_download_circle)
        val contextColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.success))
        binding.imageView.imageTintList = contextColor
        binding.progressView.visibility = View.GONE
        binding.textView.visibility = View.VISIBLE
        binding.textView.text = message
    }

    private fun setDownloading(cancelable: Boolean) {
        visibility = View.VISIBLE
        // When not cancelable, the click listener is set to null, so a tap does nothing.
        setOnClickListener(if (cancelable) {
            { showCancelDownloadMenu() }
        } else {
            null
        })
        binding.imageView.setImageResource(R.drawable.ic_download_no_circle)
        binding.imageView.imageTintList = null
        binding.progressView.visibility = View.VISIBLE
        binding.textView.visibility = View.VISIBLE
        // Unlike Downloaded, the label shows a fixed string, not a caller-supplied message.
        binding.textView.setText(R.string.downloading)
    }

    /**
     * A null error leaves the label visible but empty. Tapping retries the download through
     * onDownload.
     */
    private fun setError(error: String?) {
        visibility = View.VISIBLE
        setOnClickListener {
            listener?.onDownload()
        }
        binding.imageView.setImageResource(R.drawable.ic_download_circle)
        val contextColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.error))
        binding.imageView.imageTintList = contextColor
        binding.progressView.visibility = View.GONE
        binding.textView.apply {
            visibility = View.VISIBLE
            text = error
        }
    }

    private fun showCancelDownloadMenu() = showPopupMenu(
        R.menu.menu_downloading_training,
        R.id.menu_item_cancel_download
    ) { listener?.onCancelDownload() }

    private fun showDeleteDownloadMenu() = showPopupMenu(
        R.menu.menu_downloaded_training,
        R.id.menu_item_delete
    ) { listener?.onDeleteDownload() }

    /**
     * The menu is anchored to the icon. The callback runs only for the given item ID; any other
     * item returns false, so it is not treated as handled. The created menu is returned, but
     * callers ignore it.
     */
    private fun showPopupMenu(menuRes: Int, itemId: Int, callback: () -> Unit): PopupMenu {
        val menu = PopupMenu(context, binding.imageView)
        menu.menuInflater.inflate(menuRes, menu.menu)
        menu.setOnMenuItemClickListener { item ->
            if (item.itemId == itemId) {
                callback()
                true
            } else {
                false
            }
        }
        menu.show()
        return menu
    }

    interface Listener {
        fun onDownload()
        fun onCancelDownload()
        fun onDeleteDownload()
    }

    /**
     * Each subclass carries only the data its setter needs.
     */
    sealed class UiModel {
        object NotDownloadable : UiModel()
        object Downloadable : UiModel()
        data class Downloaded(val message: String) : UiModel()
        data class Downloading(val cancelable: Boolean) : UiModel()
        data class Error(val error: String?) : UiModel()
    }
}
