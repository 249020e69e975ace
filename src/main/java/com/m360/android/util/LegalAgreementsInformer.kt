/*
 * Shows a legal-consent dialog over the resumed activity whenever the presenter's model holds
 * agreements, and removes it otherwise. The presenter's state flow is handed to
 * OverActivityInformer, which starts the presenter and then calls handleChange for each new model
 * and for each newly resumed activity. At most one dialog is kept in legalAgreementDialog, because
 * showing always goes through hide first. Agreeing is forwarded to the presenter, and refusing
 * closes the activity.
 */
package com.m360.android.util

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.m360.android.login.ui.accountcreation.AccountCreationActivity
import com.m360.android.login.ui.changeforgottenpassword.ChangeForgottenPasswordActivity
import com.m360.android.login.ui.changepassword.ChangePasswordActivity
import com.m360.android.navigation.home.view.LegalConsentDialog
import com.m360.mobile.home.ui.LegalAgreementUiModel
import com.m360.mobile.home.ui.LegalAgreementsPresenter
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

class LegalAgreementsInformer(
    scope: CoroutineScope,
    private val legalAgreementsPresenter: LegalAgreementsPresenter,
) : OverActivityInformer<LegalAgreementUiModel>(scope) {

    override val uiModel: KmpStateFlow<LegalAgreementUiModel>
        get() = legalAgreementsPresenter.uiModel
    /**
     * isInstance also matches subclasses of these activities, so none of them ever gets the
     * dialog.
     */
    private val ignoredClasses: List<KClass<out AppCompatActivity>> = listOf(
        AccountCreationActivity::class,
        ChangeForgottenPasswordActivity::class,
        ChangePasswordActivity::class,
    )

    /**
     * The dialog on screen, or null; it is cleared on hide and after the user answers.
     */
    private var legalAgreementDialog: AlertDialog? = null

    override fun onStart() {
        legalAgreementsPresenter.start()
    }

    override fun hide() {
        legalAgreementDialog?.dismiss()
        legalAgreementDialog = null
    }

    /**
     * None is checked first, then the ignored activities, and only a Some model shows the dialog;
     * any other model leaves the current dialog untouched.
     */
    override fun handleChange(uiModel: LegalAgreementUiModel, activity: Activity) {
        if (uiModel == LegalAgreementUiModel.None) {
            hide()
        } else if (ignoredClasses.any { it.isInstance(activity) }) {
            hide()
        } else if (uiModel is LegalAgreementUiModel.Some) {
            displayDialog(activity, uiModel)
        }
    }

    private fun displayDialog(
        activity: Activity,
        uiModel: LegalAgreementUiModel.Some,
    ) {
        // Dismisses any earlier dialog so that a repeated Some model or a newly resumed activity
        // replaces it instead of stacking a second one.
        hide()

        legalAgreementDialog = LegalConsentDialog(activity)
            .show(uiModel.legalAgreements) { agreed ->
                if (agreed) {
                    legalAgreementsPresenter.onLegalAgreed()
                } else {
                    activity.finish()
                }
                // Runs after either answer, so a later hide does not act on a dialog that was
                // already answered.
                legalAgreementDialog = null
            }
    }
}
