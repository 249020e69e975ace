/*
 * Builds the fragment that displays one course element. It packs the element's id and type,
 * together with the course id, mode and offline flag, into a CourseElementFragmentArgs. It then
 * picks the fragment class that matches the element's concrete subtype and passes it those
 * arguments. The element object itself is not handed over; only its id and type reach the
 * fragment.
 */
package com.m360.android.player.courseelements.ui

import androidx.fragment.app.Fragment
import com.m360.android.player.courseelements.ui.area.question.view.AreaQuestionFragment
import com.m360.android.player.courseelements.ui.bongo.question.view.BongoQuestionFragment
import com.m360.android.player.courseelements.ui.fillthegaps.question.view.FillTheGapsQuestionFragment
import com.m360.android.player.courseelements.ui.linker.question.view.SelectLinkerQuestionFragment
import com.m360.android.player.courseelements.ui.media.view.MediaFragment
import com.m360.android.player.courseelements.ui.multiplechoices.question.view.MultipleChoicesQuestionFragment
import com.m360.android.player.courseelements.ui.open.question.view.OpenQuestionFragment
import com.m360.android.player.courseelements.ui.order.question.view.OrderQuestionFragment
import com.m360.android.player.courseelements.ui.screencast.question.view.ScreencastQuestionFragment
import com.m360.android.player.courseelements.ui.sheet.view.SheetFragment
import com.m360.android.player.courseelements.ui.truefalse.question.view.TrueFalseQuestionFragment
import com.m360.android.player.courseelements.ui.videopitch.question.view.VideoPitchQuestionFragment
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.util.Id

internal class CourseElementFragmentFactory {
    /**
     * Returns a new fragment on each call. Mode and offline flag never influence which class is
     * chosen, only what the arguments carry.
     */
    fun newInstance(
        courseElement: CourseElement,
        courseId: Id<Course>,
        mode: CourseElementContract.Mode,
        isOffline: Boolean,
    ): Fragment {
        // The arguments are identical for every branch below. elementType comes from
        // courseElement.type, not from the branch that is taken.
        val arguments = CourseElementFragmentArgs(
            courseElement.id,
            courseElement.type,
            courseId,
            mode,
            isOffline
        )

        // This when has no else branch and its result is returned, so it must cover every
        // CourseElement subtype to compile. For example, a TrueFalse element opened in Viewer mode
        // yields a TrueFalseQuestionFragment whose arguments hold the Viewer mode.
        return when (courseElement) {
            // Documents
            is CourseElement.Sheet -> SheetFragment.newInstance(arguments)
            is CourseElement.Media -> MediaFragment.newInstance(arguments)
            // Questions
            is CourseElement.Question.TrueFalse -> TrueFalseQuestionFragment.newInstance(arguments)
            is CourseElement.Question.FillTheGaps -> FillTheGapsQuestionFragment.newInstance(arguments)
            is CourseElement.Question.MultipleChoices -> MultipleChoicesQuestionFragment.newInstance(arguments)
            is CourseElement.Question.Order -> OrderQuestionFragment.newInstance(arguments)
            is CourseElement.Question.Area -> AreaQuestionFragment.newInstance(arguments)
            is CourseElement.Question.Screencast -> ScreencastQuestionFragment.newInstance(arguments)
            is CourseElement.Question.Linker -> SelectLinkerQuestionFragment.newInstance(arguments)
            is CourseElement.Question.VideoPitch -> VideoPitchQuestionFragment.newInstance(arguments)
            is CourseElement.Question.Open -> OpenQuestionFragment.newInstance(arguments)
            is CourseElement.Question.Bongo -> BongoQuestionFragment.newInstance(arguments)
        }
    }
}
