package com.m360.android.certificate.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import com.m360.android.certificate.navigation.ContextCertificateNavigator
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.navigator.AndroidExternalNavigator
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.certificate.ui.user.UserCertificationsPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class UserCertificatesActivity : AppCompatActivity() {

    /**
     * The navigators take the activity itself, so they are bound to this instance and are
     * recreated along with it, while the presenter in its ViewModel outlives it.
     */
    private val navigator = AndroidExternalNavigator(this)
    private val certificateNavigator = ContextCertificateNavigator(this)

    // Presenter is kept in a ViewModel; the bindings forward its navigation events to the navigators.
    internal val presenter: UserCertificationsPresenter by presenterInViewModel(
        { scope -> getKoinScope().get<UserCertificationsPresenter> { parametersOf(scope) } },
        { start() },
        { it.navigation.collect(navigator::navigate) },
        { it.certificateNavigation.collect(certificateNavigator::navigate) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                // The retry action re-runs start(), the same call the presenter makes when first
                // created. Back navigation simply finishes this activity.
                CertificateListView(
                    presenter.uiModel.collectAsState(),
                    ::finish,
                    presenter::onRefresh,
                    presenter::start,
                    presenter::onCertificateOpen,
                    presenter::onDiscoverMore,
                    Modifier.fillMaxSize(),
                )
            }
        }
    }

    companion object {
        /**
         * The screen takes no extras, so an intent that only names this class is enough to open
         * it.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, UserCertificatesActivity::class.java)
    }
}
