/*
 * Extension helpers for Android views and Compose modifiers: inflating a layout into a typed view,
 * pushing a view's top margin below the window's top inset, slide and fade visibility animations,
 * picking ViewFlipper children by enum ordinal, updating TextSwitcher text, and wiring drawer
 * callbacks from lambdas. Each function stands alone and keeps no state between calls.
 */
package com.m360.android.util.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.drawerlayout.widget.DrawerLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The reified cast throws if the result is not a T; when attachToRoot is true, inflate returns
 * this parent rather than the inflated view, so T must match the parent.
 */
inline fun <reified T: View> ViewGroup.inflate(@LayoutRes layoutResId: Int, attachToRoot: Boolean = false): T =
    LayoutInflater.from(context).inflate(layoutResId, this, attachToRoot) as T

/** adds WindowInsets.top and marginTop */
fun View.addWindowInsetToTopMargin(marginTop: Int = 0, shouldConsume: Boolean = true) {
    // The margin is rebuilt from marginTop on each dispatch, so repeated insets don't stack:
    // marginTop 16 with a 24 px inset gives 40.
    setOnApplyWindowInsetsListener { v, insets ->
        val params = v.layoutParams as ViewGroup.MarginLayoutParams
        val insetsTop = insets.systemWindowInsetTop
        params.setMargins(
            (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
            marginTop + insetsTop,
            (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
            (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        )
        v.layoutParams = params

        // Consuming zeroes only the top inset so later views don't apply it again; left, right and
        // bottom still pass on.
        if (shouldConsume) {
            getInsetsAfterConsuming(insets)
        } else insets
    }
}

private fun getInsetsAfterConsuming(insets: WindowInsets): WindowInsets = insets.replaceSystemWindowInsets(
    insets.systemWindowInsetLeft,
    0,
    insets.systemWindowInsetRight,
    insets.systemWindowInsetBottom
)

fun View.animateVisibilityFromBottom(shouldBeVisible: Boolean) {
    // Disabled at once so a hiding view ignores input while it slides out.
    isEnabled = shouldBeVisible
    // Cancelling a running hide also skips its end action, so the view is not set GONE after being
    // asked to show again.
    animate().cancel()
    // Height plus bottom margin moves the view just out of its slot: height 56 and margin 8 start
    // it 64 px down.
    val yPosition = (height + (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin).toFloat()
    // Already shown and settled, so nothing to animate.
    if (translationY == 0f && visibility == View.VISIBLE && shouldBeVisible) return
else if (visibility == View.VISIBLE || shouldBeVisible) {
        if (shouldBeVisible) {
            visibility = View.VISIBLE
            translationY = yPosition
            animate().translationY(0f)
        } else if (visibility == View.VISIBLE) {
            animate()
                .translationY(yPosition)
                .withEndAction { visibility = View.GONE }
        }
    }
}

/**
 * Visibility changes only when the fade finishes; the animator is returned for chaining.
 */
fun View.animateVisibilityFade(shouldBeVisible: Boolean) = animate()
    .alpha(if (shouldBeVisible) 1f else 0f)
    .withEndAction { visibility = if (shouldBeVisible) View.VISIBLE else View.GONE }

inline fun <reified T : View> ViewFlipper.currentView() = currentView as T

/**
 * Child order must follow the enum's declaration order: the third constant maps to child index 2.
 */
inline fun <reified T : View,  S : Enum<*>> ViewFlipper.getStateView(state: S): T {
    return getChildAt(state.ordinal) as T
}

fun ViewFlipper.flipView(view: View, forceAnimation: Boolean = false) {
    // Views that are not children are ignored; forceAnimation reassigns the index even when it is
    // already shown.
    if (indexOfChild(view) != -1) {
        val index = indexOfChild(view)
        if (forceAnimation || displayedChild != index) {
            displayedChild = index
        }
    }
}

fun <S : Enum<*>> ViewFlipper.flipView(
    state: S,
    forceAnimation: Boolean = false,
) {
    val index = state.ordinal
    if (forceAnimation || displayedChild != index) {
        displayedChild = index
    }
}

fun TextSwitcher.getText(): CharSequence? {
    return (currentView as? TextView)?.text ?: (currentView as? AppCompatTextView)?.text
}

/**
 * The first text appears without animation; later different text animates in, and identical text
 * is skipped.
 */
fun TextSwitcher.setCurrentOrAnimateText(value: String) {
    if (getText().isNullOrEmpty()) {
        setCurrentText(value)
    } else if (getText()?.toString() != value) {
        setText(value)
    }
}

@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
fun Modifier.accessibilityId(id: String): Modifier {
    return this.semantics {
        // Exposes the test tag as a resource id so UI Automator tests can find the node.
        this.testTagsAsResourceId = true
    }.testTag(id)
}

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
fun Modifier.bringToViewOnFocus(
    coroutineScope: CoroutineScope? = null,
    bringIntoViewRequester: BringIntoViewRequester? = null,
): Modifier {
    return composed {
        // Without a caller-supplied scope, one is remembered per composition so focus events reuse
        // it. The requester is always this element's own: one attached to several fields scrolls
        // to each in turn.
        val coroutineScope = coroutineScope ?: rememberCoroutineScope()
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        this.bringIntoViewRequester(bringIntoViewRequester).onFocusEvent {
            if (it.isFocused) {
                // bringIntoView suspends, so it needs a coroutine.
                coroutineScope.launch {
                    bringIntoViewRequester.bringIntoView()
                }
            }
        }
    }
}

fun DrawerLayout.listenBy(
    onClose: (() -> Unit)? = null,
    onSlide: (() -> Unit)? = null,
    onOpen: (() -> Unit)? = null,
    onStateChanged: ((Int) -> Unit)? = null,
) {
    // Adds a listener rather than replacing one, so each call registers another; the slide offset
    // and drawer view are not passed on.
    addDrawerListener(object : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            onSlide?.invoke()
        }

        override fun onDrawerOpened(drawerView: View) {
            onOpen?.invoke()
        }

        override fun onDrawerClosed(drawerView: View) {
            onClose?.invoke()
        }

        override fun onDrawerStateChanged(newState: Int) {
            onStateChanged?.invoke(newState)
        }
    })
}
