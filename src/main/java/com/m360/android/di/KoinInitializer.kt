/*
 * Builds the app's Koin dependency graph: initCommonModules loads the shared feature modules, and
 * initAndroidModules loads the Android-only ones. Many shared modules are created by calling their
 * common module function with definitions wrapped in Factory or Single. Other modules come from a
 * Koin module block that is handed to a setup object. The internal functions at the end supply
 * values for use elsewhere: the default API environment, two request delegates that read their
 * URL, locale and tokens on each access, the deep-link hosts from string resources, and a table
 * pairing config parameters with lookup strategies.
 */
package com.m360.android.di

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.m360.android.R
import com.m360.android.achievements.di.achievementsAndroidModule
import com.m360.android.analytics.core.analyticsAndroidModule
import com.m360.android.attachments.di.attachmentsAndroidModule
import com.m360.android.challenge.di.challengeAndroidModule
import com.m360.android.core.di.programRepositoryAndroidModule
import com.m360.android.login.di.loginAndroidModule
import com.m360.android.media.ui.di.mediaPreviewListAndroidModule
import com.m360.android.mytrainings.di.myTrainingsAndroidModule
import com.m360.android.navigation.debug.di.debugAndroidModule
import com.m360.android.navigation.feed.main.di.mainFeedAndroidModule
import com.m360.android.offline.di.offlineAndroidModule
import com.m360.android.offline.download.config.OfflineConfig
import com.m360.android.player.di.playerAndroidModule
import com.m360.android.rustici.di.rusticiAndroidModule
import com.m360.android.scorm.di.scormPlayerAndroidModule
import com.m360.android.sharedmode.di.sharedModeAndroidModule
import com.m360.android.util.ApiMinVersionDelegate
import com.m360.android.util.config.AndroidRemoteConfigSource
import com.m360.android.util.di.activityStarterAndroidModule
import com.m360.android.util.di.utilAndroidModule
import com.m360.mobile.landingCommonModule
import com.m360.mobile.account.di.APPLICATION_SCOPE
import com.m360.mobile.account.di.accountCommonModule
import com.m360.mobile.achievements.di.achievementsCommonModule
import com.m360.mobile.analytics.di.AMPLITUDE_MANAGER
import com.m360.mobile.analytics.di.analyticsCommonModule
import com.m360.mobile.attachments.di.attachmentsCommonModule
import com.m360.mobile.attempt.di.attemptCommonModule
import com.m360.mobile.catalog.config.CatalogConfig
import com.m360.mobile.catalog.di.catalogCommonModule
import com.m360.mobile.certificate.di.certificateCommonModule
import com.m360.mobile.challenge.config.ChallengeConfig
import com.m360.mobile.challenge.di.challengeCommonModule
import com.m360.mobile.classroom.di.classroomCommonModule
import com.m360.mobile.company.di.companyCommonModule
import com.m360.mobile.config.core.AnalyticsConfig
import com.m360.mobile.config.core.ConfigParameter
import com.m360.mobile.config.core.GeneralConfig
import com.m360.mobile.config.data.ConfigParameterStrategy
import com.m360.mobile.config.di.configCommonModule
import com.m360.mobile.course.config.CourseConfig
import com.m360.mobile.course.di.courseCommonModule
import com.m360.mobile.dashboard.di.dashboardCommonModule
import com.m360.mobile.database.di.databaseCommonModule
import com.m360.mobile.design.di.designCommonModule
import com.m360.mobile.externallink.di.externalLinkCommonModule
import com.m360.mobile.externalplugin.config.ExternalPluginConfig
import com.m360.mobile.externalplugin.di.externalPluginCommonModule
import com.m360.mobile.feed.di.feedCommonModule
import com.m360.mobile.forum.config.ForumConfig
import com.m360.mobile.forum.di.forumCommonModule
import com.m360.mobile.group.di.groupCommonModule
import com.m360.mobile.history.di.historyCommonModule
import com.m360.mobile.home.di.homeCommonModule
import com.m360.mobile.inbox.di.inboxCommonModule
import com.m360.mobile.login.config.LoginConfig
import com.m360.mobile.login.di.loginCommonModule
import com.m360.mobile.media.di.mediaCommonModule
import com.m360.mobile.mytrainings.di.myTrainingsCommonModule
import com.m360.mobile.offline.di.offlineCommonModule
import com.m360.mobile.path.di.pathCommonModule
import com.m360.mobile.pin.di.pinFeedCommonModule
import com.m360.mobile.platform.di.platformCommonModule
import com.m360.mobile.player.config.PlayerConfig
import com.m360.mobile.player.di.playerCommonModule
import com.m360.mobile.player.di.playerCoreAndroidModule
import com.m360.mobile.profile.di.profileCommonModule
import com.m360.mobile.program.di.programCommonModule
import com.m360.mobile.pushnotifications.di.pushNotificationsCommonModule
import com.m360.mobile.reactions.di.reactionsCommonModule
import com.m360.mobile.richtext.di.richTextModule
import com.m360.mobile.rustici.di.rusticiCommonModule
import com.m360.mobile.scorm.di.scormCommonModule
import com.m360.mobile.search.config.SearchConfig
import com.m360.mobile.search.di.searchCommonModule
import com.m360.mobile.sharedmode.di.sharedModeCommonModule
import com.m360.mobile.training.di.trainingCommonModule
import com.m360.mobile.user.di.userCommonModule
import com.m360.mobile.usersettings.di.userSettingsCommonModule
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import com.m360.mobile.util.di.utilCommonModule
import com.m360.mobile.util.network.ApiEnvironment
import com.m360.mobile.util.network.ApiRequestDelegate
import com.m360.mobile.util.network.ApiTokens
import com.m360.mobile.util.network.AuthenticationDelegate
import com.m360.mobile.util.network.PassbackApiRequestDelegate
import com.m360.mobile.util.network.UrlConfigProvider
import com.m360.mobile.validations.di.validationsCommonModule
import com.m360.mobile.workspace.di.workspaceCommonModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.KoinApplication
import org.koin.dsl.module

/**
 * Loads every shared module in one modules call and returns the same KoinApplication, so the call
 * can be chained. firebaseRemoteConfig is used only by configModule. Entries written as name()
 * with a private helper above feed that module its definitions, while entries ending in
 * CommonModule() are called directly with no arguments.
 */
fun KoinApplication.initCommonModules(
    firebaseRemoteConfig: FirebaseRemoteConfig,
): KoinApplication = modules(
    accountModule(),
    achievementsModule(),
    analyticsModule(),
    attachmentsCommonModule(),
    attemptCommonModule(),
    catalogCommonModule(),
    certificateModule(),
    challengeCommonModule(),
    classroomCommonModule(),
    companyCommonModule(),
    configModule(firebaseRemoteConfig),
    courseModule(),
    dashboardCommonModule(),
    databaseCommonModule(),
    designCommonModule(),
    externalLinkCommonModule(),
    externalPluginCommonModule(),
    feedCommonModule(),
    forumModule(),
    groupCommonModule(),
    historyCommonModule(),
    homeCommonModule(),
    inboxCommonModule(),
    landingCommonModule(),
    loginModule(),
    mediaModule(),
    myTrainingsCommonModule(),
    offlineCommonModule(),
    pathCommonModule(),
    pinFeedCommonModule(),
    platformCommonModule(),
    playerModule(),
    profileCommonModule(),
    programModule(),
    pushNotificationsCommonModule(),
    reactionsCommonModule(),
    trainingCommonModule(),
    userCommonModule(),
    utilModule(),
    richTextModule(),
    rusticiModule(),
    scormCommonModule(),
    searchModule(),
    sharedModeModule(),
    userSettingsCommonModule(),
    validationsModule(),
    workspaceCommonModule(),
)

/**
 * The account module gets a single definition, the DAO definition for account authentication.
 */
private fun accountModule() = accountCommonModule(Factory(definition = AccountAuthenticationDaoDefinition))

/**
 * Four UI model mapper definitions are passed positionally, so their order must match the
 * parameter order of achievementsCommonModule.
 */
private fun achievementsModule() = achievementsCommonModule(
    Factory(definition = AchievementsUiModelMapperDefinition),
    Factory(definition = AchievementsSummaryUiModelMapperDefinition),
    Factory(definition = AchievementsPopupUiModelMapperDefinition),
    Factory(definition = AchievementsToastUiModelMapperDefinition),
)

/**
 * This is the only Factory here given an explicit qualifier, AMPLITUDE_MANAGER, so it can be told
 * apart from other definitions of the same type.
 */
private fun analyticsModule() = analyticsCommonModule(Factory(AMPLITUDE_MANAGER, AnalyticsManagerDefinition))

/**
 * Builds the app-level Koin module inline rather than taking it from a feature package.
 */
private fun appModule() = module {
    // Runs with this module as receiver, so anything it declares lands in the same module as the
    // scope below.
    appModuleDefinitions()
    // A Koin single, so one instance is shared app-wide; the APPLICATION_SCOPE qualifier keeps it
    // distinct from any unqualified binding of the same type.
    single(APPLICATION_SCOPE, definition = LifecycleCoroutineScopeDefinition)
}

/**
 * Supplies the certificate navigator and the LinkedIn share navigator, in that positional order.
 */
private fun certificateModule() = certificateCommonModule(
    Factory(definition = CertificateNavigatorDefinition),
    Factory(definition = LinkedInShareNavigatorDefinition),
)

/**
 * Gives the config module three sources, debug, remote and hardcoded, plus one repository. Because
 * the remote lambda captures firebaseRemoteConfig, every AndroidRemoteConfigSource it creates
 * wraps the one instance that was passed to initCommonModules.
 */
private fun configModule(firebaseRemoteConfig: FirebaseRemoteConfig) = configCommonModule(
    Factory(definition = DebugConfigSourceDefinition),
    Factory { AndroidRemoteConfigSource(firebaseRemoteConfig) },
    Factory(definition = HardcodedConfigSourceDefinition),
    Single(definition = ConfigRepositoryProvider),
)

/**
 * The course module gets only its navigator definition.
 */
private fun courseModule() = courseCommonModule(Factory(definition = CourseNavigatorProvider))

/**
 * The forum module gets its own media thumbnail factory definition, separate from the one given to
 * mediaModule.
 */
private fun forumModule() = forumCommonModule(
    Factory(definition = ForumMediaThumbnailFactoryProvider),
)

/**
 * Opens an empty Koin module and passes it to LandingAndroidModuleDefinition, which fills it.
 */
private fun landingAndroidModule() = module {
    LandingAndroidModuleDefinition(this)
}

/**
 * The login module gets the password checker definition.
 */
private fun loginModule() = loginCommonModule(
    Factory(definition = PasswordCheckerProvider),
)

/**
 * Five media definitions are passed positionally, so reordering them would hand the wrong
 * definition to a parameter.
 */
private fun mediaModule() = mediaCommonModule(
    Factory(definition = FileContentProviderProvider),
    Factory(definition = FileDownloaderProvider),
    Factory(definition = LocalMediaContentSourceProvider),
    Factory(definition = MediaThumbnailFactoryProvider),
    Factory(definition = FilePathProviderProvider),
)

/**
 * The program module gets its navigator definition.
 */
private fun programModule() = programCommonModule(
    Factory(definition = ProgramNavigatorFactory),
)

/**
 * The player module gets the course element navigator definition.
 */
private fun playerModule() = playerCommonModule(Factory(definition = CourseElementNavigatorFactory))

/**
 * Seven Single definitions and one Factory are passed positionally, followed by a bare false. Any
 * change here has to follow utilCommonModule's parameter order.
 */
private fun utilModule() = utilCommonModule(
    Single(definition = UtilModuleSettingsFactory),
    Single(definition = UrlConfigProviderDefinition),
    Single(definition = AuthenticationDelegateDefinition),
    Single(definition = ApiRequestDelegateDefinition),
    Single(definition = PassbackApiRequestDelegateDefinition),
    Factory(definition = NetworkCheckerDefinition),
    Single(definition = LocaleRepositoryDefinition),
    Single(definition = LoggerPrinterDefinition),
    false,
)

/**
 * Takes no definitions; the wrapper exists so the list in initCommonModules can call it the same
 * way as the other helpers.
 */
private fun rusticiModule() = rusticiCommonModule()

/**
 * Passes the download center and the content-sync job scheduler as Single, with the offline
 * program repository as a Factory between them.
 */
private fun sharedModeModule() = sharedModeCommonModule(
    Single(definition = DownloadCenterDefinition),
    Factory(definition = ProgramOfflineRepositoryDefinition),
    Single(definition = SyncSharedModeContentJobServiceSchedulerDefinition),
)

/**
 * The search module gets its navigator definition.
 */
private fun searchModule() = searchCommonModule(
    Factory(definition = SearchNavigatorFactory),
)

/**
 * Supplies the navigator used for player retry in validations.
 */
private fun validationsModule() = validationsCommonModule(
    Factory(definition = ValidationsModulePlayerRetryNavigatorFactory),
)

/**
 * Returns Unit, unlike initCommonModules, so it cannot be chained.
 */
fun KoinApplication.initAndroidModules() {
    // miscAndroidModule and sessionListenersAndroidModule are used without parentheses, so they
    // are existing values, while every other entry is built by a call.
    modules(
        appModule(),
        achievementsAndroidModule(),
        activityStarterAndroidModule(),
        analyticsAndroidModule(),
        attachmentsAndroidModule(),
        debugAndroidModule(),
        challengeAndroidModule(),
        landingAndroidModule(),
        loginAndroidModule(),
        mainFeedAndroidModule(),
        mediaPreviewListAndroidModule(),
        miscAndroidModule,
        myTrainingsAndroidModule(),
        navigationAndroidModule(),
        offlineAndroidModule(),
        playerAndroidModule(),
        playerCoreAndroidModule(),
        programRepositoryAndroidModule(),
        richTextAndroidModule(),
        realmAndroidModule(),
        rusticiAndroidModule(),
        scormPlayerAndroidModule(),
        sessionListenersAndroidModule,
        sharedModeAndroidModule(),
        utilAndroidModule(),
    )
}

/**
 * The private no-argument function shadows the imported offlineAndroidModule. Because its own call
 * passes one argument, Kotlin resolves that call to the imported overload rather than back to
 * itself; the same pattern holds for offlineCommonModule below.
 */
private fun offlineAndroidModule() = offlineAndroidModule(Factory(definition = NotificationCenterFactory))

/**
 * Single: one scheduler of the offline-attempt upload job for the whole app.
 */
private fun offlineCommonModule() = offlineCommonModule(Single(definition = SyncOfflineAttemptsSchedulerFactory))

/**
 * Like landingAndroidModule, hands a fresh Koin module to a setup object that fills it.
 */
private fun navigationAndroidModule() = module {
    NavigationAndroidModuleDefinition(this)
}

/**
 * Hands a fresh Koin module to RichTextAndroidModule, which fills it.
 */
private fun richTextAndroidModule() = module {
    RichTextAndroidModule(this)
}

/**
 * Hands a fresh Koin module to RealmAndroidModuleSetup, which fills it.
 */
private fun realmAndroidModule() = module {
    RealmAndroidModuleSetup(this)
}

/**
 * Has no branch and always returns Production.
 */
internal fun getDefaultApiEnvironment(): ApiEnvironment {
    return ApiEnvironment.Production
}

/**
 * Builds an ApiRequestDelegate that holds no copies of URL, language or tokens. Each read is
 * forwarded to the given collaborators.
 */
internal fun getApiRequestDelegate(
    context: Context,
    urlConfigProvider: UrlConfigProvider,
    authenticationDelegate: AuthenticationDelegate,
    localeRepository: LocaleRepository,
): ApiRequestDelegate {
    // Anonymous object, so each call returns a new delegate with its own minVersionDelegate.
    return object : ApiRequestDelegate {

        /**
         * Created once from context when the object is built, then reused for every compatibility
         * check.
         */
        private val minVersionDelegate = ApiMinVersionDelegate(context)

        /**
         * Fixed at construction, like the version name below.
         */
        override val userAgentOs: String = "android"
        /**
         * A string literal repeated in getPassbackApiRequestDelegate, so both must be changed
         * together.
         */
        override val userAgentAppVersionName: String = "8.17.0"
        /**
         * A custom getter, so a change in urlConfigProvider's config is seen on the next access
         * without rebuilding the delegate.
         */
        override val apiUrl: String
            get() = urlConfigProvider.getUrlConfig().apiUrl
        /**
         * Read fresh on each access, so a content-language change applies to the next request.
         */
        override val globalizationLanguage: String
            get() = localeRepository.getCurrentContentLanguage()
        /**
         * Both get and set go through authenticationDelegate, so tokens written here and tokens
         * written there are the same state.
         */
        override var apiTokens: ApiTokens?
            get() = authenticationDelegate.apiTokens
            set(value) {
                authenticationDelegate.apiTokens = value
            }

        /**
         * Forwards straight to authenticationDelegate with no handling of its own.
         */
        override fun onAuthenticationFailed() = authenticationDelegate.onAuthenticationFailed()
        /**
         * The check is forwarded to minVersionDelegate as is. For example, a call with 5 returns
         * whatever isAppCompatibleWithApi(5) returns there.
         */
        override fun isAppCompatibleWithApi(minVersion: Int): Boolean =
            minVersionDelegate.isAppCompatibleWithApi(minVersion)
    }
}

/**
 * A lighter delegate that only needs the URL provider and has no tokens, language or version
 * check.
 */
internal fun getPassbackApiRequestDelegate(urlConfigProvider: UrlConfigProvider): PassbackApiRequestDelegate {
    // A new anonymous instance is built on each call.
    return object : PassbackApiRequestDelegate {
        /**
         * Same literals as the main delegate.
         */
        override val userAgentOs: String = "android"
        override val userAgentAppVersionName: String = "8.17.0"
        /**
         * Reads passbackUrl rather than apiUrl from the same config, again on every access.
         */
        override val apiUrl: String
            get() = urlConfigProvider.getUrlConfig().passbackUrl
    }
}

// Hosts that are not configured resolve to the literal "null" and are skipped.
internal fun provideDeepLinkDomains(context: Context): List<String> =
    listOf(
        R.string.deep_link_host_1,
        R.string.deep_link_host_2,
        R.string.deep_link_host_3,
        R.string.deep_link_host_4,
        R.string.deep_link_host_5,
    ).mapNotNull {
        // takeUnless turns a "null" host into null, and mapNotNull drops it. For example, if hosts
        // 4 and 5 are unset, the result holds three domains in resource order, and if none is set,
        // the list is empty.
        context.getString(it).takeUnless { host -> host == "null" }
    }

/**
 * Lists 20 parameters, each paired with the strategy its value is looked up by. Fifteen use
 * DebugOrRemote, three are Hardcoded, one is Debug only and one is HardcodedOrRemote. The strategy
 * names match the debug, remote and hardcoded sources registered in configModule.
 */
internal fun configParameters(): List<Pair<ConfigParameter<*>, ConfigParameterStrategy>> = listOf(
    GeneralConfig.skipLegalConsent to ConfigParameterStrategy.DebugOrRemote,
    GeneralConfig.isPendoEnabled to ConfigParameterStrategy.DebugOrRemote,
    GeneralConfig.isLogCurl to ConfigParameterStrategy.Debug,
    ChallengeConfig.isChallengeEnabled to ConfigParameterStrategy.HardcodedOrRemote,
    CourseConfig.isRusticiGlobalizationEnabled to ConfigParameterStrategy.DebugOrRemote,
    CourseConfig.isRusticOfflineEnabled to ConfigParameterStrategy.DebugOrRemote,
    ExternalPluginConfig.isMyClassroomsEnabled to ConfigParameterStrategy.DebugOrRemote,
    ExternalPluginConfig.myClassroomsPluginUrl to ConfigParameterStrategy.DebugOrRemote,
    ForumConfig.isCoachingFeedbackEnabled to ConfigParameterStrategy.DebugOrRemote,
    LoginConfig.ssoGroupId to ConfigParameterStrategy.Hardcoded,
    LoginConfig.companyId to ConfigParameterStrategy.Hardcoded,
    LoginConfig.is1EMPLoginEnabled to ConfigParameterStrategy.DebugOrRemote,
    LoginConfig.isSelfRegistrationVisible to ConfigParameterStrategy.Hardcoded,
    OfflineConfig.isDownloadLogEnabled to ConfigParameterStrategy.DebugOrRemote,
    PlayerConfig.isRatingPromptEnabled to ConfigParameterStrategy.DebugOrRemote,
    PlayerConfig.ratingPromptTriggerCount to ConfigParameterStrategy.DebugOrRemote,
    PlayerConfig.isRandomPlayerErrorEnabled to ConfigParameterStrategy.DebugOrRemote,
    SearchConfig.isSearchV2Enabled to ConfigParameterStrategy.DebugOrRemote,
    CatalogConfig.isDiscoverCarouselEnabled to ConfigParameterStrategy.DebugOrRemote,
    AnalyticsConfig.optOutList to ConfigParameterStrategy.DebugOrRemote,
)
