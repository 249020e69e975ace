/*
 * Signs in, opens CertificateDetailActivity for certificate 1002 and waits on its presenter for
 * Content. It then calls the presenter's download handler with the url and id taken from that
 * content. Robolectric's shadow DownloadManager records the request instead of downloading, so the
 * test fetches the recorded uri itself and checks that the bytes are a PDF naming the certificate.
 * The exact request count confirms that one download call enqueues one download.
 */
package com.m360.android.certificate

import android.app.DownloadManager
import android.content.Context
import com.m360.android.certificate.ui.user.CertificateDetailActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.screenPresenter
import com.m360.mobile.certificate.ui.user.CertificationPresenter
import com.m360.mobile.certificate.ui.user.CertificationUiModel
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 48: the detail of the learner's "Safety path certificate" (uid 1002); its Download button
 * hands the certificate's PDF to the system's download manager, which fetches it from the platform.
 */
@RunWith(RobolectricTestRunner::class)
class CertificateDownloadScreenTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun downloadingTheCertificateFetchesItsPdf() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val intent = CertificateDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 1002, "user-1", "6a0a00000000000000000002")
        val screen = Robolectric.buildActivity(CertificateDetailActivity::class.java, intent).setup().get()
        // screenPresenter takes the presenter out of the running activity, so the test can read
        // its state and call its handlers directly.
        val presenter = screenPresenter<CertificationPresenter>(screen)
        idleMainLooperUntil { presenter.uiModel.value is CertificationUiModel.Content }
        val content = presenter.uiModel.value as CertificationUiModel.Content
        // What the Download button does with its url.
        presenter.onCertificationDownload(content.download.url, content.id)
        val downloads = shadowOf(screen.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The enqueue can happen after a coroutine resumes, so the looper is idled until the
        // shadow has recorded a request.
        idleMainLooperUntil { downloads.requestCount > 0 }
        // The shadow does not fetch anything, so the test opens the recorded uri itself; that uri
        // must point at a server the test can reach.
        val pdf = URL(shadowOf(downloads.getRequest(0)).uri.toString()).readBytes()
        // Every PDF file opens with the "%PDF-" header, and decoding the bytes as text is enough
        // for these ASCII checks.
        assertTrue(pdf.decodeToString().startsWith("%PDF-"))
        // In PDF content, literal text strings sit between parentheses, so this finds the
        // certificate's title written into the document.
        assertTrue(pdf.decodeToString().contains("(Safety path certificate)"))
        assertEquals(1, downloads.requestCount)
    }
}
