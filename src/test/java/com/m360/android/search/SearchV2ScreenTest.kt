/*
 * Signs in, opens SearchV2Activity for a group id and runs a full search through the presenter.
 * The result is read from presenter.uiModel rather than from views, and the test checks the titles
 * in the PATH section.
 */
package com.m360.android.search

import com.m360.android.search.ui.main.SearchV2Activity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.search.ui.main.SearchResultItemUiModel
import com.m360.mobile.search.ui.main.SearchResultSectionType
import com.m360.mobile.search.ui.main.SearchUiModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 15: search v2's full search for "safety", opened from the learner's group, lists the "Safety path". */
@RunWith(RobolectricTestRunner::class)
class SearchV2ScreenTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun fullSearchListsThePath() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val intent = SearchV2Activity.createIntent(RuntimeEnvironment.getApplication(), "6a0d00000000000000000001")
        val screen = Robolectric.buildActivity(SearchV2Activity::class.java, intent).setup().get()
        screen.presenter.onFullSearch("safety")
        val content = { screen.presenter.uiModel.value.content }
        // Waiting for Error as well lets the loop end on a failed search, and the cast below then
        // throws a ClassCastException, failing the test there instead of at a timeout.
        idleMainLooperUntil { content() is SearchUiModel.Content.FullSearch || content() is SearchUiModel.Content.Error }
        // single fails when there is no PATH section or more than one.
        val paths = (content() as SearchUiModel.Content.FullSearch).sections.single { it.type == SearchResultSectionType.PATH }
        // Each item is cast to TrainingItem, so any other item type in the section throws.
        assertEquals(listOf("Safety path"), paths.items.map { (it as SearchResultItemUiModel.TrainingItem).training.title })
    }
}
