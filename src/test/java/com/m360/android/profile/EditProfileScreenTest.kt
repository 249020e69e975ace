package com.m360.android.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.m360.android.profile.edit.view.EditProfileActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.clickComposeText
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.screenPresenter
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.profile.ui.edit.model.EditProfileUiModel
import com.m360.mobile.profile.ui.edit.presenter.EditProfilePresenter
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowChoreographer
import stubs.apiserver.string

/** Job 46: on Edit profile, a banner picked from the gallery is decoded, uploaded, becomes the user's banner and is shown in place of the old one. */
@RunWith(RobolectricTestRunner::class)
class EditProfileScreenTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun aPickedBannerBecomesTheUsersBanner() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        ShadowChoreographer.setPaused(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val decor = screen.window.decorView
        // Re-read on every call so the polling loops see updates; null while the model is not
        // Content or has no remote banner.
        val bannerUrl = { (screenPresenter<EditProfilePresenter>(screen).uiModel.value as? EditProfileUiModel.Content)?.banner?.mediaContent?.remote?.url }
        idleMainLooperUntil { bannerUrl() != null }
        val before = bannerUrl()
        // Retried because the click throws until the text has been composed.
        idleMainLooperUntil { runCatching { decor.clickComposeText("Change user banner") }.isSuccess }

        // An 8x4 PNG whose bytes are the reference for the final comparison.
        val picked = File(screen.cacheDir, "banner.png").also { ImageIO.write(BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        val uri = Uri.parse("content://gallery.test/images/7")
        // Answers any query on the URI with one row: only the DATA column exists (index 0), and
        // every string read gives the file's path.
        shadowOf(screen.contentResolver).setCursor(uri, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getColumnIndex(columnName: String) = if (columnName == MediaStore.Images.Media.DATA) 0 else -1
            override fun getString(columnIndex: Int) = picked.path
            override fun close() = Unit
        })
        // Peek waits without consuming, so the next line can still take the gallery request.
        idleMainLooperUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val gallery = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(uri))

        idleMainLooperUntil { app.server.find("users", "user-1")!!.string("banner") != null }
        // The screen's banner is loaded anew, from where the picked picture is now served.
        idleMainLooperUntil { bannerUrl() != before }
        // Equal bytes show that the picture was uploaded and served unaltered.
        assertArrayEquals(picked.readBytes(), URL(bannerUrl()).readBytes())
    }
}
