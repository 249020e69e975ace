/*
 * Shows a modal popup drawn with Compose inside a DialogFragment, configured entirely from its
 * arguments bundle. The companion factories pack the title, message, button triples, input flag,
 * icon, header colors and cancel behavior into the bundle. The delegated properties read those
 * values back, and PopulatedPopup maps them onto the Popup composable. Each user action (a button,
 * submitting the input, or the close control) is forwarded to the optional popupHandler and then
 * dismisses the dialog. The text typed so far is kept in popupInput, so a later button press can
 * pass it along.
 */
package com.m360.android.design.compose.popup

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.m360.android.design.R
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.extensions.argument

class PopupDialogFragment : DialogFragment() {
    private val title: String by argument(TITLE_ARG)
    private val message: String? by argument(MESSAGE_ARG)
    /**
     * Each triple holds the button text, the accessibility id and the style, in that order. The
     * array position becomes the index passed to onButton.
     */
    private val buttons: Array<Triple<String, String, M360ButtonStyle>> by argument(BUTTONS_ARG)
    private val showsInput: Boolean by argument(SHOWS_INPUT_ARG)
    private val icon: Int? by argument(ICON_ARG)
    private val startColor: Int? by argument(HEADER_START_COLOR_ARG)
    private val endColor: Int? by argument(HEADER_END_COLOR_ARG)
    private val placeholder: String? by argument(PLACEHOLDER_ARG)
    private val isCancellable: Boolean by argument(IS_CANCELLABLE_ARG)

    /**
     * This is a plain field, not an argument, so it is null on any new instance until a caller
     * sets it. While it is null, every action only dismisses the dialog.
     */
    var popupHandler: PopupHandler? = null
    /**
     * Updated on every keystroke through onValueChange and starts empty, so a button pressed
     * before any typing sends "".
     */
    private var popupInput: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog already exists by the time onCreateView runs, so its cancel and window
        // settings can be applied here. When dialog is null, initDialog sets nothing.
        initDialog()
        return ComposeView(requireContext()).apply {
            setContent { M360Theme { PopulatedPopup() } }
        }
    }

    @Composable
    private fun PopulatedPopup() {
        Popup(
            title = title,
            modifier = Modifier
                .width(600.dp)
                .verticalScroll(state = rememberScrollState()),
            buttonList = buttons.mapIndexed { index, it ->
                PopupButton(
                    text = it.first,
                    accessibilityId = it.second,
                    onClick = { onPopupButtonClick(index) },
                    style = it.third
                )
            },
            onCloseClick = ::onCloseClick,
            header = icon?.let { iconPopupHeader(it, startColor, endColor) },
            body = {
                message?.let { TextBody(it) }
                if (showsInput) InputBody(
                    onInput = ::onInput,
                    placeholder = placeholder.orEmpty(),
                    onValueChange = {
                        popupInput = it
                    }
                )
            },
        )
    }

    /**
     * The index is the button's position in buttons. The current input is sent with it even when
     * showsInput is false, in which case it stays "".
     */
    private fun onPopupButtonClick(index: Int) {
        popupHandler?.onButton(index, popupInput)
        dialog?.dismiss()
    }

    /**
     * This is the input's own submit callback, separate from onValueChange. It reports the
     * submitted value rather than popupInput.
     */
    private fun onInput(input: String) {
        popupHandler?.onInput(input)
        dialog?.dismiss()
    }

    private fun onCloseClick() {
        popupHandler?.onClose()
        dialog?.dismiss()
    }

    /**
     * Builds the header lambda, and colorResource is resolved only when both colors are set. With
     * newInstance neither color is given, so the else branch uses IconPopupHeader's own colors.
     * With newWhiteHeaderInstance both are white.
     */
    @Composable
    private fun iconPopupHeader(
        icon: Int,
        startColor: Int?,
        endColor: Int?
    ): @Composable (BoxScope.() -> Unit) = {
        if (startColor != null && endColor != null) {
            IconPopupHeader(
                icon = icon,
                startColor = colorResource(startColor),
                endColor = colorResource(endColor)
            )
        } else {
            IconPopupHeader(
                icon = icon
            )
        }
    }

    private fun initDialog() {
        val dialog = dialog
        if (dialog != null) {
            // isCancelable governs back presses and setCanceledOnTouchOutside governs outside
            // taps, and both follow the same argument. The transparent window background leaves
            // only the Compose popup visible.
            isCancelable = isCancellable
            dialog.setCanceledOnTouchOutside(isCancellable)
            dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }

    interface PopupHandler {
        fun onButton(index: Int, currentValue: String)
        fun onInput(value: String)
        fun onClose()
    }

    /**
     * Provides no-op methods so that subclasses override only the events they care about.
     */
    open class SimplePopupHandler : PopupHandler {
        override fun onButton(index: Int, currentValue: String) { /* do nothing */ }
        override fun onInput(value: String) { /* do nothing */ }
        override fun onClose() { /* do nothing */ }
    }

    companion object {
        const val TITLE_ARG = "title"
        const val MESSAGE_ARG = "message"
        const val BUTTONS_ARG = "buttons"
        const val SHOWS_INPUT_ARG = "showsInput"
        const val ICON_ARG = "icon"
        const val PLACEHOLDER_ARG = "placeholder"
        const val HEADER_START_COLOR_ARG = "startColor"
        const val HEADER_END_COLOR_ARG = "endColor"
        const val IS_CANCELLABLE_ARG = "isCancellable"

        /**
         * Puts no header color keys in the bundle. Passing icon = null removes the header
         * entirely, because PopulatedPopup builds it only through icon?.let.
         */
        fun newInstance(
            title: String,
            message: String? = null,
            buttons: List<Triple<String, String, M360ButtonStyle>> = emptyList(),
            showsInput: Boolean = false,
            @DrawableRes icon: Int? = R.drawable.ic_star,
            placeholder: String? = null,
            isCancellable: Boolean = true,
        ): PopupDialogFragment = PopupDialogFragment().apply {
            // Null values such as message or placeholder are stored as null entries. The button
            // list becomes an array to match the buttons property type.
            arguments = bundleOf(
                TITLE_ARG to title,
                MESSAGE_ARG to message,
                BUTTONS_ARG to buttons.toTypedArray(),
                SHOWS_INPUT_ARG to showsInput,
                ICON_ARG to icon,
                PLACEHOLDER_ARG to placeholder,
                IS_CANCELLABLE_ARG to isCancellable,
            )
        }

        /**
         * Produces the same bundle as newInstance, plus both header colors set to the white color
         * resource.
         */
        fun newWhiteHeaderInstance(
            title: String,
            message: String? = null,
            buttons: List<Triple<String, String, M360ButtonStyle>> = emptyList(),
            showsInput: Boolean = false,
            @DrawableRes icon: Int? = R.drawable.ic_star,
            placeholder: String? = null,
            isCancellable: Boolean = true,
        ): PopupDialogFragment = PopupDialogFragment().apply {
            arguments = bundleOf(
                TITLE_ARG to title,
                MESSAGE_ARG to message,
                BUTTONS_ARG to buttons.toTypedArray(),
                SHOWS_INPUT_ARG to showsInput,
                ICON_ARG to icon,
                HEADER_START_COLOR_ARG to com.m360.android.design.R.color.white,
                HEADER_END_COLOR_ARG to com.m360.android.design.R.color.white,
                PLACEHOLDER_ARG to placeholder,
                IS_CANCELLABLE_ARG to isCancellable,
            )
        }
    }

}
