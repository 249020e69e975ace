/*
 * Renders an achievements summary strip from a UI model that is content, loading or error. The
 * public composable picks a branch by the model's type. Content goes to a private overload that
 * draws a header and a horizontal lazy row of item cells, with an optional trailing "see more"
 * cell. Each cell is an inflated Android layout hosted in AndroidView. Loading and error share one
 * full-width, 120 dp band, and the error branch shows an icon, title, description and an optional
 * retry button. Click callbacks are nullable, and passing null removes that interaction.
 */
package com.m360.android.achievements.ui.summary

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.m360.android.achievements.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.achievements.ui.summary.model.AchievementSummaryUiModel
import com.m360.mobile.achievements.ui.summary.model.AchievementsSummaryUiModel
import com.m360.mobile.design.ErrorUiModel

/**
 * Chooses one of three renderings by the model's type and forwards the matching callbacks;
 * onRetryClick reaches only the error branch.
 */
@Composable
internal fun AchievementsSummaryView(
    uiModel: AchievementsSummaryUiModel,
    onAchievementsClick: ((Int) -> Unit)?,
    onSeeMoreAchievementsClick: (() -> Unit)?,
    onRetryClick: () -> Unit,
) {
    // Used only by the loading and error branches, so both fill the same 120 dp band; the content
    // branch sizes itself from its children.
    val modifier = Modifier
        .fillMaxWidth()
        .height(120.dp)
    when (uiModel) {
        is AchievementsSummaryUiModel.Content ->
            AchievementsSummaryView(
                list = uiModel.achievements,
                onAchievementsClick = onAchievementsClick,
                onSeeMoreAchievementsClick = onSeeMoreAchievementsClick,
            )
        // Matched by equality rather than by type check, so Loading is a single value with no
        // data.
        AchievementsSummaryUiModel.Loading ->
            Box(
                modifier = modifier,
            ) {
                // The spinner is centred in the band and pushed down by 16 dp of top padding.
                LoadingView(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(top = 16.dp),
                )
            }
        is AchievementsSummaryUiModel.Error -> {
            ErrorView(
                model = uiModel.error,
                onRetryClick = onRetryClick,
                modifier = modifier,
            )
        }
    }
}

/**
 * This private overload is chosen by its List parameter, so it does not clash with the public
 * entry point of the same name.
 */
@Composable
private fun AchievementsSummaryView(
    list: List<AchievementSummaryUiModel>,
    onAchievementsClick: ((Int) -> Unit)?,
    onSeeMoreAchievementsClick: (() -> Unit)?,
) {
    Column(
        modifier = Modifier
            .background(M360Theme.colors.backgroundAlabaster),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp),
            style = M360Theme.typography.label,
            color = M360Theme.colors.onBackgroundDove,
            text = stringResource(R.string.achievements),
        )
        LazyRow(contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 16.dp)) {
            // Turns the index-taking callback into a no-argument lambda for each item; for
            // example, the third item gets a lambda calling onAchievementsClick(2). The remember
            // call is keyed on the callback and index, so the same lambda instance survives
            // recomposition until one of them changes. A null callback yields null, which makes
            // the item non-clickable.
            itemsIndexed(list) { index, summaryUiModel ->
                AchievementSummaryView(
                    model = summaryUiModel,
                    onAchievementsClick =
                        onAchievementsClick?.let { onAchievementsClick ->
                            remember(onAchievementsClick, index) { { onAchievementsClick(index) } }
                        },
                )
            }
            // The see-more cell is appended after all achievement items, and only when a handler
            // exists.
            if (onSeeMoreAchievementsClick != null) {
                item {
                    SeeMoreAchievementsView(onSeeMoreAchievementsClick)
                }
            }
        }
    }
}

@Composable
@VisibleForTesting
internal fun AchievementSummaryView(
    model: AchievementSummaryUiModel,
    onAchievementsClick: (() -> Unit)?,
) {
    // factory inflates the layout once; update runs after creation and again when values it reads
    // change, rebinding icon, title, progress and listener. Inflating with a null parent means the
    // root's layout params from the XML are not applied. isClickable is assigned after
    // setOnClickListener because setting a listener makes the view clickable, and the later line
    // turns that off when the callback is null.
    AndroidView(
        factory = { context ->
            LayoutInflater.from(context).inflate(
                R.layout.view_achievement_summary_item,
                null,
            )
        },
        update = {
            it.findViewById<ImageView>(R.id.icon).setImageResource(model.icon)
            it.findViewById<TextView>(R.id.title).setText(model.title)
            it.findViewById<ProgressBar>(R.id.progressBar).progress = model.progress
            it.setOnClickListener { onAchievementsClick?.invoke() }
            it.isClickable = onAchievementsClick != null
        },
    )
}

@Composable
@VisibleForTesting
internal fun SeeMoreAchievementsView(onSeeMoreAchievementsClick: () -> Unit) {
    // The listener is attached inside factory, so it is bound once, when the view is first
    // created, rather than on each update.
    AndroidView(factory = { context ->
        return@AndroidView LayoutInflater.from(context).inflate(R.layout.view_achievements_see_more, null).also {
            it.setOnClickListener {
                onSeeMoreAchievementsClick()
            }
        }
    })
}

/**
 * Lays out the icon at the start, a text column that takes the remaining width, and the retry
 * button at the end.
 */
@Composable
private fun ErrorView(
    model: ErrorUiModel,
    onRetryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            modifier =
                Modifier
                    .padding(start = 32.dp)
                    .size(size = 64.dp),
            contentScale = ContentScale.Inside,
            painter = painterResource(model.icon),
            contentDescription = null,
        )
        // weight(1f) makes the column fill the space between the 64 dp icon and the button. Long
        // titles therefore wrap, up to two lines, instead of pushing the button off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                textAlign = TextAlign.Center,
                style = M360Theme.typography.mediumTitle,
                color = M360Theme.colors.onBackgroundNight,
                text = model.title,
                maxLines = 2,
            )
            Text(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp),
                textAlign = TextAlign.Center,
                style = M360Theme.typography.mediumCaptionBold,
                color = M360Theme.colors.onBackgroundSilver,
                text = model.errorDescription,
            )
        }
        // Copied to a local so the null check can smart-cast it. The button appears only when
        // there is action text; otherwise a 16 dp spacer stands in its place.
        val actionText = model.actionText
        if (actionText != null) {
            M360Button(
                text = actionText,
                onClick = onRetryClick,
                style = M360ButtonStyle.Primary,
                modifier = Modifier.padding(end = 16.dp),
            )
        } else {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Renders the error layout with a fixed network-error model and a retry callback that does
 * nothing.
 */
@Composable
@VisibleForTesting
@Suppress("UnusedPrivateMember")
private fun AchievementError() {
    ErrorView(
        onRetryClick = {},
        model =
            ErrorUiModel(
                icon = R.drawable.ic_error_network,
                title = "Connection error",
                errorDescription = "Oops something wrong happened",
                actionText = "Tap to retry",
            ),
    )
}
