/*
 * Boots the app process by wiring two dependency containers and then starting app-wide services in
 * a fixed order. Dagger injects the application first, then Koin is started. After that, the
 * lazily resolved Koin properties below can be read. onCreate then prepares resources context
 * tracking, the Realm database, session listeners, Pendo, custom colors and two informers. Later
 * callbacks keep the locale in sync on configuration changes and supply Coil's image loader.
 */
package com.m360.android

import android.content.res.Configuration
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import coil.ImageLoaderFactory
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.m360.android.di.DaggerAppComponent
import com.m360.android.di.initAndroidModules
import com.m360.android.di.initCommonModules
import com.m360.android.util.AccountUserDataManager
import com.m360.android.util.ActivityProviderCallback
import com.m360.android.util.AnalyticsManager
import com.m360.android.util.BatchManager
import com.m360.android.util.CoilImageFactory
import com.m360.android.util.CrashlyticsUserDataManager
import com.m360.android.util.CustomAppColorCustomizer
import com.m360.android.util.ImpersonationInformer
import com.m360.android.util.LegalAgreementsInformer
import com.m360.android.util.OfflineServiceManager
import com.m360.android.util.PendoSessionManager
import com.m360.android.util.RemoteConfigManager
import com.m360.android.util.ResourcesContextCallback
import com.m360.android.util.extensions.currentLocale
import com.m360.android.util.extensions.isMainApp
import com.m360.android.util.realm.RealmInitializer
import com.m360.mobile.account.core.boundary.SessionListener
import com.m360.mobile.account.core.boundary.SessionService
import com.m360.mobile.account.core.interactor.ImpersonationBroadcaster
import com.m360.mobile.account.core.interactor.LoginBroadcaster
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.design.ColorCustomizer
import com.m360.mobile.platform.core.BaseUrlSessionListener
import com.m360.mobile.util.ui.setCurrentLocale
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.parameter.parametersOf
import sdk.pendo.io.Pendo

/**
 * Serves as the Dagger Android injector host, Coil's image loader factory and a Koin component at
 * once.
 */
class M360Application : MultiDexApplication(), HasAndroidInjector, ImageLoaderFactory, KoinComponent {

    @Inject
    lateinit var androidInjectorField: DispatchingAndroidInjector<Any>

    /**
     * Resolved from Koin only on first access, which happens in initSessionService after
     * startKoin. Reading it before Koin starts would fail. ImpersonationBroadcaster is still
     * resolved in release builds, but takeIf yields null there, so listOfNotNull drops it.
     */
    @OptIn(KoinInternalApi::class)
    private val sessionListeners: List<SessionListener> by lazy {
        listOfNotNull(
            getKoinScope().get<AccountUserDataManager>(),
            getKoinScope().get<AnalyticsManager>(),
            getKoinScope().get<BaseUrlSessionListener>(),
            getKoinScope().get<BatchManager>(),
            getKoinScope().get<CrashlyticsUserDataManager>(),
            getKoinScope().get<ImpersonationBroadcaster>().takeIf { BuildConfig.DEBUG },
            getKoinScope().get<LoginBroadcaster>(),
            getKoinScope().get<OfflineServiceManager>(),
            getKoinScope().get<PendoSessionManager>(),
            getKoinScope().get<RemoteConfigManager>(),
        )
    }

    /**
     * These delegates resolve lazily on first read, so they are only safe to use after initKoin
     * has run.
     */
    private val realmInitializer: RealmInitializer by inject()
    private val sessionService: SessionService by inject()
    private val configRepository: ConfigRepository by inject()
    /**
     * Each informer receives its own MainScope, created when the property is first resolved.
     */
    private val impersonationInformer: ImpersonationInformer by inject {
        parametersOf(MainScope())
    }
    private val legalAgreementsInformer: LegalAgreementsInformer by inject {
        parametersOf(MainScope())
    }

    override fun onCreate() {
        super.onCreate()
        // Dagger injection runs before Koin starts, and Koin must start before any of the later
        // init steps read the injected properties.
        injectIfNecessary()
        initKoin()

        initKmpUtils()

        initDatabase()
        initSessionService()
        initDebugConfig()
        initPendo()
        initCustomAppColors()
        initImpersonationInformer()
        initLegalAgreementsInformer()
    }

    /**
     * Double-checked locking on the application instance keeps Dagger injection from running twice
     * if it is reached concurrently.
     */
    private fun injectIfNecessary() {
        if (::androidInjectorField.isInitialized.not()) {
            synchronized(this) {
                if (::androidInjectorField.isInitialized.not()) {
                    injectWithDagger()
                }
            }
        }
    }

    private fun injectWithDagger() {
        DaggerAppComponent.builder()
            .application(this)
            .build()
            .inject(this)

        // Verifies that the built component actually set the field; otherwise startup fails fast
        // with IllegalStateException.
        if (::androidInjectorField.isInitialized.not()) {
            throw IllegalStateException(
                "The AndroidInjector returned from applicationInjector() did not inject the "
                        + "M360Application"
            )
        }
    }

    /**
     * Dagger Android calls this to inject framework classes; reading it before injectIfNecessary
     * throws because the field is lateinit.
     */
    override fun androidInjector(): DispatchingAndroidInjector<Any> {
        return androidInjectorField
    }

    private fun initKoin(): KoinApplication {
        return startKoin {
            androidContext(this@M360Application)
            // ActivityProviderCallback is registered as an Application callback from inside the
            // Koin setup block, so it sees every activity from the first one created.
            registerActivityLifecycleCallbacks(ActivityProviderCallback)
            initAndroidModules()
            initCommonModules(Firebase.remoteConfig)
        }
    }

    private fun initKmpUtils() {
        // Sets the context immediately, then the registered callback keeps it updated as
        // activities change.
        ResourcesContextCallback.updateResourcesContext(this)
        registerActivityLifecycleCallbacks(ResourcesContextCallback)
    }

    private fun initDatabase() {
        realmInitializer.init(this)
    }

    private fun initSessionService() {
        // All listeners are attached before onAppCreated so each of them receives that event.
        sessionListeners.forEach(sessionService::addListener)
        sessionService.onAppCreated()
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // Fires on every process move to foreground, including the first launch after
                // onAppCreated.
                sessionService.onAppStarted()
            }
        })
    }

    private fun initPendo() {
        val apiKey = getString(R.string.pendo_api_key)
        // The optional header id and rooted-device warning setting are passed explicitly as null.
        val headerId = null
        val rootedWarningSuppressed = null
        Pendo.setup(this, apiKey, headerId, rootedWarningSuppressed)
    }

    private fun initCustomAppColors() {
        // Custom colors apply only when isMainApp() is false; the main app keeps the default
        // ColorCustomizer.
        if (isMainApp().not()) {
            ColorCustomizer.setDefault(CustomAppColorCustomizer(this))
        }
    }

    private fun initImpersonationInformer() {
        if (BuildConfig.DEBUG) {
            impersonationInformer.start()
        }
    }

    private fun initLegalAgreementsInformer() {
        // Registered for activity callbacks before start() so no activity event is missed once it
        // runs.
        registerActivityLifecycleCallbacks(legalAgreementsInformer)
        legalAgreementsInformer.start()
    }

    /**
     * Coil calls this when it first needs its singleton image loader.
     */
    override fun newImageLoader() = CoilImageFactory(this).newImageLoader()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the locale from the new configuration so shared code follows runtime language
        // changes.
        setCurrentLocale(newConfig.currentLocale)
    }

    private fun initDebugConfig() {
        if (BuildConfig.DEBUG) {
            // Debug builds call get() only for its side effect; the returned value is discarded.
            configRepository.get()
        }
    }

}
