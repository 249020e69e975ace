package com.m360.android.navigation.debug.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import com.batch.android.Batch
import com.m360.android.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.navigation.debug.model.BatchDebugNavigation
import com.m360.android.navigation.debug.model.LandingNavigation
import com.m360.android.navigation.debug.model.PluginNavigation
import com.m360.android.navigation.debug.presenter.DebugPresenter
import com.m360.android.navigation.landing.view.LandingActivity
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.externalplugin.navigation.ExternalPluginNavigator
import com.m360.mobile.rustici.navigation.RusticiNavigation
import com.m360.mobile.rustici.navigation.RusticiNavigator
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.navigation.Navigation
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class DebugActivity : ComponentActivity() {
    private val rusticiNavigator: RusticiNavigator by inject()
    private val externalPluginNavigator: ExternalPluginNavigator by inject()
    /**
     * The presenter is kept in a ViewModel, so it outlives configuration changes, and its
     * navigation flow is collected into navigate.
     */
    private val presenter: DebugPresenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope().get { parametersOf(scope) }
        },
        startPresenter = {
            start()
        },
        bind = {
            navigation.collect(::navigate)
        }
    )

    private fun navigate(navigation: Navigation) {
        when (navigation) {
            is LandingNavigation -> restart(navigation.url)
            is RusticiNavigation -> rusticiNavigator.navigate(navigation)
            is PluginNavigation -> createPluginDialog{ pathId, sessionId ->
                val url = navigation.url + "?pathId=$pathId&sessionId=$sessionId"
                externalPluginNavigator.navigateToExternalPlugin(url, pathId)
            }

            // Batch is a stateless object match, so it is checked by equality rather than with
            // "is".
            BatchDebugNavigation -> {
                Batch.Debug.startDebugActivity(this)
            }
            else -> {
                val printer = Logger.printer
                if (printer != null && printer.isLoggable(Logger.Level.DEBUG)) {
                    printer.log(
                        Logger.Level.DEBUG,
                        Logger.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(this),
                        null,
                        "Cannot navigate to $navigation from DebugActivity"
                    )
                }
            }
        }
    }

    /***
     * Creates a dialog to inputs pathId and sessionId. Submit onSubmit closure with inputs.
     * @sample com.m360.android.navigation.debug.view.DebugActivity.navigate
     ***/
    private fun createPluginDialog(onSubmit: (pathId: String, sessionId: String) -> Unit) {
        // This is the Activity context, since AlertDialog needs a themed window context.
        val context = this@DebugActivity

        val inflater = LayoutInflater.from(context)
        // Inflate the custom view
        val view = inflater.inflate(R.layout.external_plugin_dialog, null)

        val pathId = view.findViewById<EditText>(R.id.pathId);
        val sessionId = view.findViewById<EditText>(R.id.sessionId);

        // Create the dialog
        AlertDialog.Builder(context)
            .setTitle("PathId & SessionId")
            .setView(view) // Attach the custom view
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onSubmit(pathId.text.toString(), sessionId.text.toString())
            }
            .setCancelable(false)
            .create()
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                DebugView(
                    state = presenter.uiModel.collectAsState(),
                    onApiEnvironmentSelected = presenter::onApiEnvironmentSelected,
                    onRefreshInfo1 = presenter::onSecondOption,
                    onClearInfo2 = presenter::onThirdOption,
                    onLoginTokenChanged = presenter::onLoginTokenChange,
                    onLoginTriggered = presenter::onLoginWithToken,
                    onDeepLinkUrlChanged = presenter::onDeepLinkUrlChange,
                    onDeepLinkChecked = presenter::onDeepLinkValidation,
                    onDeepLinkOpened = presenter::onDeepLinkOpen,
                    onConfigChanged = presenter::onConfigValueChanged,
                    onActionTriggered = presenter::onActionTriggered,
                    onUpClicked = ::finish
                )
            }
        }
    }

    /**
     * A null url leaves the intent without data, so LandingActivity starts with no deep link.
     */
    private fun restart(url: String?) {
        // FLAG_ACTIVITY_CLEAR_TASK only clears the task when combined with FLAG_ACTIVITY_NEW_TASK;
        // this code adds nothing else, so LandingActivity.newIntent must supply that flag for the
        // back stack to be cleared.
        val intent = LandingActivity.newIntent(this)
            .setData(url?.let { Uri.parse(it) })
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

        startActivity(intent)
        // Finishing here keeps this screen from remaining behind the landing screen if the task is
        // not cleared.
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, DebugActivity::class.java)
    }
}
