/*
 * Draws the header of a collapsing top bar for a CorrectionDetailUiModel, and draws nothing unless
 * the model is in its Content state. TopBarContent reads progress from TopBarState and drives
 * three children from it. The user portrait and the HeaderContent block fade out and slide down as
 * progress rises, while the HeaderTitle slides into place. Offsets are applied in graphicsLayer,
 * so they move the drawn content without changing the layout the Box measures.
 */
package com.m360.android.validations.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.m360.android.design.compose.TopBarState
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.user.ui.image.UserPortraitView
import com.m360.android.validations.R
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.validations.ui.correction.CorrectionDetailUiModel

@Composable
fun TopBarContent(
    state: State<CorrectionDetailUiModel>,
    topBarState: TopBarState,
    animations: TopBarAnimatedValues = TopBarAnimatedValues()
) {
    val value = state.value
    // Loading and other non-Content states return before any composable is emitted, which leaves
    // the bar empty.
    if (value !is CorrectionDetailUiModel.Content) {
        return
    }
    // Serves as the alpha of the fading parts and as the factor that scales the title shifts, so
    // those shifts shrink to zero as progress reaches 1.
    val invertedAlpha = 1 - topBarState.progress
    // Grows with progress. With a titleVerticalShift of 40.dp and progress 0.25, the portrait and
    // header move down 10.dp, while the title, scaled by 0.75, still sits 30.dp below its resting
    // spot.
    val imageOffset = topBarState.progress * animations.titleVerticalShift
    // minHeight is in pixels, so it is converted with the current density before being used as Dp
    // padding that places the portrait and header below the collapsed bar height.
    val contentMinHeight = with(LocalDensity.current) { topBarState.minHeight.toDp() }
    // Sign applied to the horizontal title shift so it follows the layout direction
    val horizontalDirection = if (LocalLayoutDirection.current == LayoutDirection.Ltr) 1 else -1

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        UserPortraitView(
            value.userImage as UserPortrait,
            value.userName,
            modifier = Modifier
                .padding(start = 16.dp, top = contentMinHeight, end = 16.dp)
                .alpha(invertedAlpha)
                .size(32.dp)
                .align(Alignment.TopStart)
                .graphicsLayer {
                    translationY = imageOffset.toPx()
                }
        )

        HeaderTitle(
            value.userName,
            modifier = Modifier
                .padding(start = animations.textStartPadding - animations.titleLeftShift, top = 8.dp)
                .graphicsLayer {
                    // The title starts titleLeftShift left of the text column and slides back by
                    // titleLeftShift as progress rises, so at progress 1 it sits exactly at
                    // textStartPadding; multiplying by horizontalDirection mirrors the slide in
                    // right-to-left layouts.
                    translationX = horizontalDirection * (animations.titleLeftShift * invertedAlpha).toPx()
                    // At progress 0 the title sits titleVerticalShift below its 8.dp top padding,
                    // and at progress 1 it rests on that padding.
                    translationY = (animations.titleVerticalShift * invertedAlpha).toPx()
                }
        )

        // Uses the same top reference as the portrait, 10.dp further down, and the same
        // imageOffset and alpha, so the two move down and fade together.
        HeaderContent(
            value.answerDate,
            value.trainingName,
            modifier = Modifier
                .padding(
                    start = animations.textStartPadding,
                    top = contentMinHeight + 10.dp,
                    end = 16.dp,
                    bottom = 24.dp
                )
                .alpha(invertedAlpha)
                .graphicsLayer {
                    translationY = imageOffset.toPx()
                }
        )
    }
}

/**
 * Stacks the answer date, the uppercased path_title label 16.dp below it, and the training name.
 * The name is cut to one line with an ellipsis, so a long name cannot make the column taller.
 */
@Composable
private fun HeaderContent(
    answerDate: String,
    trainingName: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = answerDate,
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.mediumCaptionRegular
        )
        Text(
            text = stringResource(R.string.path_title).uppercase(),
            modifier = Modifier.padding(top = 16.dp),
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.mediumCaptionRegular
        )
        Text(
            text = trainingName,
            color = M360Theme.colors.onBackgroundNight,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = M360Theme.typography.bodyBold
        )
    }
}

/**
 * Sets only text, color and style. Where the title sits and how it moves come entirely from the
 * caller's modifier.
 */
@Composable
private fun HeaderTitle(
    userName: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = userName,
        modifier = modifier,
        color = M360Theme.colors.onBackgroundNight,
        style = M360Theme.typography.smallTitle
    )
}
