package com.m360.android.navigation.userprofile

import android.view.View
import com.m360.android.R
import com.m360.android.navigation.userprofile.view.UserProfileActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.viewTexts
import com.m360.mobile.achievements.ui.summary.model.AchievementsSummaryUiModel
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 22: the seeded learner opens the profile of Katherine Johnson (user-3), which lists her posts and shows her achievements. */
@RunWith(RobolectricTestRunner::class)
// A phone's height: the profile's header and achievements take the top 434 dp, the posts come under them.
@Config(qualifiers = "h800dp")
class UserProfileJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun aUsersProfileListsHerPosts() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val intent = UserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), "user-3")
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
        idleMainLooperUntil { "Who finished Safety basics?" in profile.findViewById<View>(R.id.recyclerView).viewTexts().toString() }
        // Her achievements show (the company's, with her own progress), not an error.
        idleMainLooperUntil { profile.presenter.uiModel.value.achievements !is AchievementsSummaryUiModel.Loading }
        assertTrue(profile.presenter.uiModel.value.achievements is AchievementsSummaryUiModel.Content)
    }
}
