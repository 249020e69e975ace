/*
 * Turns the course player's list of pages into fragments for a ViewPager2. Assigning `pages`
 * records which positions just became corrections, draws a new random seed and forces a full
 * refresh. `getItemId` and `containsItem` then decide which existing fragments the pager keeps and
 * which it rebuilds. `createFragment` picks one of four builders by page type, and the correction
 * builder reads the positions recorded during that assignment.
 */
package com.m360.android.player.courseplayer.ui.view

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.m360.android.player.correction.ui.view.CorrectionFragment
import com.m360.android.player.courseelements.ui.CourseElementFragmentFactory
import com.m360.android.player.courseelements.ui.end.view.CourseEndFragment
import com.m360.android.rustici.ui.view.OnlineCourseElementFragment
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseplayer.ui.CoursePlayerUiModel
import com.m360.mobile.util.toId

import kotlin.properties.Delegates
import kotlin.random.Random

@SuppressLint("NotifyDataSetChanged")
internal class PlayerContentAdapter(
    activity: FragmentActivity,
    private val fragmentFactory: CourseElementFragmentFactory,
    private val isOffline: Boolean,
) : FragmentStateAdapter(activity) {

    /**
     * The observer runs after the new list is stored, so it still sees the old list and can
     * compare the two. It must set the animation positions and the seed before notifying, because
     * `createFragment` and `getItemId` read them during the refresh.
     */
    var pages: List<CoursePlayerUiModel.Content.Page> by Delegates.observable(emptyList()) { _, oldPages, newPages ->
        correctionToAnimate = findCorrectionsToAnimate(oldPages, newPages)
        seed = Random.nextLong()
        notifyDataSetChanged()
    }

    /**
     * Changes on every `pages` assignment, so Rustici ids never match the old ones and those
     * fragments are always rebuilt.
     */
    private var seed = Random.nextLong()
    /**
     * Positions whose course element page turned into a correction page in the latest `pages`
     * assignment.
     */
    private var correctionToAnimate: List<Int> = emptyList()

    override fun getItemCount(): Int = pages.size

    /**
     * A page type change at one position changes its id, so the old fragment is dropped. For
     * example, position 2 goes from id 2 as a course element to id -3 as a correction. An
     * unfinished end page also uses a negative id, so finishing it swaps its fragment.
     */
    override fun getItemId(position: Int): Long {
        return when (val page = pages[position]) {
            is CoursePlayerUiModel.Content.Page.Correction -> -position - 1L
            is CoursePlayerUiModel.Content.Page.RusticiElement -> position + seed
            is CoursePlayerUiModel.Content.Page.End -> if (page.isFinished) position.toLong() else -position - 1L
            else -> position.toLong()
        }
    }

    // Item ids range from -size - 1 up to the last index, plus the seeded ids of Rustici pages
    override fun containsItem(itemId: Long): Boolean = (-pages.size - 1 <= itemId && itemId <= pages.lastIndex) ||
        pages.indices.any { pages[it] is CoursePlayerUiModel.Content.Page.RusticiElement && it + seed == itemId }

    /**
     * The `when` names four page types and has no `else`, so adding a page type means adding a
     * branch here.
     */
    override fun createFragment(position: Int): Fragment =
        when (val page = pages[position]) {
            is CoursePlayerUiModel.Content.Page.CourseElement -> createCourseElementFragment(page)
            is CoursePlayerUiModel.Content.Page.Correction -> createCorrectionFragment(position, page)
            is CoursePlayerUiModel.Content.Page.RusticiElement -> createOnlineCourseElementFragment(page)
            is CoursePlayerUiModel.Content.Page.End -> createEndFragment(page)
        }

    private fun createCourseElementFragment(page: CoursePlayerUiModel.Content.Page.CourseElement): Fragment {
        val mode = CourseElementContract.Mode.Player(
            attemptId = page.attemptId,
            isActive = page.isActive,
            isSocialActionsEnabled = page.isSocialActionsEnabled,
        )
        return fragmentFactory.newInstance(
            courseElement = page.courseElement,
            courseId = page.courseId,
            mode = mode,
            isOffline = isOffline,
        )
    }

    /**
     * Only the correction that replaced a course element at the same position in the last update
     * is animated.
     */
    private fun createCorrectionFragment(position: Int, page: CoursePlayerUiModel.Content.Page.Correction): CorrectionFragment =
        CorrectionFragment.newInstance(
            courseId = page.courseId,
            courseElement = page.courseElement,
            socialActionEnable = page.isSocialActionsEnabled,
            animateCorrection = position in correctionToAnimate,
            isOffline = isOffline,
        )

    private fun createEndFragment(page: CoursePlayerUiModel.Content.Page.End): CourseEndFragment =
        CourseEndFragment.newInstance(
            courseId = page.courseId,
            isSocialEnabled = page.isSocialActionsEnabled,
            pathSessionId = page.pathSessionId,
        )

    private fun createOnlineCourseElementFragment(page: CoursePlayerUiModel.Content.Page.RusticiElement): OnlineCourseElementFragment =
        OnlineCourseElementFragment.newInstance(
            attemptId = page.attemptId,
            courseElementId = page.courseElement.id,
            courseId = page.courseId.toId(),
        )

    /**
     * Only positions present in both lists are compared. If either list is empty the range `0..-1`
     * is empty and nothing animates.
     */
    private fun findCorrectionsToAnimate(
        oldPages: List<CoursePlayerUiModel.Content.Page>,
        newPages: List<CoursePlayerUiModel.Content.Page>,
    ) = (0..minOf(oldPages.size, newPages.size) - 1)
        .filter { position ->
            oldPages[position] is CoursePlayerUiModel.Content.Page.CourseElement
                && newPages[position] is CoursePlayerUiModel.Content.Page.Correction
        }
}
