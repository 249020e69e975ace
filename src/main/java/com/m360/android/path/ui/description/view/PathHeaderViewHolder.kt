/*
 * Renders the header row of a path description list: name, author, images, rich-text description,
 * session box, action buttons, download state and a language picker. The constructor wires every
 * button to the Listener once. bind refills all views from a Header model each time the holder is
 * reused, so visibility flags are recomputed on every call. The language popup is created once in
 * init. bindLanguageView refills its entries and width, and a global layout listener keeps its
 * horizontal offset aligned with the anchor.
 */
package com.m360.android.path.ui.description.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.offline.ui.DownloadView
import com.m360.android.offline.ui.toUiModel
import com.m360.android.path.R
import com.m360.android.path.databinding.PathHeaderViewBinding
import com.m360.android.richtext.RichTextViewOnClickListener
import com.m360.android.util.extensions.dpToPx
import com.m360.mobile.path.ui.description.PathDescriptionUiModel
import com.m360.mobile.richtext.RichTextUiModelMapper
import com.m360.mobile.util.ui.setImage

/**
 * Instances come from create; the listener is used only during construction and is not kept as a
 * field.
 */
internal class PathHeaderViewHolder(
    private val binding: PathHeaderViewBinding,
    private val richTextClickListener: RichTextViewOnClickListener,
    private val richTextUiModelMapper: RichTextUiModelMapper,
    listener: Listener,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Extends DownloadView.Listener so the same object can be handed to the download view in init.
     */
    interface Listener : DownloadView.Listener {
        fun onCloseClick()
        fun onRegisterClick()
        fun onWithdrawClick()
        fun onNextClick()
        fun onLanguageSelectedAt(index: Int)
        fun onCancelRegistrationRequestClick()

        fun onRequestEnrollmentClick()
    }

    init {
        binding.backButton.setOnClickListener { listener.onCloseClick() }
        binding.registerButton.setOnClickListener { listener.onRegisterClick() }
        binding.requestEnrollmentButton.setOnClickListener { listener.onRequestEnrollmentClick() }
        binding.nextButton.setOnClickListener { listener.onNextClick() }
        binding.sessionWithdrawButton.setOnClickListener { listener.onWithdrawClick() }
        // View.post delays the insets request until the runnable runs on the UI thread, which
        // happens only once the container is attached.
        binding.buttonsContainer.post { binding.buttonsContainer.requestApplyInsets() }
        binding.cancelRegistrationRequestButton.setOnClickListener { listener.onCancelRegistrationRequestClick() }
        binding.downloadView.listener = listener
        initLanguageSelection(binding, listener)
    }

    /**
     * Created in init by initLanguageSelection and reused across binds; the layout listener and
     * bindLanguageView both read it.
     */
    private lateinit var languagePopupWindow: ListPopupWindow

    /**
     * Property initializers run in declaration order, so this one runs after the init block, which
     * is fine because initLanguageSelection never touches it. In left-to-right layout the offset
     * lines up the popup's end with the anchor's end: an anchor 120 px wide and a popup 200 px
     * wide give -80. In right-to-left layout the offset stays 0.
     */
    private val languageLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val horizontalOffset = when (binding.languageView.layoutDirection) {
            View.LAYOUT_DIRECTION_RTL -> 0
            else -> binding.languageView.width - languagePopupWindow.width
        }
        languagePopupWindow.horizontalOffset = horizontalOffset
    }

    private fun initLanguageSelection(binding: PathHeaderViewBinding, listener: Listener) {
        languagePopupWindow = ListPopupWindow(binding.root.context, null, R.attr.listPopupWindowStyle)
            .apply {
                anchorView = binding.languageView
                isModal = true
                verticalOffset = binding.root.context.dpToPx(MARGIN_TOP_POPUP).toInt()

                // position indexes the list built from header.translations in bindLanguageView, so
                // the listener receives the chosen translation's index.
                setOnItemClickListener { _, _, position, _ ->
                    listener.onLanguageSelectedAt(position)
                    languagePopupWindow.dismiss()
                }
            }

        binding.languageView.setOnClickListener { languagePopupWindow.show() }
    }

    fun bind(header: PathDescriptionUiModel.Content.Header) {
        binding.pathNameView.text = header.name
        binding.authorNameView.text = header.authorName

        // Clears the flag on the icon model before it is drawn; nothing happens when there is no
        // icon.
        header.iconImage?.setBackgroundColor = false
        binding.pathLibraryImageView.setImage(header.iconImage)
        binding.pathImageView.setImage(image = header.image)

        setupRichText(binding, header)
        setupSession(binding, header.session)

        setupRegisterButton(binding, header.action)
        // Only a Register action carries a disability text. For any other action the hint gets
        // null, which a TextView shows as empty, so the next line hides it.
        binding.registrationAccessibilityHint.text = (header.action as? PathDescriptionUiModel.Content.Header.Action.Register)?.disability
        binding.registrationAccessibilityHint.isVisible = binding.registrationAccessibilityHint.text.isNotEmpty()

        // The label depends only on whether a session exists; setupRegisterButton decides whether
        // the button shows at all.
        binding.registerButton.text = if (header.session != null) {
            binding.registerButton.context.getString(R.string.register_again)
        } else {
            binding.registerButton.context.getString(R.string.register)
        }
        bindRequestEnrollmentButton(binding, header)

        binding.nextButton.isVisible = header.action == PathDescriptionUiModel.Content.Header.Action.Next
        binding.loadingButton.isVisible = header.action == PathDescriptionUiModel.Content.Header.Action.Loading
        binding.cancelRegistrationRequestButton.isVisible = header.action == PathDescriptionUiModel.Content.Header.Action.WaitingForApproval
        val textDownloadedLabel = binding.root.resources.getString(R.string.path_downloaded)
        binding.downloadView.setUiModel(header.downloadState.toUiModel(textDownloadedLabel))

        // Runs after the download view has received its model, so the download view visibility
        // read inside reflects this bind.
        bindLanguageView(binding, header)
    }

    private fun setupRegisterButton(
        binding: PathHeaderViewBinding,
        action: PathDescriptionUiModel.Content.Header.Action?,
    ) {
        // A Loading action keeps the register button visible alongside the loading indicator; any
        // other action, or null, hides it.
        binding.registerButton.isVisible = action is PathDescriptionUiModel.Content.Header.Action.Register ||
            action == PathDescriptionUiModel.Content.Header.Action.Loading
        binding.registerButton.setHintTextColor(
            if (action is PathDescriptionUiModel.Content.Header.Action.Register) {
                Color.WHITE
            } else {
                Color.TRANSPARENT
            },
        )
        // A Register action with a disability text gets the disabled background and, on the last
        // line, is made unclickable; Register without one stays enabled.
        binding.registerButton.setBackgroundResource(
            if (action is PathDescriptionUiModel.Content.Header.Action.Register && action.disability != null) {
                R.drawable.bg_button_disabled
            } else {
                R.drawable.bg_button
            },
        )
        binding.registerButton.isEnabled = !(action is PathDescriptionUiModel.Content.Header.Action.Register && action.disability != null)
    }

    private fun setupSession(binding: PathHeaderViewBinding, session: PathDescriptionUiModel.Content.Header.Session?) {
        binding.sessionBox.isVisible = session != null
        // With no session only the box is hidden; its labels keep their previous text but cannot
        // be seen.
        if (session == null) return

        binding.sessionTitleLabel.text = session.title
        binding.sessionPeriodLabel.text = session.period
        binding.sessionEndedLabel.isVisible = session.hasEnded
        binding.sessionWithdrawButton.isVisible = session.canWithdraw
    }

    private fun setupRichText(binding: PathHeaderViewBinding, header: PathDescriptionUiModel.Content.Header) {
        binding.richTextView.onClickListener = richTextClickListener

        val htmlDescription = header.descriptionOrRichText.orEmpty().mapToHtml()
        binding.richTextView.richText = richTextUiModelMapper.map(htmlDescription)
    }

    /**
     * Example: "Intro\nSteps" has no closing block tag and becomes "Intro<br>Steps", while
     * "<p>Intro</p>\nSteps" matches </p> and is returned unchanged. Heading closes such as </h2>
     * and a closing </a> also count as a match.
     */
    private fun String.mapToHtml(): String {
        // If no paragraph or other block HMTL elements, don't keep the new lines or else they will be de-duped.
        return if ("</(p|a|div|li|ol|ul|h\\d)>".toRegex().containsMatchIn(this)) {
            this
        } else {
            replace("\n", "<br>")
        }
    }

    private fun bindLanguageView(
        binding: PathHeaderViewBinding,
        header: PathDescriptionUiModel.Content.Header,
    ) {
        // Each translation is a pair whose first value is the label shown in the popup; list order
        // sets the index passed to onLanguageSelectedAt.
        val languages = header.translations.map { it.first }
        val popupAdapter = ArrayAdapter(binding.root.context, R.layout.item_language_popup, languages)
        languagePopupWindow.setAdapter(popupAdapter)

        // Widest single entry decides the popup width
        languagePopupWindow.width = languages.maxOfOrNull { binding.root.context.measurePopupWidth(listOf(it)) }
            ?: languagePopupWindow.width

        // Margins are in dp: 68 leaves room for the download view at the end, and 16 applies when
        // that view is hidden.
        val languageViewMarginEnd = if (binding.downloadView.isVisible) {
            MARGIN_WITH_DOWNLOAD
        } else {
            MARGIN_WITHOUT_DOWNLOAD
        }
        binding.languageView.apply {
            text = header.language
            isVisible = header.shouldShowTranslations

            // The cast requires the view to sit in a ConstraintLayout; reassigning layoutParams
            // makes the new margin take effect.
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).also { l ->
                l.marginEnd = rootView.context.dpToPx(languageViewMarginEnd).toInt()
            }

            // Removing before adding keeps a single registration across rebinds instead of
            // stacking one more listener on each bind.
            viewTreeObserver.removeOnGlobalLayoutListener(languageLayoutListener)
            viewTreeObserver.addOnGlobalLayoutListener(languageLayoutListener)
        }

        binding.languageView.apply {
            text = header.language
            isVisible = header.shouldShowTranslations

            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).also { l ->
                l.marginEnd = rootView.context.dpToPx(languageViewMarginEnd).toInt()
            }
        }
    }

    /**
     * Measures a throwaway ListView holding the entries with unconstrained specs, which gives the
     * natural width of the widest row in R.layout.item_language_popup. bindLanguageView calls this
     * with one entry at a time and keeps the maximum. An empty translation list leaves the popup
     * width unchanged.
     */
    private fun Context.measurePopupWidth(languages: List<String>): Int {
        val adapter = ArrayAdapter(this, R.layout.item_language_popup, languages)

        return ListView(this)
            .apply { this.adapter = adapter }
            .apply {
                measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED,
                )
            }
            .measuredWidth
    }

    /**
     * Shown only for RequestPluginEnrollment; a click on it goes to onRequestEnrollmentClick.
     */
    private fun bindRequestEnrollmentButton(binding: PathHeaderViewBinding, header: PathDescriptionUiModel.Content.Header) {
        binding.requestEnrollmentButton.isVisible =
            header.action == PathDescriptionUiModel.Content.Header.Action.RequestPluginEnrollment
    }

    companion object {

        /**
         * Vertical gap, in dp, between the language anchor and its popup.
         */
        private const val MARGIN_TOP_POPUP = 1
        private const val MARGIN_WITHOUT_DOWNLOAD = 16
        private const val MARGIN_WITH_DOWNLOAD = 68
        fun create(
            parent: ViewGroup,
            listener: Listener,
            richTextClickListener: RichTextViewOnClickListener,
            richTextUiModelMapper: RichTextUiModelMapper,
        ): PathHeaderViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself; parent is
            // still passed so the root's layout params are built for it.
            val binding = PathHeaderViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return PathHeaderViewHolder(binding, richTextClickListener, richTextUiModelMapper, listener)
        }
    }
}
