/*
 * Connects the two graphs in one direction: the Dagger component lists this object among its
 * modules, and Dagger's factories call these functions through the object's single instance and
 * then null-check each result. Each function's declared return type is both its Dagger binding key
 * and, through the reified helper, its Koin lookup key, so the two always name the same type. No
 * provider here has a Dagger scope, so every injection asks Koin again. If Koin has no definition
 * for a type, the lookup throws when that object is injected, not when the Dagger graph is
 * compiled.
 */
package com.m360.android.di

import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.core.program.data.api.ProgramApi
import com.m360.android.media.ui.navigator.MediaPreviewStarter
import com.m360.android.offline.download.AndroidDownloadCenter
import com.m360.android.offline.sync.core.interactor.util.DeleteOfflineCourse
import com.m360.android.richtext.MediaViewerLauncher
import com.m360.android.richtext.RichTextView
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.data.CourseContextRepository
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.ui.image.CourseImageFactory
import com.m360.mobile.course.ui.mapper.ExternalContentLabelMapper
import com.m360.mobile.group.core.boundary.GroupMessageRepository
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.ui.image.GroupImageFactory
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.ui.image.MediaThumbnailFactory
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.ui.image.PathImageFactory
import com.m360.mobile.player.analytics.PlayerAnalytics
import com.m360.mobile.player.course.core.interactor.UpdateLanguageInteractor
import com.m360.mobile.player.course.ui.CourseUiModelMapper
import com.m360.mobile.program.ui.image.ProgramImageFactory
import com.m360.mobile.richtext.RichTextParser
import com.m360.mobile.richtext.RichTextUiModelMapper
import com.m360.mobile.search.data.api.SearchApi
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.network.NetworkChecker
import com.m360.mobile.util.network.UrlConfigProvider
import com.m360.mobile.workspace.core.boundary.SessionWorkspaceRepository
import dagger.Module
import dagger.Provides
import org.koin.mp.KoinPlatformTools

/**
 * Hands objects owned by the Koin graph to Dagger: each provider resolves its type from the
 * running Koin context when it is asked, so Koin must be started before any Dagger injector runs.
 * Nothing is kept here; the scope of each object is the one Koin gives it.
 */
@Module
internal object KoinToDaggerModule {

    /**
     * Reads the global Koin context on every call, and that read fails if Koin has not been
     * started. The inner get() resolves T with no qualifier or parameters, so a Koin definition
     * registered only under a named qualifier is not found here.
     */
    private inline fun <reified T : Any> koin(): T = KoinPlatformTools.defaultContext().get().get()

    /**
     * T is inferred from the declared return type, so changing a return type here changes both the
     * Koin definition fetched and the Dagger binding offered.
     */
    @Provides
    fun accountRepository(): AccountRepository = koin()

    @Provides
    fun analyticsManager(): AnalyticsManager = koin()

    @Provides
    fun androidDownloadCenter(): AndroidDownloadCenter = koin()

    @Provides
    fun courseContextRepository(): CourseContextRepository = koin()

    @Provides
    fun courseImageFactory(): CourseImageFactory = koin()

    @Provides
    fun courseRepository(): CourseRepository = koin()

    @Provides
    fun courseUiModelMapper(): CourseUiModelMapper = koin()

    @Provides
    fun deleteOfflineCourse(): DeleteOfflineCourse = koin()

    @Provides
    fun externalContentLabelMapper(): ExternalContentLabelMapper = koin()

    @Provides
    fun groupImageFactory(): GroupImageFactory = koin()

    @Provides
    fun groupMessageRepository(): GroupMessageRepository = koin()

    @Provides
    fun groupRepository(): GroupRepository = koin()

    /**
     * The content language of the learner.
     */
    @Provides
    fun localRepository(): LocaleRepository = koin()

    @Provides
    fun mediaPreviewStarter(): MediaPreviewStarter = koin()

    @Provides
    fun mediaThumbnailFactory(): MediaThumbnailFactory = koin()

    @Provides
    fun mediaViewerLauncher(): MediaViewerLauncher = koin()

    @Provides
    fun networkChecker(): NetworkChecker = koin()

    @Provides
    fun pathImageFactory(): PathImageFactory = koin()

    @Provides
    fun pathRepository(): PathRepository = koin()

    @Provides
    fun playerAnalytics(): PlayerAnalytics = koin()

    @Provides
    fun programApi(): ProgramApi = koin()

    @Provides
    fun programImageFactory(): ProgramImageFactory = koin()

    @Provides
    fun programRepository(): ProgramRepository = koin()

    /**
     * Dagger keys bindings by return type, not by function name, so whether a name has the provide
     * prefix makes no difference to injection.
     */
    @Provides
    fun provideAttemptRepository(): AttemptRepository = koin()

    @Provides
    fun provideMediaRepository(): MediaRepository = koin()

    @Provides
    fun richTextParser(): RichTextParser = koin()

    @Provides
    fun richTextUiModelMapper(): RichTextUiModelMapper = koin()

    /**
     * The Koin lookup key is the nested listener interface itself, so a Koin definition registered
     * only under an implementing class type does not satisfy it.
     */
    @Provides
    fun richTextViewOnClickListener(): RichTextView.OnClickListener = koin()

    @Provides
    fun searchApi(): SearchApi = koin()

    @Provides
    fun sessionWorkspaceRepository(): SessionWorkspaceRepository = koin()

    @Provides
    fun sharedModeRepository(): SharedModeRepository = koin()

    @Provides
    fun updateLanguageInteractor(): UpdateLanguageInteractor = koin()

    /**
     * The hosts of the platform, from the settings.
     */
    @Provides
    fun urlConfigRepository(): UrlConfigProvider = koin()

    @Provides
    fun userImageFactory(): UserImageFactory = koin()

    /**
     * A new binding is added as one more function like these. Dagger rejects two providers for the
     * same return type across the component's modules, so a type that another module already
     * provides must not be added here.
     */
    @Provides
    fun userRepository(): UserRepository = koin()
}
