package com.m360.android.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.m360.android.navigation.landing.view.LandingActivity
import com.m360.android.testing.StandInKoin
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start (tools/start.sh; no test, `mvn verify` doesn't run it): Robolectric is the host. It creates
 * M360Application from the manifest, with the app's own Koin and Dagger; the API stand-in runs on a free port,
 * which the app's debug container setting points at. LandingActivity gets the launcher intent, and each
 * screen started from there is created in turn: its name and texts are printed, its screenshot saved under
 * target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStarter {

    private val outputDir = File(System.getProperty("start.output", "target/start")).apply { mkdirs() }

    @Test
    fun start() {
        val standIn = StandInKoin()
        var intent: Intent? = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), LandingActivity::class.java)
        var screen = 0
        while (intent != null && screen < 10) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().visible().get()
            intent = nextScreen(activity)
            show(activity, ++screen)
        }
        standIn.stop()
    }

    /** Runs the main looper while the screen works (the stand-in answering meanwhile), up to ten seconds. */
    private fun nextScreen(activity: Activity): Intent? {
        repeat(100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            val next = shadowOf(activity).nextStartedActivity
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next?.component != null) return next
            Thread.sleep(20)
        }
        return null
    }

    private fun show(activity: Activity, screen: Int) {
        val root = activity.window.decorView
        println("== Screen $screen: ${activity.javaClass.name}")
        texts(root).forEach { println("   $it") }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(outputDir, "$screen-${activity.javaClass.simpleName}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screenshot: ${file.path}")
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
