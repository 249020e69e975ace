/*
 * Builds the larger five-pointed star as a Compose Shape. createOutline passes the size to
 * drawPath, which centres a square of the smaller side and traces a closed path through fixed
 * fractions of it. Cubic curves round the tips and the inner corners are sharp, the reverse of
 * InnerStarShape. The star reaches close to the edges of the square.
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

internal class OuterStarShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline.Generic {
        return Outline.Generic(drawPath(size))
    }

    private fun drawPath(size: Size): Path {
        // For a size of 100 by 300, sideSize is 100 and yOffset is 100, so the star is centred
        // vertically.
        val sideSize = min(size.width, size.height)
        val xOffset = (size.width - sideSize) / 2f
        val yOffset = (size.height - sideSize) / 2f
        val offset = Offset(xOffset, yOffset)

        val path = Path()
        path.reset()

        path.moveTo(0.45490f * sideSize + offset.x, 0.07184f * sideSize + offset.y)
        // The control points rise above the two end points to round the top tip; the other four
        // tips use the same pattern.
        path.cubicTo(
            0.47302f * sideSize + offset.x,
            0.03123f * sideSize + offset.y,
            0.52698f * sideSize + offset.x,
            0.03123f * sideSize + offset.y,
            0.54511f * sideSize + offset.x,
            0.07184f * sideSize + offset.y,
        )
        // Straight edges meet at the five sharp inner corners, such as this one at (0.65561,
        // 0.31935) of the side.
        path.lineTo(0.65561f * sideSize + offset.x, 0.31935f * sideSize + offset.y)
        path.lineTo(0.91681f * sideSize + offset.x, 0.35134f * sideSize + offset.y)
        path.cubicTo(
            0.95972f * sideSize + offset.x,
            0.35660f * sideSize + offset.y,
            0.97665f * sideSize + offset.x,
            0.41375f * sideSize + offset.y,
            0.94441f * sideSize + offset.x,
            0.44455f * sideSize + offset.y,
        )
        path.lineTo(0.75253f * sideSize + offset.x, 0.62789f * sideSize + offset.y)
        path.lineTo(0.80355f * sideSize + offset.x, 0.89319f * sideSize + offset.y)
        path.cubicTo(
            0.81212f * sideSize + offset.x,
            0.93776f * sideSize + offset.y,
            0.76820f * sideSize + offset.x,
            0.97276f * sideSize + offset.y,
            0.73083f * sideSize + offset.x,
            0.95115f * sideSize + offset.y,
        )
        // The bottom inner corner sits on x = 0.5, and the left half that follows mirrors the
        // right half.
        path.lineTo(0.50000f * sideSize + offset.x, 0.81765f * sideSize + offset.y)
        path.lineTo(0.26917f * sideSize + offset.x, 0.95115f * sideSize + offset.y)
        path.cubicTo(
            0.23180f * sideSize + offset.x,
            0.97276f * sideSize + offset.y,
            0.18788f * sideSize + offset.x,
            0.93776f * sideSize + offset.y,
            0.19645f * sideSize + offset.x,
            0.89319f * sideSize + offset.y,
        )
        path.lineTo(0.24748f * sideSize + offset.x, 0.62789f * sideSize + offset.y)
        path.lineTo(0.05559f * sideSize + offset.x, 0.44455f * sideSize + offset.y)
        path.cubicTo(
            0.02336f * sideSize + offset.x,
            0.41375f * sideSize + offset.y,
            0.04028f * sideSize + offset.x,
            0.35660f * sideSize + offset.y,
            0.08319f * sideSize + offset.x,
            0.35134f * sideSize + offset.y,
        )
        path.lineTo(0.34439f * sideSize + offset.x, 0.31935f * sideSize + offset.y)
        // This edge returns to the start point, so close() adds no further segment.
        path.lineTo(0.45490f * sideSize + offset.x, 0.07184f * sideSize + offset.y)
        path.close()

        return path
    }
}
