package com.m360.mobile.design

import com.m360.mobile.util.ui.Image

/**
 * An image on which the learner places a point; [width] and [height] are the image's own size, in
 * which the coordinates are expressed. [corrections] are the right zones, shown in a correction.
 */
data class AreaImageUiModel(
    val image: Image,
    val width: Int,
    val height: Int,
    val answer: Answer?,
    val corrections: List<Correction> = emptyList(),
) {
    data class Answer(
        val point: Point,
        val color: M360Color,
    ) {
        data class Point(val x: Float, val y: Float)
    }

    data class Correction(
        val position: Rect,
        val color: M360Color,
    ) {
        data class Rect(val startX: Float, val startY: Float, val endX: Float, val endY: Float)
    }
}
