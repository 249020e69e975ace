package com.m360.android.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.m360.android.media.ui.MediaDownloader
import com.m360.android.media.ui.R
import com.m360.android.media.ui.mediapreview.view.MediaPreviewView
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.media.ui.viewer.VideoPlayerActivity
import com.m360.android.media.ui.viewer.embed.EmbedMediaActivity
import com.m360.android.media.ui.viewer.image.FullScreenImageViewerActivity
import com.m360.android.media.ui.viewer.pdf.PdfViewerActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.data.LocalMediaContentSource
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.media.MediaUiModel
import com.m360.mobile.player.courseelements.ui.media.presenter.MediaPresenter
import com.m360.mobile.player.courseplayer.core.interactor.LoadCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.StartCoursePlayerInteractor
import com.m360.mobile.util.Id
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.network.UrlConfigProvider
import com.m360.mobile.util.ui.Strings
import java.io.File
import java.net.URL
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.apiserver.string

/**
 * Job 26 (view a media), through the course player's media element as MediaFragment runs it: its
 * presenter shows the element, opening the media goes through the app's MediaViewerNavigator, and
 * the viewer it starts loads the media from the API stand-in. The seeded learner plays the seeded
 * "Site tour" course (6a0c00000000000000000007: a video, an image, a PDF, an embed, a flash, a SCORM and a Word
 * file converted to PDF).
 */
@RunWith(RobolectricTestRunner::class)
class MediaViewerJobsTest {

    private val app = StandInKoin()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val host: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun tearDown() {
        scope.cancel()
        app.stop()
    }

    /** Signs in, opens the course in the player and gives the mode its media elements are shown in. */
    private fun play(): CourseElementContract.Mode = runBlocking {
        assertEquals(
            LoginWithPasswordInteractor.Response.Success,
            app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true),
        )
        val started = app.koin.get<StartCoursePlayerInteractor> { parametersOf(false) }
            .execute(StartCoursePlayerInteractor.Request(attemptId = null, attemptContext = AttemptContext.Free(Id("6a0c00000000000000000007"))))
        val attempt = (started as StartCoursePlayerInteractor.Response.Success).playerAttempt
        assertTrue(
            app.koin.get<LoadCoursePlayerInteractor> { parametersOf(false) }
                .execute(LoadCoursePlayerInteractor.Request.Start(externalContentPlatform = null)) is LoadCoursePlayerInteractor.Response.Success,
        )
        CourseElementContract.Mode.Player(Id(attempt.id), isActive = true, isSocialActionsEnabled = true)
    }

    /**
     * Shows the media element and taps its preview card, as MediaFragment does with the presenter and the
     * navigator; gives the viewer intent started (null when none) and the media's preview.
     */
    private fun openMedia(mode: CourseElementContract.Mode, elementId: String): Pair<Intent?, MediaUiModel.Content> {
        val presenter = app.koin.get<MediaPresenter> { parametersOf(scope) }
        presenter.mediaViewerNavigation.collect(scope, MediaViewerNavigator(host)::navigate)
        presenter.start(Id(elementId), CourseElement.Type.MEDIA, mode)
        awaitUntil { presenter.uiModel.value is MediaUiModel.Content }
        val preview = MediaPreviewView(host).apply { listener = object : MediaPreviewView.Listener {
            override fun onMediaSelection() { presenter.onOpenMedia() }
            override fun onShareMedia() { presenter.onShareMedia() }
        } }
        preview.findViewById<View>(R.id.cardView).performClick()
        awaitUntil { (presenter.uiModel.value as MediaUiModel.Content).mediaPreview.isLoading.not() }
        return shadowOf(host).nextStartedActivity to presenter.uiModel.value as MediaUiModel.Content
    }

    private fun <A : Activity> startViewer(viewer: Class<A>, intent: Intent?): A {
        assertEquals(viewer.name, intent?.component?.className)
        return Robolectric.buildActivity(viewer, intent).setup().get()
    }

    @Test
    fun aVideoPlaysItsStreamInThePlayer() {
        val intent = openMedia(play(), "tour-video").first
        val player = startViewer(VideoPlayerActivity::class.java, intent).findViewById<StyledPlayerView>(R.id.playerView)
        awaitUntil { player.player?.currentMediaItem != null }
        val stream = player.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertEquals("${app.koin.get<UrlConfigProvider>().urlConfig.mediaAppUrl}/mediacache/_definst_/smil:cache0/company-1/tour-video.smil/playlist.m3u8", stream)
        // The stream is served: its playlist's one segment is the video's file.
        val segment = URL(URL(stream), URL(stream).readText().lines().first { it.isNotEmpty() && !it.startsWith("#") })
        assertArrayEquals(Base64.getDecoder().decode((app.server.find("medias", "tour-video")!!["file"] as JsonObject).string("base64")), segment.readBytes())
    }

    // The image's request ends (its progress is hidden) without the error dialog.
    @Test
    fun anImageIsLoadedFullScreen() {
        val intent = openMedia(play(), "tour-image").first
        val viewer = startViewer(FullScreenImageViewerActivity::class.java, intent)
        awaitUntil { viewer.findViewById<View>(R.id.progressView).visibility == View.GONE }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    /** Starts the PDF viewer of the media's [intent], and gives the path of the PDF it downloaded: the media's stored file. */
    private fun downloadedPdf(intent: Intent?, id: String): String {
        startViewer(PdfViewerActivity::class.java, intent)
        val media = runBlocking { app.koin.get<MediaRepository>().getCachedMedia(Id(id)).getOrNull()!! }
        val local = app.koin.get<LocalMediaContentSource>()
        awaitUntil { local.getMediaContent(media) != null }
        val stored = (app.server.find("medias", id)!!["file"] as JsonObject).string("base64")
        assertArrayEquals(Base64.getDecoder().decode(stored), File(local.getMediaContent(media)!!.filePath).readBytes())
        return local.getMediaContent(media)!!.filePath
    }

    @Test
    fun aPdfIsDownloadedForThePdfViewer() {
        val pdf = downloadedPdf(openMedia(play(), "tour-pdf").first, "tour-pdf")
        // Shared to another app, the stored PDF goes through the app's FileProvider.
        MediaDownloader(host).onShareMedia(pdf, isPdf = true)
        val shared = shadowOf(host).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.m360.android.provider", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    fun anEmbedOpensItsPageInTheWebViewer() {
        val intent = openMedia(play(), "tour-embed").first
        val viewer = startViewer(EmbedMediaActivity::class.java, intent)
        val webView = viewer.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://maps.example.com/embed/assembly-point", shadowOf(webView).lastLoadedUrl)
    }

    // What opens no viewer says why on the media; a file converted to PDF opens its PDF in the PDF viewer.
    @Test
    fun theViewerFollowsTheMediaType() {
        val mode = play()
        val (flash, flashShown) = openMedia(mode, "tour-flash")
        assertNull(flash)
        assertEquals(Strings["error_media_not_viewable"], flashShown.mediaPreview.error)
        val (scorm, scormShown) = openMedia(mode, "tour-scorm")
        assertNull(scorm)
        assertEquals(Strings["error_media_in_attempt"], scormShown.mediaPreview.error)
        downloadedPdf(openMedia(mode, "tour-word").first, "tour-word")
    }

    private fun awaitUntil(done: () -> Boolean) = idleMainLooperUntil(done = done)
}
