package com.m360.android.testing

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull

/** The Compose roots under this view (an activity's or a dialog's decor view). */
private fun View.composeRoots(): List<ViewRootForTest> = when (this) {
    is ViewRootForTest -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeRoots() }
    else -> emptyList()
}

/** The nodes of the Compose content under this view, a clickable one holding its children's texts. */
private fun View.composeNodes(): List<SemanticsNode> =
    composeRoots().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

private val SemanticsNode.texts get() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/** The texts the Compose content under this view shows. */
fun View.composeTexts(): List<String> = composeNodes().flatMap { it.texts }

/** Clicks the clickable Compose node showing [text] (or an icon it describes), as a tap on it does. */
fun View.clickComposeText(text: String) {
    val node = composeNodes().first {
        (text in it.texts || text in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()) && it.config.getOrNull(SemanticsActions.OnClick) != null
    }
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Measures and lays out the Compose content under this view, the classic views it hosts included, as a frame does. */
fun View.layOutComposeContent() = composeRoots().forEach { it.measureAndLayoutForTest() }
