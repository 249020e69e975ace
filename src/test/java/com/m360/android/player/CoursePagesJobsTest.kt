package com.m360.android.player

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.m360.android.flowcontroller.ActivityCourseNavigator
import com.m360.android.forum.ui.forum.view.PlayerForumActivity
import com.m360.android.navigation.course.view.CourseFragment
import com.m360.android.player.correction.ui.view.CorrectionFragment
import com.m360.android.player.courseelements.ui.end.view.CourseEndFragment
import com.m360.android.player.courseelements.ui.fillthegaps.question.view.FillTheGapsEditActivity
import com.m360.android.player.courseelements.ui.fillthegaps.question.view.FillTheGapsQuestionFragment
import com.m360.android.player.courseelements.ui.media.view.MediaFragment
import com.m360.android.player.courseelements.ui.multiplechoices.question.view.MultipleChoicesQuestionFragment
import com.m360.android.player.courseelements.ui.open.question.view.OpenQuestionFragment
import com.m360.android.player.courseelements.ui.order.question.view.OrderQuestionFragment
import com.m360.android.player.courseelements.ui.sheet.view.SheetFragment
import com.m360.android.player.courseelements.ui.truefalse.question.view.TrueFalseQuestionFragment
import com.m360.android.player.courseelements.ui.videopitch.question.view.VideoPitchQuestionFragment
import com.m360.android.player.courseplayer.ui.view.CoursePlayerActivity
import com.m360.android.player.elementviewer.ui.view.ElementViewerActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.clickComposeText
import com.m360.android.testing.composeTexts
import com.m360.android.testing.courseSheet
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.startFromCourseSheet
import com.m360.android.testing.viewTexts
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.media.data.LocalMediaContentSource
import com.m360.mobile.util.Id
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowStatFs
import stubs.apiserver.string

/**
 * Jobs 24-31 (play a course: its sheet and its forum, a media, questions of five kinds and their
 * corrections, its end page and the achievement it earns; preview an element): the player as the course sheet starts it on the seeded
 * "Safety basics" (6a0c00000000000000000001: a sheet, the image "Assembly point", then true/false,
 * multiple choice, fill the gaps, order and open questions), signed in as the seeded learner Ada.
 */
@RunWith(RobolectricTestRunner::class)
class CoursePagesJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    private fun signIn() = runBlocking {
        app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true)
    }

    /** The page of type [F] showing [texts], once it shows them. */
    private inline fun <reified F : Fragment> CoursePlayerActivity.awaitPage(vararg texts: String): F {
        val page = { supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.view?.viewTexts().orEmpty().containsAll(texts.toList()) } }
        idleMainLooperUntil { page() != null }
        return page()!!
    }

    /**
     * Scrolls the correction of [questionId] down, as its "See the answers" does, until it shows [texts]. Its verdict
     * stands out from the verdict's background.
     */
    private fun CoursePlayerActivity.seeAnswers(questionId: String, vararg texts: String) {
        val correction = supportFragmentManager.fragments.filterIsInstance<CorrectionFragment>().first { it.requireArguments().getString("key_course_element_id") == questionId }
        correction.click(R.id.scrollDownButton)
        idleMainLooperUntil { correction.requireView().viewTexts().containsAll(texts.toList()) }
        val verdict = correction.requireView().findViewById<View>(R.id.rootView)
        val background = (verdict.background as GradientDrawable).color!!.defaultColor
        assertTrue(abs(Color.luminance(verdict.findViewById<TextView>(R.id.titleView).currentTextColor) - Color.luminance(background)) > 0.4f)
    }

    /** The colour [view] is drawn in at its right end. */
    private fun drawnColour(view: View) =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }.getPixel(view.width - 2, view.height / 2)

    private fun CoursePlayerActivity.next() = findViewById<View>(R.id.nextButton).performClick()

    private fun Fragment.click(id: Int) {
        idleMainLooperUntil { requireView().findViewById<View>(id).let { it.isShown && it.isEnabled } }
        requireView().findViewById<View>(id).performClick()
    }

    /** The learner's answer to [questionId] in the running attempt as the stand-in keeps it, once it is there. */
    private fun awaitAnswer(questionId: String): JsonObject {
        val answer = {
            app.server.store["attempts"].orEmpty().filter { it.string("author") == "user-1" && it.string("completedAt") == null }
                .flatMap { (it["responses"] as? JsonArray).orEmpty() }.map { it as JsonObject }
                .firstOrNull { it.string("question") == questionId }
        }
        idleMainLooperUntil { answer() != null }
        return answer()!!
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // The end page is drawn, last.
    fun aCourseIsPlayedThroughItsSheetMediaAndQuestions() {
        signIn()
        ShadowChoreographer.setPaused(true)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 100_000, 100_000, 100_000)
        // Safety basics, the first course of the Onboarding path, started from its sheet.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ActivityCourseNavigator(host.get()).navigate(CourseNavigation.PathCourse("6a0c00000000000000000001", "psession-5"))
        val player = Robolectric.buildActivity(CoursePlayerActivity::class.java, host.get().startFromCourseSheet()).setup().get()
        val sheet = player.awaitPage<SheetFragment>("Before the drill")
        // Job 30: the sheet's forum, empty so far, opens the player's forum.
        sheet.click(R.id.forumHighlightsEmpty)
        idleMainLooperUntil { shadowOf(player).nextStartedActivity?.component?.className == PlayerForumActivity::class.java.name }
        // Job 25: the sheet's PDF export is downloaded for its PDF button.
        val pdf = File(app.koin.get<LocalMediaContentSource>().getSheetPdfDestinationFilePath("sheet-1", "Before the drill"))
        idleMainLooperUntil { pdf.isFile && pdf.readBytes().decodeToString().startsWith("%PDF") }
        // The page's buttons read what they do, here and on each page after it.
        player.awaitPage<SheetFragment>("Download the sheet", "Continue")
        player.next()
        val media = player.awaitPage<MediaFragment>("Assembly point", "Continue")
        // The image's spinner lies under the image, which covers it once loaded.
        val image = media.requireView().findViewById<ImageView>(R.id.imageMediaView)
        assertTrue((image.parent as ViewGroup).indexOfChild(media.requireView().findViewById(R.id.imageMediaProgressView)) < (image.parent as ViewGroup).indexOfChild(image))
        // The picture is opaque, so the spinner does not show through it.
        idleMainLooperUntil { image.drawable != null }
        assertEquals(255, Color.alpha(image.drawable.toBitmap(4, 4).getPixel(2, 2)))
        // Job 30: the first reaction of the bar picked, then un-picked.
        val reaction = { (media.requireView().findViewById<ViewGroup>(R.id.reactions).getChildAt(0) as ViewGroup).getChildAt(0) }
        idleMainLooperUntil { reaction()?.isShown == true }
        reaction().performClick()
        idleMainLooperUntil { reaction().isSelected }
        reaction().performClick()
        idleMainLooperUntil { !reaction().isSelected }

        player.next()
        val trueFalse = player.awaitPage<TrueFalseQuestionFragment>("Lifts may be used during a fire.")
        // The card dragged towards "False" through the question's MotionLayout scene.
        val motion = trueFalse.requireView().findViewById<MotionLayout>(R.id.motionLayout)
        val (x, y, t) = Triple(motion.width / 2f, trueFalse.requireView().findViewById<View>(R.id.card).height / 2f, SystemClock.uptimeMillis())
        motion.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) motion.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, x - 30f * i, y, 0))
        motion.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - 300f, y, 0))
        // Robolectric draws no frames: the scene's animation to its end moves on as each frame is drawn.
        val frame = Canvas(Bitmap.createBitmap(motion.width, motion.height, Bitmap.Config.ARGB_8888))
        idleMainLooperUntil { motion.draw(frame); motion.currentState == R.id.endFalse }
        assertEquals("true", awaitAnswer("question-tf").string("success"))
        player.awaitPage<CorrectionFragment>("Right answer!")
        player.seeAnswers("question-tf", "Lifts may be used during a fire.", "Continue")

        player.next()
        val choices = player.awaitPage<MultipleChoicesQuestionFragment>("Which extinguishers suit an electrical fire?", "CO2", "Powder")
        for (choice in listOf("CO2", "Powder")) choices.requireView().withText(choice).performClick()
        player.awaitPage<MultipleChoicesQuestionFragment>("Send")
        // The picked rows show it apart from those left, and Send sits under the question.
        val row = { choice: String -> choices.requireView().withText(choice).parent as View }
        assertEquals(drawnColour(row("CO2")), drawnColour(row("Powder")))
        assertNotEquals(drawnColour(row("CO2")), drawnColour(row("Water")))
        val (question, send) = listOf(R.id.questionView, R.id.sendButton).map { id -> IntArray(2).also { choices.requireView().findViewById<View>(id).getLocationInWindow(it) }[1] }
        assertTrue(question + choices.requireView().findViewById<View>(R.id.questionView).height <= send)
        // Its description and media button, hidden here as the question has neither, names them too.
        assertEquals("Information", choices.requireView().findViewById<TextView>(R.id.descriptionMediaButton).text)
        choices.click(R.id.sendButton)
        assertEquals("true", awaitAnswer("question-mc").string("success"))
        player.awaitPage<CorrectionFragment>("Right answer!")
        player.seeAnswers("question-mc", "Which extinguishers suit an electrical fire?", "Continue")

        player.next()
        val gaps = player.awaitPage<FillTheGapsQuestionFragment>("Emergency number")
        val card = gaps.requireView().findViewById<View>(R.id.cardView)
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        val edit = shadowOf(player).nextStartedActivityForResult
        assertEquals(FillTheGapsEditActivity::class.java.name, edit.intent.component?.className)
        // The editor's "Validate" result with the gap filled in.
        shadowOf(player).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("answers", arrayListOf("112")))
        assertEquals("true", awaitAnswer("question-gaps").string("success"))
        idleMainLooperUntil { player.supportFragmentManager.fragments.count { it is CorrectionFragment } == 3 }
        player.seeAnswers("question-gaps", "Continue")

        player.next()
        player.awaitPage<OrderQuestionFragment>("Put the steps in order", "Raise the alarm", "Send").click(R.id.sendButton)
        awaitAnswer("question-order")
        // Left in the order given, the steps are wrong.
        player.awaitPage<CorrectionFragment>("Wrong answer!")
        player.seeAnswers("question-order", "Continue")

        player.next()
        val open = player.awaitPage<OpenQuestionFragment>("Where is the meeting point of your building?")
        open.requireView().findViewById<EditText>(R.id.messageView).setText("The car park")
        assertEquals("Send", open.requireView().findViewById<TextView>(R.id.sendButton).text)
        open.click(R.id.sendButton)
        assertEquals("The car park", (awaitAnswer("question-open")["self"] as JsonObject).string("text"))
        player.awaitPage<CorrectionFragment>("Waiting for correction")
        player.seeAnswers("question-open", "Continue")

        player.next()
        val end = { player.supportFragmentManager.fragments.filterIsInstance<CourseEndFragment>().firstOrNull()?.view?.composeTexts().orEmpty() }
        idleMainLooperUntil { "Well done!" in end() }
        assertEquals("You have completed this course. Your open answers will be corrected.", end()[1])
        // Drawn over the player's white, the page shows its dark theme's background under its white words.
        val page = player.supportFragmentManager.fragments.filterIsInstance<CourseEndFragment>().single().requireView()
        val drawn = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        page.draw(Canvas(drawn))
        assertTrue(Color.luminance(drawn.getPixel(1, 1)) < 0.5f)
        // Job 47: the achievement earned pops up over it, on a background of its own that its title reads on.
        val popup = player.findViewById<View>(R.id.popupView)
        idleMainLooperUntil { popup.isShown && "Achievement earned: Champion" in popup.viewTexts() }
        val title = popup.findViewById<TextView>(R.id.title)
        val background = (popup.background as ColorDrawable).color
        assertTrue(abs(Color.luminance(background) - Color.luminance(title.currentTextColor)) > 0.4f)
        // The achievement's name, in its own colour, reads on it too.
        val name = (title.text as Spanned).getSpans(0, title.text.length, ForegroundColorSpan::class.java).single().foregroundColor
        assertTrue(ColorUtils.calculateContrast(name, background) >= 4.5)
        // Continue opens the path's next course on the screen the player returns to, in place of the first one's sheet.
        player.findViewById<View>(android.R.id.content).clickComposeText(end().first { it.equals("Continue", ignoreCase = true) })
        idleMainLooperUntil { player.isFinishing }
        host.pause().resume()
        idleMainLooperUntil { host.get().courseSheet?.uiModel?.courseUiModel?.title == "Negotiation" }
        assertEquals(1, host.get().supportFragmentManager.fragments.count { it is CourseFragment })

        // Job 24: a course started after this one, in the same app session, plays.
        val next = CoursePlayerActivity.Params(null, AttemptContext.Free(Id("6a0c00000000000000000002")), null, false, null, null)
        val pitch = Robolectric.buildActivity(CoursePlayerActivity::class.java, CoursePlayerActivity.newIntent(RuntimeEnvironment.getApplication(), next)).setup().get()
            .awaitPage<VideoPitchQuestionFragment>("Explain the drill in one minute")
        assertEquals("Send", pitch.requireView().findViewById<TextView>(R.id.sendButton).text)
    }

    @Test
    fun theElementViewerShowsAVideoPitchQuestion() {
        signIn()
        val intent = ElementViewerActivity.createIntent(RuntimeEnvironment.getApplication(), "6a0c00000000000000000002", "question-pitch", CourseElement.Type.QUESTION)
        val viewer = Robolectric.buildActivity(ElementViewerActivity::class.java, intent).setup()
        val shown = {
            viewer.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<VideoPitchQuestionFragment>()
                .any { "Explain the drill in one minute" in it.view?.viewTexts().orEmpty() }
        }
        idleMainLooperUntil(done = shown)
        // Turning the device recreates the viewer, which shows the question again.
        viewer.recreate()
        idleMainLooperUntil(done = shown)
    }

    private fun View.withText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()
}
