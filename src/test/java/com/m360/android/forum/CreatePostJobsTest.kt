/*
 * Signs in once, then publishes twice through CreatePostActivity: once with the home-feed intent
 * and once with a group intent. The shared publish helper types the message, taps Publish and
 * waits for the activity to finish with RESULT_OK. It then uses the returned post id to read the
 * stored post from the server. Both posts are expected in the same group, which means the
 * home-feed intent resolves to the learner's group.
 */
package com.m360.android.forum

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.m360.android.forum.ui.createpost.view.CreatePostActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.apiserver.string

/**
 * Job 20 (create a post): CreatePostActivity started with the intents the main feed builds
 * (MainFeedFragment: the home feed, or a group's feed), signed in as the seeded learner of the
 * group "Everyone" (6a0d00000000000000000001).
 */
@RunWith(RobolectricTestRunner::class)
class CreatePostJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    /** Writes [message] on the screen started with [intent] and taps Publish; gives the post stored. */
    private fun publish(intent: Intent, message: String): JsonObject {
        val screen = Robolectric.buildActivity(CreatePostActivity::class.java, intent).setup().get()
        // Waits until the content layout is visible before typing, so the message goes into the
        // loaded form.
        idleMainLooperUntil { screen.findViewById<View>(R.id.contentLayout).visibility == View.VISIBLE }
        screen.findViewById<EditText>(R.id.messageView).setText(message)
        val publishButton = screen.findViewById<View>(R.id.publishButton)
        // Waits for the button to become enabled, so the click is made once the screen treats the
        // form as ready.
        idleMainLooperUntil { publishButton.isEnabled }
        publishButton.performClick()
        idleMainLooperUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The post id comes back in the result intent. find gives null when no post has that id,
        // and the !! then fails the test.
        val postId = CreatePostActivity.getResultPostId(shadowOf(screen).resultIntent)
        return app.server.find("posts", postId)!!
    }

    @Test
    fun aPostIsPublishedFromTheHomeFeedAndFromAGroup() {
        runBlocking {
            app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true)
        }
        val context = RuntimeEnvironment.getApplication()
        val fromFeed = publish(CreatePostActivity.createIntentForMainFeed(context), "Hello everyone")
        // From the home feed, the post must get the learner's group, the author user-1 and the
        // message under the key "self".
        assertEquals(listOf("6a0d00000000000000000001", "user-1", "Hello everyone"), listOf("group", "author", "self").map { fromFeed.string(it) })
        // The group intent names the group directly; the author is not checked for this post.
        val fromGroup = publish(CreatePostActivity.createIntentForGroup(context, "6a0d00000000000000000001"), "Helmets on")
        assertEquals(listOf("6a0d00000000000000000001", "Helmets on"), listOf("group", "self").map { fromGroup.string(it) })
    }
}
