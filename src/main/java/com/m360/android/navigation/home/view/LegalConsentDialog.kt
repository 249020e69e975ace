/*
 * Shows a consent dialog with one checkbox per legal agreement and reports the outcome through a
 * Boolean callback. show builds and displays the AlertDialog first, then styles its positive
 * button and inflates one checkbox row per agreement into the dialog's container. The confirm
 * button starts disabled and is enabled only while every tracked checkbox is checked. Confirming
 * calls back true; cancelling calls back false.
 */
package com.m360.android.navigation.home.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.m360.android.R
import com.m360.mobile.account.core.entity.LegalAgreement

class LegalConsentDialog(
    private val context: Context,
) {

    /**
     * Filled by buildLayout and never cleared, so it holds every checkbox built on this instance;
     * the enable check reads all of them.
     */
    private val checkBoxes = mutableListOf<CheckBox>()

    /**
     * The buttons and the layout views exist only once the dialog is shown, so showDialog must run
     * before getButton and configureDialogViews.
     */
    fun show(agreements: List<LegalAgreement>, callback: (Boolean) -> Unit): AlertDialog {
        val dialog = showDialog(callback)
        with(dialog.getButton(DialogInterface.BUTTON_POSITIVE)) {
            isAllCaps = false
            setTypeface(typeface, Typeface.BOLD)
        }
        configureDialogViews(dialog, agreements)
        return dialog
    }

    private fun showDialog(callback: (Boolean) -> Unit): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(R.string.legal_consent_title)
            .setView(R.layout.dialog_privacy_policy_consent)
            .setPositiveButton(R.string.action_confirm) { _, _ -> callback(true) }
            .setOnCancelListener { callback(false) }
            .show()

    /**
     * Formats the agreement URL into a type-specific string resource, then parses the result as
     * HTML so the markup becomes spans.
     */
    private fun toSpanned(agreement: LegalAgreement): Spanned = when (agreement) {
        is LegalAgreement.ModerationCharter ->
            context.getString(R.string.moderation_charter_message_formatted, agreement.url)
        is LegalAgreement.PrivacyPolicy ->
            context.getString(R.string.privacy_policy_message_formatted, agreement.url)
        is LegalAgreement.MobileTermsOfUse ->
            context.getString(R.string.mobile_terms_of_use_message_formatted, agreement.url)
        is LegalAgreement.PlatformTermsOfUse ->
            context.getString(R.string.terms_of_use_message_formatted, agreement.url)
    }.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

    @IdRes
    private fun toViewId(agreement: LegalAgreement) = when (agreement) {
        is LegalAgreement.ModerationCharter -> R.id.moderation_charter_check
        is LegalAgreement.PrivacyPolicy -> R.id.privacy_policy_check
        is LegalAgreement.MobileTermsOfUse -> R.id.mobile_terms_of_use_check
        is LegalAgreement.PlatformTermsOfUse -> R.id.platform_terms_of_use_check
    }

    private fun configureDialogViews(
        dialog: AlertDialog,
        agreements: List<LegalAgreement>,
    ) {
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Stays disabled when agreements is empty, because no checkbox listener ever fires; the
        // user can then only cancel, which reports false.
        positiveButton.isEnabled = false
        // If the layout has no such container, the method returns here and the button stays
        // disabled.
        val container = dialog.findViewById<LinearLayout>(R.id.check_box_container) ?: return
        agreements.map { agreement ->
            buildLayout(container, toViewId(agreement), toSpanned(agreement)) { _, _ ->
                positiveButton.isEnabled = checkBoxes.all(CheckBox::isChecked)
            }
        }
            .forEach(container::addView)
    }

    private fun buildLayout(
        container: ViewGroup,
        @IdRes id: Int,
        text: Spanned,
        onCheckedChangeListener: CompoundButton.OnCheckedChangeListener,
    ): View {
        val layout =
            LayoutInflater.from(context)
                .inflate(R.layout.dialog_privacy_policy_check_box, container, false)
        val checkBox = layout.findViewById<CheckBox>(R.id.checkbox)
        val checkBoxText = layout.findViewById<TextView>(R.id.checkbox_text)
        checkBoxes.add(checkBox)
        // Swaps the shared layout id for the agreement-specific one, so rows in the same container
        // don't share a checkbox id.
        checkBox.id = id
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener)
        checkBoxText.text = text
        // Lets the user tap the links in the HTML text.
        checkBoxText.movementMethod = LinkMovementMethod.getInstance()
        return layout
    }
}
