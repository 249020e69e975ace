/*
 * Shows a question's rich-text description and an optional linked media item (a preview, an
 * embedded frame or an image) in a bottom sheet. The newInstance factories put the description and
 * media id into the fragment arguments. When the presenter starts, startPresenter reads them back,
 * maps the HTML to rich text and passes both to QuestionDescriptionPresenter. The presenter's UI
 * model stream drives setUiModel, and its two navigation streams open the media viewer or the
 * sharing flow. Taps on the media and share actions go back to the presenter as events, so the
 * dialog itself holds no media state.
 */
package com.m360.android.player.courseelements.ui.decription.view

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.popup.PopupDialogFragment
import com.m360.android.media.ui.mediapreview.view.MediaPreviewView
import com.m360.android.media.ui.navigator.MediaSharingNavigator
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.player.R
import com.m360.android.player.databinding.QuestionDescriptionBottomSheetBinding
import com.m360.android.richtext.RichTextViewOnClickListener
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionUiModel
import com.m360.mobile.player.courseelements.ui.description.presenter.QuestionDescriptionPresenter
import com.m360.mobile.richtext.RichText
import com.m360.mobile.richtext.RichTextUiModelMapper
import com.m360.mobile.util.log.report
import com.m360.mobile.util.ui.setImage
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.m360.android.media.ui.R as MediaUiR

class QuestionDescriptionDialog : BottomSheetDialogFragment(), MediaPreviewView.Listener {
    /**
     * Assigned in onCreateView, so any rendering before the view exists would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: QuestionDescriptionBottomSheetBinding

    private val mediaViewerNavigator: MediaViewerNavigator by inject()
    private val mediaSharingNavigator: MediaSharingNavigator by inject()
    private val richTextViewOnClickListener: RichTextViewOnClickListener by inject()
    private val richTextUiModelMapper: RichTextUiModelMapper by inject()

    /**
     * The presenter comes from the fragment's Koin scope and receives the scope given by
     * presenterInViewModel as a parameter. Its UI model and both navigation flows are collected
     * through the callbacks below.
     */
    private val presenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope().get<QuestionDescriptionPresenter> { parametersOf(scope) }
        },
        startPresenter = { startPresenter(this) },
        bindUiModel = { uiModel.collect(::setUiModel) },
        bindNavigations = listOf<suspend QuestionDescriptionPresenter.(QuestionDescriptionPresenter) -> Unit>(
            { mediaViewerNavigation.collect(::navigateToMediaViewer) },
            { mediaSharingNavigation.collect(mediaSharingNavigator::navigate) },
        ),
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Lets a tap outside the sheet dismiss it.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        QuestionDescriptionBottomSheetBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // A transparent window background leaves only the layout's own background visible around
        // the sheet.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.descriptionView.isDarkMode = true
        binding.descriptionView.onClickListener = richTextViewOnClickListener
        binding.mediaPreviewView.listener = this
        // Taps on the embedded media and on the image both call onOpenMedia, the same event that
        // MediaPreviewView selection sends.
        binding.mediaEmbedViewTapInterceptor.setOnClickListener { presenter.onOpenMedia() }
        binding.mediaImageView.setOnClickListener { presenter.onOpenMedia() }
    }

    private fun startPresenter(presenter: QuestionDescriptionPresenter) {
        val baseUrl = arguments?.getString(ARG_DESCRIPTION_BASEURL)
        val html = arguments?.getString(ARG_DESCRIPTION_HTML)
        // Rich text is built only when both the base URL and the HTML are present. For example, a
        // QuestionDescriptionAndMedia with a null description stores null for both keys, so only
        // linkedMediaId reaches the presenter.
        val description = if (baseUrl != null && html != null) {
            richTextUiModelMapper.map(html = html, baseUrl = baseUrl)
        } else {
            null
        }
        // Absent when the dialog was built from plain RichText, so the presenter then gets null.
        val linkedMediaId = arguments?.getString(ARG_LINKED_MEDIA_ID)
        presenter.start(description, linkedMediaId)
    }

    private fun setUiModel(uiModel: QuestionDescriptionUiModel) {
        when (uiModel) {
            QuestionDescriptionUiModel.Loading -> setLoading()
            is QuestionDescriptionUiModel.Content -> setContent(uiModel)
            is QuestionDescriptionUiModel.Error -> setError(uiModel.type)
        }
    }

    private fun setContent(uiModel: QuestionDescriptionUiModel.Content) {
        binding.descriptionView.richText = uiModel.description
        // Hides the rich-text view when the content has no description.
        binding.descriptionView.isVisible = uiModel.description != null
        // Each media part is loaded only when it is non-null, but all three visibilities are
        // updated below. A part missing from a later Content is therefore hidden rather than
        // cleared.
        uiModel.mediaPreview?.let { preview -> binding.mediaPreviewView.setMediaPreview(preview) }
        uiModel.embedMediaFrame?.let { frame -> binding.mediaEmbedView.loadFrame(frame) }
        uiModel.mediaImage?.let { image -> binding.mediaImageView.setImage(image) }
        binding.mediaImageView.isVisible = uiModel.mediaImage != null
        binding.mediaPreviewView.isVisible = uiModel.mediaPreview != null
        // isGone = true has the same effect here as isVisible = false for the other two views.
        binding.mediaEmbedView.isGone = uiModel.embedMediaFrame == null
    }

    private fun setLoading() {
        // Nothing to display
    }

    private fun setError(type: QuestionDescriptionUiModel.Error.Type) {
        when (type) {
            // An unknown error leaves the current screen unchanged.
            QuestionDescriptionUiModel.Error.Type.UNKNOWN -> {
                // Nothing to display
            }
            QuestionDescriptionUiModel.Error.Type.MEDIA_NOT_DOWNLOADED -> showMediaIsNotDownloaded()
        }
    }

    override fun getTheme(): Int {
        return R.style.QuestionDescriptionDialogTheme
    }

    override fun onMediaSelection() {
        presenter.onOpenMedia()
    }

    /**
     * If no activity can handle the media, the exception is reported and the presenter is told
     * through onCannotOpenMedia instead of the app crashing.
     */
    private fun navigateToMediaViewer(navigation: MediaViewerNavigation) {
        try {
            mediaViewerNavigator.navigate(navigation)
        } catch (exception: ActivityNotFoundException) {
            report(exception)
            presenter.onCannotOpenMedia()
        }
    }

    override fun onShareMedia() {
        presenter.onShareMedia()
    }

    private fun showMediaIsNotDownloaded() {
        // The popup goes on the activity's fragment manager, not a child manager, and is skipped
        // when the fragment has no activity. It cannot be cancelled, so the single OK button is
        // the only way to close it.
        val supportFragmentManager = activity?.supportFragmentManager
        if (supportFragmentManager != null) {
            PopupDialogFragment.newWhiteHeaderInstance(
                title = getString(MediaUiR.string.download_media_alert_not_ready_title),
                message = getString(MediaUiR.string.download_media_alert_not_ready_description),
                buttons = listOf(Triple(getString(MediaUiR.string.ok), "okButton", M360ButtonStyle.Primary)),
                icon = MediaUiR.drawable.ic_popup_info_new,
                isCancellable = false,
            ).show(supportFragmentManager, "")
        }
    }

    companion object {
        /**
         * Stores only the description, so ARG_LINKED_MEDIA_ID is missing and no linked media is
         * requested.
         */
        fun newInstance(richText: RichText) = QuestionDescriptionDialog().apply {
            arguments = bundleOf(
                ARG_DESCRIPTION_BASEURL to richText.baseUrl,
                ARG_DESCRIPTION_HTML to richText.html,
            )
        }

        fun newInstance(descriptionAndMedia: QuestionDescriptionAndMedia) =
            QuestionDescriptionDialog().apply {
                arguments = bundleOf(
                    ARG_DESCRIPTION_BASEURL to descriptionAndMedia.description?.baseUrl,
                    ARG_DESCRIPTION_HTML to descriptionAndMedia.description?.html,
                    ARG_LINKED_MEDIA_ID to descriptionAndMedia.linkedMediaId,
                )
            }

        /**
         * These keys are shared by both factories and startPresenter, so a change here must stay
         * consistent across all three.
         */
        private const val ARG_DESCRIPTION_BASEURL = "baseUrl"
        private const val ARG_DESCRIPTION_HTML = "html"
        private const val ARG_LINKED_MEDIA_ID = "linkedMediaId"
    }
}
