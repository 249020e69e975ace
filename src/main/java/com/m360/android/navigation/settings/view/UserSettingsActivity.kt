/*
 * Shows the user settings screen and passes the user's taps to a UserSettingsPresenter held by a
 * presenter view model. The presenter is resolved from Koin with the view model's coroutine scope.
 * startBinding feeds its uiModel flow into showSettings and its navigation flow into
 * LoginNavigator. Every model rewires the legal links and resets the shared mode toggle, with the
 * toggle's listener detached while its state is set. Upload, clear and disconnect taps only call
 * presenter methods and show a snackbar or a dialog.
 */
package com.m360.android.navigation.settings.view

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.SavedStateHandle
import com.google.android.material.snackbar.Snackbar
import com.m360.android.R
import com.m360.android.core.amplitude.FeatureAnalytics
import com.m360.android.core.amplitude.model.ChangeAppHashApp
import com.m360.android.databinding.ActivityUserSettingsBinding
import com.m360.android.navigation.debug.view.DebugActivity
import com.m360.android.util.presenterViewModel
import com.m360.android.util.startBinding
import com.m360.android.util.whenStarted
import com.m360.mobile.login.navigation.LoginNavigator
import com.m360.mobile.sharedmode.core.entity.SharedModeStatus
import com.m360.mobile.usersettings.ui.UserSettingsPresenter
import com.m360.mobile.usersettings.ui.UserSettingsUiModel
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.network.NetworkChecker
import java.net.URISyntaxException
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class UserSettingsActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, UserSettingsActivity::class.java)
        }
    }

    private lateinit var binding: ActivityUserSettingsBinding

    /**
     * Resolves the presenter from the activity's Koin scope, passing in the coroutine scope that
     * presenterViewModel hands over.
     */
    private val createPresenter: (CoroutineScope) -> UserSettingsPresenter = { viewModelScope ->
        getKoinScope().get { parametersOf(viewModelScope) }
    }
    /**
     * The SavedStateHandle is ignored, and onCreate also calls start on the same presenter.
     */
    private val startPresenter: (UserSettingsPresenter, SavedStateHandle) -> Unit = { presenter, _ ->
        presenter.start()
    }
    private val presenterViewModelLazy = presenterViewModel(createPresenter, startPresenter)
    /**
     * Reading the lazy view model here creates it on first access, whether that comes from
     * onCreate or a click.
     */
    private val presenter by lazy { presenterViewModelLazy.value.presenter }

    private val analytics: FeatureAnalytics by inject()
    private val networkChecker: NetworkChecker by inject()
    private val loginNavigator: LoginNavigator by inject()

    /**
     * The flow bindings are registered at construction, before onCreate. showSettings writes to
     * the lateinit binding, so the layout must be inflated before any model is delivered.
     */
    init {
        startBinding(
            presenterViewModelLazy,
            this,
            { it.uiModel.collect(::showSettings) },
            { it.navigation.collect(loginNavigator::navigate) },
            emptyList()
        )

        // Makes sure the view model exists once the activity is started
        whenStarted {
            presenterViewModelLazy.value
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserSettingsBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initView()

        presenter.start()
        analytics.onChangeApp(ChangeAppHashApp.SETTINGS)
    }

    private fun initView() {
        binding.back.setOnClickListener { finish() }

        // The row is shown only on API 26 and up, which matches the @RequiresApi on
        // startNotificationSettingsActivity, so the click cannot reach it on older systems.
        binding.pushNotifications.isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        binding.pushNotifications.setOnClickListener {
            startNotificationSettingsActivity()
        }

        binding.sharedMode.setOnToggleListener { _, checked ->
            presenter.onSharedModeEnabled(checked)
        }

        binding.uploadOfflineStats.setOnClickListener {
            // The network check only picks the snackbar text. The upload request goes to the
            // presenter whether or not a network is available.
            val message = if (networkChecker.isNetworkAvailable()) {
                resources.getString(R.string.upload_stats_started)
            } else {
                resources.getString(R.string.stats_cant_be_uploaded)
            }
            showMessage(message)
            presenter.onUploadOfflineStats()
        }

        binding.clearBlocked.setOnClickListener {
            presenter.onClearBlocked()
            showMessage(resources.getString(R.string.blocked_items_cleared))
        }

        initDebugSettings()

        binding.disconnect.setOnClickListener {
            showDisconnectDialog()
        }

        initVersionText()
    }

    private fun initDebugSettings() {
        // The debug row is always hidden here, so its click listener can only fire if something
        // else makes the row visible.
        binding.debug.isGone = true
        binding.debug.setOnClickListener { startActivity(DebugActivity.createIntent(this)) }
    }

    private fun initVersionText() {
        val versionText = binding.versionText
        // Reads this package's versionName and fills it into settings_app_version. If the lookup
        // throws NameNotFoundException, the text becomes null and the view is hidden.
        val versionTextContent = try {
            val version = versionText.context.packageManager
                .getPackageInfo(versionText.context.packageName, 0).versionName
            versionText.context.getString(R.string.settings_app_version, version)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        versionText.text = versionTextContent
        versionText.isVisible = versionTextContent != null
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startNotificationSettingsActivity() {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        startActivity(intent)
    }

    /**
     * OK only hands off to presenter.onDisconnect. Cancel just dismisses the dialog.
     */
    private fun showDisconnectDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.log_out_dialog_title)
            .setMessage(R.string.log_out_dialog_message)
            .setPositiveButton(R.string.ok) { _, _ -> presenter.onDisconnect() }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Runs for each uiModel emission and rebinds every listener, so the lambdas use the newest
     * model. Each !! relies on its row being hidden whenever that URL is null.
     */
    fun showSettings(uiModel: UserSettingsUiModel) {
        setSharedModeModel(uiModel)

        binding.privacyPolicy.isVisible = uiModel.privacyPolicyUrl != null
        binding.privacyPolicy.setOnClickListener {
            showUrl(uiModel.privacyPolicyUrl!!)
        }

        binding.mobileTermsOfUse.isVisible = uiModel.mobileTermsOfUseUrl != null
        binding.mobileTermsOfUse.setOnClickListener {
            showUrl(uiModel.mobileTermsOfUseUrl!!)
        }

        binding.platformTermsOfUse.isVisible = uiModel.platformTermsOfUseUrl != null
        binding.platformTermsOfUse.setOnClickListener {
            showUrl(uiModel.platformTermsOfUseUrl!!)
        }

        // isGone with a null check is the same as isVisible with a non-null check, as used for the
        // other links.
        binding.moderationCharter.isGone = uiModel.moderationCharterUrl == null
        binding.moderationCharter.setOnClickListener {
            showUrl(uiModel.moderationCharterUrl!!)
        }

        // The loading indicator follows showLoading directly on each emission.
        binding.loadingState.isVisible = uiModel.showLoading
    }

    private fun setSharedModeModel(model: UserSettingsUiModel) {
        // Disable listener first !
        binding.sharedMode.setOnToggleListener(null)

        // The toggle is hidden only for Disabled and checked only for Activated, so any other
        // status shows an unchecked toggle. Without the listener detached above, setting isChecked
        // here would call onSharedModeEnabled again for a state that came from the presenter.
        binding.sharedMode.isVisible = model.sharedModeStatus != SharedModeStatus.Disabled
        binding.sharedMode.isChecked = model.sharedModeStatus == SharedModeStatus.Activated
        binding.sharedMode.setOnToggleListener { _, checked ->
            presenter.onSharedModeEnabled(checked)
        }

        // After the dialog is shown, the presenter is told, which lets it handle the flag on later
        // models.
        if (model.showSharedModeEnabledMessage) {
            showSharedModeEnabledMessage()
            presenter.onSharedModeEnabledMessageShown()
        }
    }

    /**
     * A short snackbar anchored to the root view.
     */
    private fun showMessage(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    private fun showUrl(url: String) {
        try {
            // The URL is opened as a plain ACTION_VIEW link. A string with no handling app is
            // only logged, so the tap does nothing visible.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: URISyntaxException) {
            // Both failures only log a warning.
            Logger.warn("Unable to create intent for $url")
        } catch (e: ActivityNotFoundException) {
            Logger.warn("Unable to start activity for $url")
        }
    }

    /**
     * An informational dialog whose OK button only closes it. The shared mode state is left
     * unchanged.
     */
    fun showSharedModeEnabledMessage() {
        AlertDialog.Builder(this)
            .setTitle(R.string.info)
            .setMessage(R.string.offline_mode_alert)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
