/*
 * Builds a five-pointed star as a Compose Shape. createOutline passes the size to drawPath, which
 * centres a square of the smaller side and traces a closed path through fixed fractions of that
 * side. The tips are sharp and the inner corners are rounded. The star spans about 0.13 to 0.87 of
 * the square, so it sits inside the outline OuterStarShape draws at the same size.
 */
package com.m360.android.design.compose.starrating

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.min

internal class InnerStarShape : Shape {
    /**
     * Only size shapes the outline, since layoutDirection and density are unused; the points are
     * symmetric about x = 0.5, so right-to-left layouts look the same.
     */
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline.Generic {
        return Outline.Generic(drawPath(size))
    }

    private fun drawPath(size: Size): Path {
        // Fitting a square keeps the star from being stretched on non-square sizes. For example,
        // at 200 by 100 the values are sideSize 100, xOffset 50 and yOffset 0.
        val sideSize = min(size.width, size.height)
        val xOffset = (size.width - sideSize) / 2f
        val yOffset = (size.height - sideSize) / 2f
        val offset = Offset(xOffset, yOffset)

        val path = Path()
        path.reset()

        // Each coordinate is a fraction of sideSize plus the centring offset; in the 200 by 100
        // example this top tip lands at (100, 13.634).
        path.moveTo(
            0.50000f * sideSize + offset.x,
            0.13634f * sideSize + offset.y
        )
        path.lineTo(
            0.40056f * sideSize + offset.x,
            0.35908f * sideSize + offset.y
        )
        // The control points sit near the inner corner and bend one edge smoothly into the next.
        path.cubicTo(
            0.39313f * sideSize + offset.x,
            0.37572f * sideSize + offset.y,
            0.37823f * sideSize + offset.x,
            0.38710f * sideSize + offset.y,
            0.36113f * sideSize + offset.x,
            0.39190f * sideSize + offset.y
        )
        path.lineTo(
            0.12774f * sideSize + offset.x,
            0.41778f * sideSize + offset.y
        )
        path.lineTo(
            0.29902f * sideSize + offset.x,
            0.58143f * sideSize + offset.y
        )
        path.cubicTo(
            0.31233f * sideSize + offset.x,
            0.59414f * sideSize + offset.y,
            0.31831f * sideSize + offset.x,
            0.61350f * sideSize + offset.y,
            0.31471f * sideSize + offset.x,
            0.63222f * sideSize + offset.y
        )
        path.lineTo(
            0.26896f * sideSize + offset.x,
            0.87010f * sideSize + offset.y
        )
        path.lineTo(
            0.47625f * sideSize + offset.x,
            0.75022f * sideSize + offset.y
        )
        // This curve rounds the bottom inner corner; its control points share y 0.74165 and mirror
        // each other about x = 0.5.
        path.cubicTo(
            0.49107f * sideSize + offset.x,
            0.74165f * sideSize + offset.y,
            0.50893f * sideSize + offset.x,
            0.74165f * sideSize + offset.y,
            0.52375f * sideSize + offset.x,
            0.75022f * sideSize + offset.y
        )
        // From here the right half repeats the left-side fractions, mirrored about x = 0.5.
        path.lineTo(
            0.73104f * sideSize + offset.x,
            0.87010f * sideSize + offset.y
        )
        path.lineTo(
            0.68529f * sideSize + offset.x,
            0.63222f * sideSize + offset.y
        )
        path.cubicTo(
            0.68169f * sideSize + offset.x,
            0.61350f * sideSize + offset.y,
            0.68767f * sideSize + offset.x,
            0.59414f * sideSize + offset.y,
            0.70099f * sideSize + offset.x,
            0.58143f * sideSize + offset.y
        )
        path.lineTo(
            0.87226f * sideSize + offset.x,
            0.41778f * sideSize + offset.y
        )
        path.lineTo(
            0.63887f * sideSize + offset.x,
            0.39190f * sideSize + offset.y
        )
        path.cubicTo(
            0.62177f * sideSize + offset.x,
            0.38710f * sideSize + offset.y,
            0.60688f * sideSize + offset.x,
            0.37572f * sideSize + offset.y,
            0.59945f * sideSize + offset.x,
            0.35908f * sideSize + offset.y
        )
        path.lineTo(
            0.50000f * sideSize + offset.x,
            0.13634f * sideSize + offset.y
        )
        path.close()

        return path
    }
}
