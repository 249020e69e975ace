/*
 * Backs a debug screen with one DebugUiModel state flow and a navigation shared flow for a view to
 * collect. Each user handler changes that state through atomic updates and, for settings, also
 * writes through to the UrlConfigProvider or the DebugConfigSource. Token login, deep link checks,
 * job scheduling and navigation events run in coroutines launched in the injected scope. The first
 * model is built during construction from the provider's current values and the repository's
 * config parameters. start() must be called afterwards to add the active platform features.
 */
package com.m360.android.navigation.debug.presenter

import com.m360.android.navigation.debug.model.ApiEnvironmentUiModel
import com.m360.android.navigation.debug.model.BatchDebugNavigation
import com.m360.android.navigation.debug.model.ConfigUiModel
import com.m360.android.navigation.debug.model.DebugUiModel
import com.m360.android.navigation.debug.model.DeepLinkUiModel
import com.m360.android.navigation.debug.model.LandingNavigation
import com.m360.android.navigation.debug.model.LoginWithTokenUiModel
import com.m360.android.navigation.debug.model.PluginNavigation
import com.m360.android.sharedmode.service.CleanStorageJobService
import com.m360.android.sharedmode.service.SyncSharedModeContentJobService
import com.m360.mobile.config.core.BooleanConfigParameter
import com.m360.mobile.config.core.ConfigParameter
import com.m360.mobile.config.core.IntConfigParameter
import com.m360.mobile.config.core.StringConfigParameter
import com.m360.mobile.config.data.ConfigParameterStrategy
import com.m360.mobile.config.data.DebugConfigSource
import com.m360.mobile.config.data.HardcodedConfigSource
import com.m360.mobile.config.data.MultiStrategyConfigRepository
import com.m360.mobile.config.data.RemoteConfigSource
import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.ProcessDeepLinkInteractor
import com.m360.mobile.deeplink.ProcessDeepLinkInteractor.Request
import com.m360.mobile.deeplink.ProcessDeepLinkInteractor.Response
import com.m360.mobile.login.core.interactor.TokenLoginInteractor
import com.m360.mobile.offline.sync.service.SyncOfflineAttemptsJobServiceScheduler
import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.rustici.navigation.RusticiNavigation
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.network.ApiEnvironment
import com.m360.mobile.util.network.ApiEnvironment.Container
import com.m360.mobile.util.network.ApiEnvironment.E2E
import com.m360.mobile.util.network.ApiEnvironment.MoocContainer
import com.m360.mobile.util.network.ApiEnvironment.Production
import com.m360.mobile.util.network.ApiEnvironment.Region
import com.m360.mobile.util.network.ApiEnvironment.Staging
import com.m360.mobile.util.network.UrlConfigProvider
import io.ktor.http.Url
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class DebugPresenter(
    private val scope: CoroutineScope,
    private val urlConfigProvider: UrlConfigProvider,
    private val configRepository: MultiStrategyConfigRepository,
    private val remoteConfigSource: RemoteConfigSource,
    private val debugConfigSource: DebugConfigSource,
    private val hardcodedConfigSource: HardcodedConfigSource,
    private val loginInteractor: TokenLoginInteractor,
    private val processDeepLinkInteractor: ProcessDeepLinkInteractor,
    private val syncOfflineAttemptsScheduler: SyncOfflineAttemptsJobServiceScheduler,
    private val syncSharedModeScheduler: SyncSharedModeContentJobService.Scheduler,
    private val cleanStorageScheduler: CleanStorageJobService.Scheduler,
    private val platformRepository: PlatformRepository
) : CoroutineScope {

    /**
     * Delegates to the injected scope, so every launch in this class runs in that scope and is
     * cancelled with it.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Built while the object is constructed, so getInitialUiModel may use only constructor
     * parameters; it reads the provider's stored environment, region and container ports at that
     * moment.
     */
    private val _uiModel = MutableStateFlow(getInitialUiModel())
    val uiModel: StateFlow<DebugUiModel> = _uiModel

    /**
     * Without replay, an emit with no active collector returns at once and the navigation event is
     * dropped, so the view must be collecting before it triggers actions.
     */
    private var _navigation = MutableSharedFlow<Navigation>()
    val navigation: SharedFlow<Navigation> = _navigation

    private fun getInitialUiModel(): DebugUiModel {
        // Port 0 stands for an unset container port; for example, with no stored port the list
        // shows Container(0), which onApiEnvironmentSelected will not apply to the provider.
        val apiEnvironmentUiModel = ApiEnvironmentUiModel(
            environments = listOf(
                Production,
                Staging,
                Container(urlConfigProvider.lastSetContainerPort ?: 0),
                MoocContainer(urlConfigProvider.lastSetMoocContainerPort ?: 0),
                E2E,
            ),
            regions = Region.entries,
            selectedEnvironment = urlConfigProvider.apiEnvironment,
            region = urlConfigProvider.region
        )
        val loginWithTokenUiModel = LoginWithTokenUiModel(
            token = "",
            isLoading = false,
            isError = false,
            isSuccess = false,
        )
        val deepLinkUiModel = DeepLinkUiModel(
            url = "",
            message = null,
            isLinkValid = false,
            isOpenable = false,
            isValidating = false,
            isError = false,
        )
        // Each config parameter is mapped once here, so the source descriptions reflect the
        // sources' values at construction time only.
        val configUiModels = configRepository.getConfigParameters().map(::mapConfigToUiModel)
        val actions = DebugAction.entries.toList()
        return DebugUiModel(
            apiEnvironment = apiEnvironmentUiModel,
            loginWithToken = loginWithTokenUiModel,
            deeplink = deepLinkUiModel,
            configs = configUiModels,
            actions = actions
        )
    }

    /**
     * The initial model leaves features at its default; they appear only after this coroutine
     * finishes.
     */
    fun start() = launch {
        _uiModel.update {
            it.copy(features = platformRepository.getActiveFeatures().firstOrNull)
        }
    }

    /**
     * The UI selection always changes, but the provider changes only for a usable environment. For
     * example, Production and Container(8080) are applied, while Container(0) is shown as selected
     * and the provider keeps its previous environment.
     */
    fun onApiEnvironmentSelected(environment: ApiEnvironment) {
        updateSelectionInUiModel(environment)
        val environmentNum = when (environment) {
            is Container -> environment.number
            is MoocContainer -> environment.number
            else -> null
        }

        // Container environments are only applied once a port has been set
        if (environmentNum == null || environmentNum > 0) {
            urlConfigProvider.apiEnvironment = environment
        }
    }

    fun onRegionSelected(region: Region) {
        urlConfigProvider.region = region
        _uiModel.update {
            it.copy(
                apiEnvironment = it.apiEnvironment.copy(
                    region = region
                )
            )
        }
    }

    /**
     * A null port, such as from an empty field, shows Container(0) but leaves the provider
     * unchanged. Any non-null port, including 0, is applied to the provider.
     */
    fun onApiContainerPortChange(containerPort: Int?) {
        val environment = Container(containerPort ?: 0)
        updateSelectedApiEnvironmentInUiModel(environment)
        if (containerPort != null) {
            urlConfigProvider.apiEnvironment = environment
        }
    }

    fun onApiMoocContainerPortChange(containerPort: Int?) {
        val environment = MoocContainer(containerPort ?: 0)
        updateSelectedApiEnvironmentInUiModel(environment)
        if (containerPort != null) {
            urlConfigProvider.apiEnvironment = environment
        }
    }

    /**
     * Replaces whichever list entry equals the current selection with the new environment. This
     * lets an edited port take the selected entry's place. For example, with Container(0)
     * selected, a port of 5 turns that entry into Container(5) and selects it.
     */
    private fun updateSelectedApiEnvironmentInUiModel(newApiEnvironment: ApiEnvironment) {
        _uiModel.update { model ->
            val selectedEnvironment = model.apiEnvironment.selectedEnvironment
            model.copy(
                apiEnvironment = model.apiEnvironment.copy(
                    selectedEnvironment = newApiEnvironment,
                    environments = model.apiEnvironment.environments.map { env ->
                        if (env == selectedEnvironment) {
                            newApiEnvironment
                        } else {
                            env
                        }
                    }
                )
            )
        }
    }

    private fun updateSelectionInUiModel(newApiEnvironment: ApiEnvironment) {
        _uiModel.update {
            it.copy(
                apiEnvironment = it.apiEnvironment.copy(
                    selectedEnvironment = newApiEnvironment
                )
            )
        }
    }

    /**
     * Only the model's token changes here; the interactor reads it from state when login starts.
     */
    fun onLoginTokenChange(token: String) {
        updateLoginUiModel { it.loginTokenUpdate(token) }
    }

    fun onLoginWithToken() {
        updateLoginUiModel { it.loginWithTokenStarted() }
        // The token is read from state inside the coroutine, so it is the value current when the
        // coroutine runs, not when the button was pressed.
        launch {
            val token = _uiModel.value.loginWithToken.token
            val response = loginInteractor.execute(TokenLoginInteractor.Request.SingleUse(token))
            when (response) {
                // Success leaves the model in its started state and only emits landing navigation.
                // Every other response marks the login as failed.
                TokenLoginInteractor.Response.Success -> {
                    _navigation.emit(LandingNavigation())
                }

                else -> {
                    updateLoginUiModel { it.loginWithTokenFailed() }
                }
            }
        }
    }

    /**
     * MutableStateFlow.update may rerun the lambda under contention, so update functions passed
     * here must have no side effects.
     */
    private fun updateLoginUiModel(update: (LoginWithTokenUiModel) -> LoginWithTokenUiModel) {
        _uiModel.update {
            it.copy(
                loginWithToken = update(it.loginWithToken)
            )
        }
    }

    /**
     * Any edit clears the previous result; a link counts as valid only when the field is not
     * empty.
     */
    fun onDeepLinkUrlChange(url: String) {
        updateDeepLinkUiModel {
            it.copy(
                url = url,
                message = null,
                isLinkValid = url.isNotEmpty(),
                isValidating = false,
                isError = false
            )
        }
    }

    fun onDeepLinkValidation() {
        updateDeepLinkUiModel {
            it.copy(
                message = null,
                isValidating = true,
                isError = false
            )
        }
        // The URL is taken from state when the coroutine runs. Each response type ends validation
        // with a message and decides whether onDeepLinkOpen is offered: yes for login needed,
        // logout needed and success, no for the others.
        launch {
            val url = Url(_uiModel.value.deeplink.url)
            val response = processDeepLinkInteractor.execute(Request(url))
            when (response) {
                is Response.ExpiredDeepLink -> {
                    updateDeepLinkResult(response.deepLink, "Expired token", false)
                }

                is Response.LoginNeeded -> {
                    updateDeepLinkResult(response.deepLink, "Login needed", true)
                }

                is Response.LogoutNeeded -> {
                    updateDeepLinkResult(response.deepLink, "Logout token", true)
                }

                is Response.ResourceNotVisible -> {
                    updateDeepLinkResult(
                        response.deepLink,
                        "Resource not visible",
                        false
                    )
                }

                is Response.Success -> {
                    updateDeepLinkResult(
                        response.deepLink,
                        "-> ${response.navigation}",
                        true
                    )
                }

                is Response.UrlNotSupported -> {
                    // Unsupported URLs and failures are shown as errors and are never openable.
                    // The other branches go through updateDeepLinkResult, which does not set
                    // isError, so it stays false from the validation start.
                    updateDeepLinkUiModel {
                        it.copy(
                            message = "Not handled : ${response.url.encodedPath}",
                            isLinkValid = true,
                            isValidating = false,
                            isError = true,
                            isOpenable = false
                        )
                    }
                }

                is Response.Failure -> {
                    updateDeepLinkUiModel {
                        it.copy(
                            message = "Failure ! (${response.error}",
                            isLinkValid = true,
                            isValidating = false,
                            isError = true,
                            isOpenable = false
                        )
                    }
                }
            }
        }
    }

    /**
     * The raw URL is passed to landing navigation without any new validation, whatever the last
     * result was.
     */
    fun onDeepLinkOpen() {
        launch { _navigation.emit(LandingNavigation(url = _uiModel.value.deeplink.url)) }
    }

    /**
     * Same rules as updateLoginUiModel: the lambda may run more than once, so it must be a pure
     * copy.
     */
    private fun updateDeepLinkUiModel(update: (DeepLinkUiModel) -> DeepLinkUiModel) {
        _uiModel.update {
            it.copy(
                deeplink = update(it.deeplink)
            )
        }
    }

    /**
     * Builds a two-line message. For example, a deep link with a token and path /a/b plus status
     * "Login needed" gives "Handled (with token) : /a/b" then "Login needed"; without a token the
     * first line is "Handled  : /a/b".
     */
    private fun updateDeepLinkResult(
        deepLink: DeepLink,
        status: String,
        isOpenable: Boolean
    ) {
        updateDeepLinkUiModel {
            it.copy(
                message = "Handled ${
                    if (deepLink.token != null) "(with token)" else ""
                } : ${deepLink.url.encodedPath}\n$status",
                isLinkValid = true,
                isValidating = false,
                isOpenable = isOpenable
            )
        }
    }

    /**
     * The value shown is the repository's resolved value, while the description names the source
     * or sources that the strategy reads.
     */
    private fun mapConfigToUiModel(configParameter: ConfigParameter<*>): ConfigUiModel {
        val strategy = configRepository.getStrategy(configParameter)
        // Casting to ConfigParameter<Any> lets one mapper handle parameters of any value type.
        val value = configRepository.getConfigValue(configParameter as ConfigParameter<Any>)

        // The three messages are lazy, so only the sources named by the strategy are queried.
        val debugValueMessage by lazy {
            "Debug value is ${debugConfigSource.getValueOrDefault(configParameter)}"
        }

        val remoteConfigValueMessage by lazy {
            "Remote config value is ${remoteConfigSource.getValueOrDefault(configParameter)}"
        }

        val hardcodedConfigValueMessage by lazy {
            "Hardcoded config value to ${hardcodedConfigSource.getValueOrDefault(configParameter)}"
        }

        val sourceMessage = when (strategy) {
            ConfigParameterStrategy.Debug -> debugValueMessage
            // DebugOrRemote describes only the remote value, even though it is editable.
            // HardcodedOrRemote describes both values, separated by a slash.
            ConfigParameterStrategy.DebugOrRemote -> remoteConfigValueMessage
            ConfigParameterStrategy.Hardcoded -> hardcodedConfigValueMessage
            ConfigParameterStrategy.HardcodedOrRemote -> "$remoteConfigValueMessage / $hardcodedConfigValueMessage"
        }

        // Only the Debug and DebugOrRemote strategies allow editing, matching
        // onConfigValueChanged, which writes into the debug source.
        return ConfigUiModel(
            configParameter = configParameter,
            title = configParameter.title,
            description = configParameter.description,
            isEditable = strategy == ConfigParameterStrategy.DebugOrRemote
                    || strategy == ConfigParameterStrategy.Debug,
            value = value,
            sourceDescription = sourceMessage
        )
    }

    /**
     * The value must match the parameter's type: for example, a String for a
     * BooleanConfigParameter fails the cast with ClassCastException before anything is stored.
     */
    fun onConfigValueChanged(configParameter: ConfigParameter<*>, value: Any) {
        @Suppress("UNCHECKED_CAST")
        when (configParameter) {
            is BooleanConfigParameter ->
                debugConfigSource.setValue(configParameter, value as Boolean)

            is IntConfigParameter ->
                debugConfigSource.setValue(configParameter, value as Int)

            is StringConfigParameter ->
                debugConfigSource.setValue(configParameter, value as String)
        }
        // Only the shown value of the matching entry changes; its source description keeps the
        // text computed at construction.
        _uiModel.update {
            it.copy(
                configs = it.configs.map { config ->
                    if (config.configParameter == configParameter) {
                        config.copy(value = value)
                    } else {
                        config
                    }
                }
            )
        }
    }

    /**
     * Actions not listed here do nothing when triggered, although every DebugAction entry is
     * offered in the model.
     */
    fun onActionTriggered(action: DebugAction) {
        when (action) {
            DebugAction.SyncAttempts -> triggerSyncAttempts()
            DebugAction.SyncOfflineContent -> triggerSyncOfflineContent()
            DebugAction.CleanStorage -> triggerCleanStorage()
            DebugAction.PluginWebview -> triggerPluginWebview()
            DebugAction.RusticiPlayerOffline -> triggerRusticiOfflinePlayer()
            DebugAction.BatchDebug -> triggerBatchDebug()
            else -> {}
        }
    }

    /**
     * These trigger helpers return their Job, but onActionTriggered discards it, so scheduling
     * failures surface only through the scope's exception handling.
     */
    private fun triggerSyncAttempts() = launch {
        syncOfflineAttemptsScheduler.schedule()
    }

    private fun triggerCleanStorage() = launch {
        cleanStorageScheduler.schedule()
    }

    private fun triggerSyncOfflineContent() = launch {
        syncSharedModeScheduler.schedule()
    }

    /**
     * Opens the plugin page at a fixed container URL, whatever environment is selected.
     */
    private fun triggerPluginWebview() = launch {
        _navigation.emit(
            PluginNavigation(
                url = "https://app.containers.example:37221/client/lib/plugin-mobile.html"
            )
        )
    }

    private fun triggerRusticiOfflinePlayer() = launch {
        _navigation.emit(RusticiNavigation.PlayerOffline)
    }

    private fun triggerBatchDebug() = launch {
        _navigation.emit(BatchDebugNavigation)
    }
}
