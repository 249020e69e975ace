package com.m360.android.navigation.user

import android.view.View
import com.m360.android.R
import com.m360.android.navigation.user.list.view.UserListActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.viewTexts
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 22: the likers of the post "Tricky question!" (liked by Katherine Johnson), opened with the intent the
 * post's likes open (ActivityUserNavigator), list the people who like it.
 */
@RunWith(RobolectricTestRunner::class)
class UserListJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun theLikersListShowsThePeople() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val intent = UserListActivity.createIntent(RuntimeEnvironment.getApplication(), "Likes", "1 person likes this", listOf("user-3"))
        val likers = Robolectric.buildActivity(UserListActivity::class.java, intent).setup().get()
        idleMainLooperUntil { "Katherine Johnson" in likers.findViewById<View>(R.id.recyclerView).viewTexts() }
    }
}
