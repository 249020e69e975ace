/*
 * Draws one assessment step as an outlined card and hosts it inside a RecyclerView row.
 * AssessmentView places a colored square illustration beside a title and an optional score, with
 * an optional description underneath. The private Illustration, Header and Description composables
 * each draw one of those parts. Two previews render the same five sample cards under the light and
 * the dark theme. AssessmentViewHolder wraps a ComposeView, and binding an AssessmentUiModel
 * replaces that view's composition content.
 */
package com.m360.android.path.ui.description.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView

import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.theme.toCompose
import com.m360.android.path.R
import com.m360.mobile.design.AssessmentUiModel
import com.m360.mobile.design.Colors

/**
 * Builds the card from plain values rather than from a model, so the previews can call it
 * directly. A null score hides the subtitle line, and a null or blank description hides the bottom
 * text. The caller's modifier is extended with fillMaxWidth, so the card takes the full width its
 * parent allows.
 */
@Composable
internal fun AssessmentView(
    title: String,
    description: String?,
    score: String?,
    backgroundColor: Color,
    icon: Int,
    modifier: Modifier = Modifier,
) {
    // Zero elevation with a 1dp border gives a flat outlined card. Its 8dp corner radius matches
    // the rounded illustration box.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = M360Theme.colors.backgroundWhite,
        border = BorderStroke(1.dp, Colors.borderRegular.toCompose()),
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top alignment keeps the illustration level with the title's first line, even when
            // the score adds a second line to the header.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Illustration(backgroundColor = backgroundColor, icon = icon)
                // This 12dp gap and the 44dp illustration add up to the 56dp start indent that
                // Description uses to line its text up under the title.
                Spacer(Modifier.size(12.dp))
                Header(title, score)
            }
            // This 4dp gap is drawn even when Description returns without drawing, so a card
            // without a description still has it at the bottom.
            Spacer(modifier = Modifier.height(4.dp))
            Description(description)
        }
    }

}

/**
 * Fills a 44dp rounded square with backgroundColor and centers the 16dp icon in it.
 * Color.Unspecified as the tint keeps the drawable's own colors instead of applying the current
 * content color.
 */
@Composable
private fun Illustration(
    backgroundColor: Color,
    icon: Int,
) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .background(backgroundColor, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            tint = Color.Unspecified,
        )
    }
}

/**
 * Stacks the title above the optional subtitle, which AssessmentView fills with the score text,
 * such as 12/20. When the subtitle is null, it and its 4dp spacer are both left out. A shown
 * subtitle is cut to one line.
 */
@Composable
private fun Header(title: String, subtitle: String?) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = M360Theme.colors.foregroundNeutralBold,
            style = M360Theme.typography.bodyBold,
        )
        if (subtitle != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = subtitle,
                color = M360Theme.colors.foregroundNeutralSubtle,
                style = M360Theme.typography.mediumCaptionBold,
                maxLines = 1,
            )
        }
    }
}

@Composable
private fun Description(text: String?) {
    // Nothing is drawn for a missing or blank description
    if (text.isNullOrBlank()) return
    // Together with the 4dp spacer in AssessmentView, this puts a shown description 12dp below the
    // header row.
    Spacer(modifier = Modifier.size(8.dp))
    Text(
        text = text,
        modifier = Modifier.padding(start = 56.dp),
        color = M360Theme.colors.foregroundNeutralSubtle,
        style = M360Theme.typography.mediumCaptionRegular,
        maxLines = 2,
    )
}

/**
 * Light-theme preview of five cards that differ in background color and score. Only the last card
 * has a description, which shows its indent and line limit.
 */
@Preview
@Composable
fun AssessmentPreviewLight() {
    M360Theme(isDarkTheme = false) {
        Column(
            Modifier.background(M360Theme.colors.backgroundNeutralSecondary).padding(4.dp)
        ) {
            AssessmentView(
                title = "Assessment 1",
                description = null,
                score = "12/20",
                backgroundColor = M360Theme.colors.backgroundNeutralBase,
                icon = R.drawable.v2_ic_certificates,
                modifier = Modifier.padding(bottom = 4.dp),
            )
            AssessmentView(
                title = "Assessment 2",
                description = null,
                score = "0/20",
                backgroundColor = M360Theme.colors.backgroundNegativeBase,
                icon = R.drawable.v2_ic_certificates,
                modifier = Modifier.padding(bottom = 4.dp),
            )
            AssessmentView(
                title = "Assessment 3",
                description = null,
                score = "40/40",
                backgroundColor = M360Theme.colors.backgroundPositiveBase,
                icon = R.drawable.v2_ic_certificates,
                modifier = Modifier.padding(bottom = 4.dp),
            )
            AssessmentView(
                title = "Assessment 4",
                description = null,
                score = "40/40",
                backgroundColor = M360Theme.colors.backgroundNeutralBase,
                icon = R.drawable.v2_ic_certificates,
                modifier = Modifier.padding(bottom = 4.dp),
            )
            AssessmentView(
                title = "Assessment 5",
                description = "Summer workshop assessment",
                score = "40/40",
                backgroundColor = M360Theme.colors.backgroundNeutralBase,
                icon = R.drawable.v2_ic_certificates,
                modifier = Modifier.padding(bottom = 4.dp)
            )

        }

    }
}

/**
 * Shows the same five cards as the light preview under the dark theme, so the color tokens can be
 * compared between the two themes.
 */
@Preview
@Composable
fun AssessmentPreviewDark() {
    M360Theme(isDarkTheme = true) {
        Column(
            Modifier.background(M360Theme.colors.backgroundNeutralSecondary).padding(4.dp)
        ) {
            AssessmentView(
                title = "Assessment 1",
                description = null,
                score = "12/20",
                backgroundColor = M360Theme.colors.backgroundNeutralBase,
                icon = R.drawable.v2_ic_certificates,
                modifier = Modifier.padding(bottom = 4.dp),
            )
            AssessmentView(
                title = "Assessment 2",
                description = null,
                score = "0/20",
                backgroundColor = M360Theme.colors.backgroundNegativeBase,
                icon = R.drawable.v2_ic_certificates,
                modifier = Modifier.padding(bottom = 4.dp),
            )
            AssessmentView(
                title = "Assessment 3",
                description = null,
                score = "40/40",
                backgroundColor = M360Theme.colors.backgroundPositiveBase,
                icon = R.drawable.v2_ic_certificates,
                modifier = Modifier.padding(bottom = 4.dp),
            )
            AssessmentView(
                title = "Assessment 4",
                description = null,
                score = "40/40",
                backgroundColor = M360Theme.colors.backgroundNeutralBase,
                icon = R.drawable.v2_ic_certificates,
                modifier = Modifier.padding(bottom = 4.dp),
            )
            AssessmentView(
                title = "Assessment 5",
                description = "Summer workshop assessment",
                score = "40/40",
                backgroundColor = M360Theme.colors.backgroundNeutralBase,
                icon = R.drawable.v2_ic_certificates,
                modifier = Modifier.padding(bottom = 4.dp)
            )

        }

    }
}

/**
 * An assessment step of the path, drawn in Compose.
 */
internal class AssessmentViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    /**
     * Each call passes the model to setContent, which replaces whatever composition the recycled
     * ComposeView held, so the row shows only the latest model. The content composed is the
     * Content of an AssessmentViewHolderBindContent built from that model.
     */
    fun bind(uiModel: AssessmentUiModel) {
        composeView.setContent { AssessmentViewHolderBindContent(uiModel).Content() }
    }
}
