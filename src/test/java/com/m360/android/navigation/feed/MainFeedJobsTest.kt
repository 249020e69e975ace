/*
 * Signs the learner in, edits one seeded post to be pinned and to carry an HTML link, then opens
 * home on its Feed tab. It then finds that post among the feed's children and checks its first
 * text, the quiz title it shows and its link spans. It also checks the reactions dialog its
 * reactions view opens and the forum activity its comment view starts. The choreographer is
 * paused, and Compose content is laid out by hand on each poll of the main looper.
 */
package com.m360.android.navigation.feed

import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.m360.android.R
import com.m360.android.forum.ui.forum.view.NewsFeedForumActivity
import com.m360.android.navigation.home.HomeActivity
import com.m360.android.player.reactions.summary.ui.view.ReactionSummaryDialogFragment
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.layOutComposeContent
import com.m360.android.testing.viewTexts
import com.m360.mobile.home.ui.HomeUiModel
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * Job 17: the home feed of the seeded learner lists the posts of her group "Everyone", the newest first (a pinned one marked so), and a post opens.
 * Job 23: the post about the question "Safety quiz" shows it, and its reactions recap opens who reacted.
 */
@RunWith(RobolectricTestRunner::class)
class MainFeedJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun theHomeFeedListsThePostsAndAPostOpens() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        // The stored post is changed before home is built, so the feed can only show the edited
        // fields.
        app.server.update("posts", "69afdd900000000000000004") {
            it["pinned"] = JsonPrimitive(true)
            it["self"] = JsonPrimitive("Tricky question! <a href=\"https://example.com/quiz\">See the quiz</a>")
        }
        ShadowChoreographer.setPaused(true)
        val intent = HomeActivity.createIntent(RuntimeEnvironment.getApplication(), HomeUiModel.Tab.Id.Feed)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val feed = { home.findViewById<ViewGroup?>(R.id.recycler) }
        // The texts are joined into one string, so this is a substring match that also finds the
        // text inside a longer entry; a null feed gives "null" and keeps polling.
        idleMainLooperUntil { home.window.decorView.layOutComposeContent(); "Tricky question!" in feed()?.viewTexts().toString() }
        // Searches only the children the recycler has laid out, by index, and throws if none holds
        // the post text.
        val post = (0 until feed()!!.childCount).map { feed()!!.getChildAt(it) }.first { "Tricky question!" in it.viewTexts().toString() }
        // The pinned label must be the post's first text.
        assertEquals("Pinned post", post.viewTexts().first())
        assertTrue("Safety quiz" in post.viewTexts())
        // The post's own HTML link stays a link beside the ones the text gets for its addresses.
        val body = post.findViewById<TextView>(R.id.text).text as Spanned
        // getSpans over the whole text collects every URLSpan, and the list must hold exactly the
        // anchor's URL and nothing else.
        assertEquals(listOf("https://example.com/quiz"), body.getSpans(0, body.length, URLSpan::class.java).map { it.url })
        post.findViewById<View>(R.id.courseElementReactions).performClick()
        // Looked up on every poll; it stays null until the dialog fragment is added and has a
        // view.
        val summary = { home.supportFragmentManager.fragments.filterIsInstance<ReactionSummaryDialogFragment>().firstOrNull()?.view }
        idleMainLooperUntil { summary()?.viewTexts().orEmpty().containsAll(listOf("Grace Hopper", "Katherine Johnson")) }
        post.findViewById<View>(R.id.comment).performClick()
        // Read once with no wait, so the comment click must start the forum activity
        // synchronously.
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(NewsFeedForumActivity::class.java.name, opened.component?.className)
        // The forum activity gets the clicked post's id in the postId extra.
        assertEquals("69afdd900000000000000004", opened.getStringExtra("postId"))
    }
}
