/*
 * Shows a discover section's slides inside a ComposeView as a swipeable horizontal pager, with a
 * row of dots beneath it. discoverSlideSectionView sets the content only when there are slides.
 * Each page draws a SlideView whose tap forwards that page's model to the caller's callback. One
 * PagerState is shared by the pager and PageIndicator, so swiping moves the highlighted dot.
 * SlideView measures its own size and uses the height as the end point of its gradient overlay.
 */
package com.m360.android.catalog.ui.main.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.image.rememberMediaContentPainter
import com.m360.mobile.catalog.ui.model.DiscoverSectionUiModel
import com.m360.mobile.catalog.ui.model.SlideUiModel

internal fun discoverSlideSectionView(
    section: DiscoverSectionUiModel.Slides,
    composeView: ComposeView,
    onclick: (SlideUiModel) -> Unit
) {
    // With no slides, setContent is never called, so the ComposeView keeps whatever content it
    // already had.
    if (section.slides.isEmpty()) {
        return
    }

    composeView.setContent {
        // The page count lambda reads the captured section, so the count stays fixed for this
        // setContent call.
        val pagerState = rememberPagerState(pageCount = { section.slides.size })
        M360Theme {
            Column {
                HorizontalPager(state = pagerState) { page ->
                    val slide = section.slides[page]
                    // The click lambda captures this page's slide, so the callback gets the slide
                    // that was tapped, not whichever page happens to be current.
                    SlideView(model = slide, onClick = { onclick(slide) })
                }
                PageIndicator(count = section.slides.size, pagerState = pagerState)
            }
        }
    }
}

@Composable
private fun SlideView(model: SlideUiModel, onClick: () -> Unit) {
    // Measured size of the slide, used to stretch the gradient overlay over its full height
    val height = remember { mutableStateOf(IntSize.Zero) }

    // The aspect ratio sets height to width divided by 2.6666667, so a 320dp wide slide is 120dp
    // tall. Padding comes before clip, which keeps the 4dp side gaps outside the rounded shape.
    // Clickable comes after clip, so the touch area follows the rounded shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(2.6666667f)
            .padding(horizontal = 4.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(M360Theme.colors.onBackgroundAlto)
            .onGloballyPositioned { height.value = it.size }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.BottomStart
    ) {
        // Inset by 1dp so a thin rim of the alto background shows around the image, then clipped
        // again so the image corners stay rounded.
        Box(
            modifier = Modifier
                .matchParentSize()
                .padding(1.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            val painter = rememberMediaContentPainter(model.mediaContent)

            Image(
                painter = painter,
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )

            // The gradient darkens from transparent at the top to 24% night color at the bottom,
            // ending at the measured height in pixels. Until the first layout reports a size, the
            // height is zero and the gradient has no visible span.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                M360Theme.colors.onBackgroundNight.copy(alpha = 0.24f)
                            ),
                            startY = 0f,
                            endY = height.value.height.toFloat()
                        )
                    ),
            )
        }

        // Declared after the image box, so the title draws on top of it, placed bottom-start by
        // the outer box's alignment.
        Text(
            modifier = Modifier.padding(20.dp),
            text = model.title,
            color = M360Theme.colors.backgroundWhite,
            style = M360Theme.typography.label,
        )
    }
}

@Composable
private fun PageIndicator(count: Int, pagerState: PagerState) {
    // A single slide shows no dots.
    if (count <= 1) {
        return
    }

    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The current page's dot is 6dp in the primary color and the others are 4dp. Vertical
        // centering lines up the different sizes.
        repeat(count) { iteration ->
            val color =
                if (pagerState.currentPage == iteration) M360Theme.colors.buttonPrimary else M360Theme.colors.onBackgroundAlto
            val size = if (pagerState.currentPage == iteration) 6.dp else 4.dp
            Box(
                modifier = Modifier
                    .padding(4.dp)
                    .clip(CircleShape)
                    .background(color)
                    .size(size)
                    .align(Alignment.CenterVertically),
            )
        }
    }
}
