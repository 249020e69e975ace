package com.m360.android.externallink.ui.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.externallink.ui.UserExternalLinksPresenter
import com.m360.mobile.util.navigation.ExternalNavigator
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class UserExternalLinksActivity : ComponentActivity() {

    private val navigator: ExternalNavigator by inject()

    /**
     * The presenter lives in a ViewModel, so it survives configuration changes; createPresenter
     * receives that ViewModel's scope and passes it to Koin so the presenter's work is tied to it.
     */
    internal val presenter: UserExternalLinksPresenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope().get<UserExternalLinksPresenter> { parametersOf(scope) }
        },
        startPresenter = { start() },
        binding = {
            navigation.collect(navigator::navigate)
        },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            M360Theme {
                ExternalLinkListView(
                    uiModel = presenter.uiModel.collectAsState(),
                    onBackClicked = { finish() },
                    onLinkClicked = presenter::onLinkClicked,
                    onRetryClicked = presenter::onRetryClicked,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    companion object {

        /**
         * The intent carries no extras; the presenter loads the links itself.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UserExternalLinksActivity::class.java)
        }
    }
}
