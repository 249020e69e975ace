/*
 * Signs in another seeded learner and follows clicks from her groups list to a group page and on
 * to its member list. Each next screen is built by hand from the intent the previous click
 * started, taken from that activity's shadow. The groups list stays alive for the whole test, so
 * its children are clicked again at the end to open a second group page.
 */
package com.m360.android.navigation.groups

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.m360.android.R
import com.m360.android.navigation.groups.detailed.view.GroupActivity
import com.m360.android.navigation.groups.members.view.GroupMemberListActivity
import com.m360.android.navigation.groups.mygroups.view.MyGroupsActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.viewTexts
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 21: the groups of the seeded learner Katherine Johnson, the page of her group "Safety champions" with its posts, and its members; "Everyone" counts its members. */
@RunWith(RobolectricTestRunner::class)
class GroupsJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun myGroupsOpenAGroupThatListsItsPostsAndItsMembers() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("katherine@example.com", "orbit", null, isOnline = true) }
        val myGroups = Robolectric.buildActivity(MyGroupsActivity::class.java).setup().get()
        // Looked up once: the same recycler is polled now and clicked again at the end.
        val groups = myGroups.findViewById<ViewGroup>(R.id.recyclerView)
        // Both groups must be bound before either row is clicked.
        idleMainLooperUntil { groups.viewTexts().containsAll(listOf("Everyone", "Safety champions")) }
        assertEquals("My groups", myGroups.findViewById<TextView>(R.id.title).text.toString())

        // Clicks the first row view whose texts include the group name.
        groups.children.first { "Safety champions" in it.viewTexts() }.performClick()
        // nextStartedActivity removes the intent it returns, so each click's intent is used once.
        val group = Robolectric.buildActivity(GroupActivity::class.java, shadowOf(myGroups).nextStartedActivity).setup().get()
        val feed = group.findViewById<View>(R.id.recyclerView)
        // Substring match over all the feed's texts joined together.
        idleMainLooperUntil { "Welcome to the champions" in feed.viewTexts().toString() }

        group.findViewById<View>(R.id.groupMembersCount).performClick()
        val members = Robolectric.buildActivity(GroupMemberListActivity::class.java, shadowOf(group).nextStartedActivity).setup().get()
        idleMainLooperUntil { members.findViewById<View>(R.id.recyclerView).viewTexts().containsAll(listOf("Ada Lovelace", "Grace Hopper", "Katherine Johnson")) }

        // "Everyone" counts its members as well.
        groups.children.first { "Everyone" in it.viewTexts() }.performClick()
        // The first group intent was already taken, so this reads the one from the latest click.
        val everyone = Robolectric.buildActivity(GroupActivity::class.java, shadowOf(myGroups).nextStartedActivity).setup().get()
        // Unlike the feed check above, this needs a whole text entry equal to "3 members".
        idleMainLooperUntil { "3 members" in everyone.findViewById<View>(R.id.recyclerView).viewTexts() }
    }
}
