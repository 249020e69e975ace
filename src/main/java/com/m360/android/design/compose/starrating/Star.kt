/*
 * Draws one star of a rating row: a hollow outline always, plus a filled star that fades in once
 * the star's box has been reported visible. The visibility modifier writes into saved state, and a
 * LaunchedEffect keyed on that state waits 200 ms and then turns the fill on if the box is still
 * visible. The fill is the outer star shape, clipped to half or full width, and it is hidden for
 * indices at or above the rating.
 */
package com.m360.android.design.compose.starrating

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.floor

@Composable
private fun StarPreview() {
    val modifier = Modifier
        .size(200.dp)
        .background(Color.White)
    val paint = Paint().apply {
        this.color = Color(24, 25, 29)
    }
    // With index 0 and rating 2, the fill is opaque because 0 < 2, and it is full width because 0
    // is not floor(2).
    Star(paint, 0, 2f, modifier)
}

@Composable
fun Star(
    paint: Paint,
    index: Int,
    rating: Float,
    modifier: Modifier = Modifier,
) {
    // Holds the index from the first composition, and the saved value survives recreation.
    val indexState = rememberSaveable { mutableStateOf(index) }
    // Only ever set to true in this code, so the fill stays shown once it has appeared.
    val isFillVisible = rememberSaveable { mutableStateOf(false) }
    val boxIsVisible = rememberSaveable { mutableStateOf(false) }

    // Half star for the star matching the integer part of the rating, full star otherwise
    fun getClipPercent(state: MutableState<Int>, rating: Float): Float = if (state.value == floor(rating).toInt()) 0.5f else 1f

    Box(modifier = modifier.isVisible { visible ->
        boxIsVisible.value = visible
    }) {
        Canvas(Modifier.fillMaxSize()) {
            val outerPath = OuterStarShape().createOutline(
                size,
                layoutDirection,
                Density(density)
            )
            val innerPath = InnerStarShape().createOutline(
                size,
                layoutDirection,
                Density(density)
            )
            // Subtracting the inner outline from the outer one leaves only the ring that forms the
            // star's border.
            val path = Path.combine(
                PathOperation.Difference, outerPath.path, innerPath.path
            )

            drawIntoCanvas { canvas ->
                canvas.drawPath(path, paint)
            }
        }

        AnimatedVisibility(
            visible = isFillVisible.value,
            enter = fadeIn(animationSpec = tween(450, (indexState.value + 1) * 140))
        ) {
            Canvas(
                Modifier
                    .fillMaxSize()
                    .alpha(alpha = if (indexState.value < rating) 1f else 0f)
            ) {
                val path = OuterStarShape().createOutline(size, layoutDirection, Density(density))
                // For rating 2.5, indices 0 and 1 get 1 and index 2 gets 0.5; index 3 is hidden by
                // the alpha because 3 < 2.5 is false.
                val clip = getClipPercent(indexState, rating)
                this.clipRect(
                    right = size.width * clip,
                    bottom = size.height,
                ) {
                    drawIntoCanvas { canvas ->
                        canvas.drawOutline(path, paint)
                    }
                }
            }
        }
    }

    // Restarts on every visibility change, and after the delay it reads the latest value, so a
    // star that is scrolled past quickly is not filled.
    LaunchedEffect(boxIsVisible.value) {
        delay(200)
        if (boxIsVisible.value) {
            isFillVisible.value = true
        }
    }
}

/**
 * Reports whether at least [threshold] percent of the item's height lies within its parent's bounds.
 */
private fun Modifier.isVisible(threshold: Int = 50, onVisibilityChange: (Boolean) -> Unit): Modifier {
    return this.onGloballyPositioned { layoutCoordinates ->
        val height = layoutCoordinates.size.height
        // Integer division, so a height of 100 px with the default 50 gives 50 px.
        val thresholdInPixel = threshold * height / 100
        val itemTopPosition = layoutCoordinates.positionInRoot().y
        val itemBottomPosition = itemTopPosition + height

        // Without parent coordinates the callback is never called.
        layoutCoordinates.parentLayoutCoordinates?.boundsInRoot()?.let { parentBounds ->
            val parentTopBound = parentBounds.top
            val parentBottomBound = parentBounds.bottom
            val visibleItemHeight = parentBottomBound - itemTopPosition

            // With item top 900, height 100, parent top 0 and bottom 960: 60 > 50 and 0 < 950, so
            // the star counts as visible.
            if (visibleItemHeight > thresholdInPixel && parentTopBound < itemBottomPosition - thresholdInPixel) {
                onVisibilityChange(true)
            } else {
                onVisibilityChange(false)
            }
        }
    }
}
