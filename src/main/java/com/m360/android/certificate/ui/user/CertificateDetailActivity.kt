/*
 * Hosts the certificate detail screen: it reads three required intent extras, draws a Compose view
 * in the app theme, and passes download, share, restart and back actions to the presenter. The
 * presenter is built from Koin with a coroutine scope and started with the outline id. Its
 * navigation and LinkedIn share flows are collected into the two navigators. Sharing first checks
 * whether the LinkedIn package is installed; if not, a popup offers a download path that returns
 * through onPopupResult. Build the intent with createIntent, because any missing extra throws
 * IllegalStateException the first time it is read.
 */
package com.m360.android.certificate.ui.user

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import com.m360.android.certificate.R
import com.m360.android.design.Popup
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.navigator.AndroidExternalNavigator
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.certificate.navigation.LinkedInShareNavigator
import com.m360.mobile.certificate.ui.user.CertificationPresenter
import com.m360.mobile.design.PopupUiModel
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.toId
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.CoroutineScope

/**
 * This activity is responsible for handling the UI of the certificate detail-screen.
 * The screen shows the certificate and allows to download or share it.
 *
 * The presenter is kept in a ViewModel so that it survives configuration changes.
 */
class CertificateDetailActivity : AppCompatActivity(), Popup.Listener {
    /**
     * Receives every navigation target the presenter emits, through the first collector passed
     * below.
     */
    private val externalNavigator = AndroidExternalNavigator(this)
    /**
     * Koin resolves this lazily, on the first read, which happens when the share flow collector
     * runs.
     */
    private val linkedInShareNavigator by inject<LinkedInShareNavigator>()

    /**
     * The scope is handed to Koin as a parameter, and starting the presenter reads
     * certificationOutlineId, so a missing extra fails right here; the two trailing lambdas send
     * presenter flows to the navigators.
     */
    private val presenter: CertificationPresenter by presenterInViewModel(
        createPresenter = { scope: CoroutineScope -> get<CertificationPresenter> { parametersOf(scope) } },
        startPresenter = { start(certificationOutlineId) },
        { navigation.collect(externalNavigator::navigate) },
        { linkedInShare.collect(linkedInShareNavigator::navigate) },
    )

    /**
     * LazyThreadSafetyMode.NONE skips locking, so reads from several threads at once could run the
     * initializer more than once.
     */
    private val certificationOutlineId: Long by lazy(LazyThreadSafetyMode.NONE) {
        check(intent.hasExtra(CERTIFICATION_ID)) { "Extra $CERTIFICATION_ID is required" }
        intent.getLongExtra(CERTIFICATION_ID, Long.MIN_VALUE)
    }
    private val userId: String by lazy(LazyThreadSafetyMode.NONE) {
        check(intent.hasExtra(USER_ID)) { "Extra $USER_ID is required" }
        // The cast throws if the extra is present but holds null or a non-String value.
        intent.getStringExtra(USER_ID) as String
    }
    private val pathId: String by lazy(LazyThreadSafetyMode.NONE) {
        check(intent.hasExtra(PATH_ID)) { "Extra $PATH_ID is required" }
        intent.getStringExtra(PATH_ID) as String
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                // For download, the Long id becomes a string and then an Id, so 42L goes through
                // "42".
                CertificateDetailView(
                    state = presenter.uiModel.collectAsState(),
                    onDownload = { downloadUrl ->
                        presenter.onCertificationDownload(
                            downloadUrl,
                            certificationOutlineId.toString().toId()
                        )
                    },
                    onShare = { shareUrl ->
                        if (isLinkedInInstalled()) {
                            // Only reached when the LinkedIn package was found on the device.
                            presenter.onLinkedInShare(
                                url = shareUrl,
                                userId = userId,
                                pathId = pathId
                            )
                        } else {
                            // The request code tags this popup so onPopupResult can tell its
                            // answer apart.
                            val model = PopupUiModel(
                                iconResourceId = null,
                                title = getString(R.string.certification_detailed_no_linkedin_install),
                                description = null,
                                positiveActionNameResourceId = "ok",
                                negativeActionNameResourceId = "cancel",
                                cancelable = true,
                                requestCode = POPUP_OPEN_LINKEDIN,
                            )
                            // The user's choice comes back asynchronously through onPopupResult,
                            // not as a return value here.
                            Popup.show(this@CertificateDetailActivity, model)
                        }
                    },
                    onRestart = { presenter.start(certificationOutlineId) },
                    onBack = { finish() },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    private fun isLinkedInInstalled(): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException when the package is absent; flags 0 asks
            // for no extra package details.
            packageManager.getPackageInfo(
                /* packageName = */"com.linkedin.android",
                /* flags = */0
            )
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.d("Not found LinkedIn")
            false
        }
    }

    override fun onPopupResult(requestCode: Int, resultCode: Int) {
        // Only the positive button (RESULT_OK) of the LinkedIn popup starts the app download; the
        // neutral "cancel" label alone never triggers it.
        if (resultCode == Popup.RESULT_OK &&
            requestCode == POPUP_OPEN_LINKEDIN
        ) {
            // Called with the same user and path ids that a LinkedIn share would use.
            presenter.onLinkedInAppDownload(
                userId = userId,
                pathId = pathId
            )
        }
    }

    companion object {
        private const val CERTIFICATION_ID = "certificationOutlineId"
        private const val USER_ID = "userId"
        private const val PATH_ID = "pathId"
        /**
         * Must match the requestCode set on the no-LinkedIn popup in onCreate.
         */
        private const val POPUP_OPEN_LINKEDIN = 1

        /**
         * Sets all three extras that the lazy properties check for, so the activity can read them.
         */
        fun createIntent(
            context: Context,
            certificationOutlineId: Long,
            userId: String,
            pathId: String
        ) = Intent(context, CertificateDetailActivity::class.java)
            .putExtra(CERTIFICATION_ID, certificationOutlineId)
            .putExtra(USER_ID, userId)
            .putExtra(PATH_ID, pathId)
    }
}
