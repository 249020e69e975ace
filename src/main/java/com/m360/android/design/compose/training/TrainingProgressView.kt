/*
 * Draws a training's progress as one compact row. A percent value gets a label and a small bar,
 * and a status gets an optional tinted icon and an uppercased label. TrainingProgressView picks
 * the layout from the value's type, and any other kind of TrainingProgress draws nothing. The
 * previews wrap samples in M360Theme so that theme colors and typography resolve.
 */
package com.m360.android.design.compose.training

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.design.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.theme.toCompose
import com.m360.android.util.extensions.accessibilityId
import com.m360.mobile.design.M360Color
import com.m360.mobile.design.TrainingProgress
import java.text.NumberFormat

@Composable
fun TrainingProgressView(
	progress: TrainingProgress,
) {
	// The else branch emits no UI, so other TrainingProgress kinds leave no space in the layout.
	when (progress) {
		is TrainingProgress.Progress -> ProgressView(progress = progress)
		is TrainingProgress.Status -> StatusView(status = progress)
		else -> Unit
	}
}

/**
 * Percent is read on a 0–100 scale and divided by 100 for both label and bar. For example, 40
 * gives 0.4f, a bar 40% full and the accessibility id "training_progress_40".
 */
@Composable
private fun ProgressView(
	progress: TrainingProgress.Progress,
) = Row(
	verticalAlignment = Alignment.CenterVertically,
	horizontalArrangement = Arrangement.spacedBy(4.dp),
	modifier = Modifier
		.accessibilityId("training_progress_${progress.percent}"),
) {
	// The percent formatter follows the default locale, so spacing and sign placement vary, as in
	// "40 %" in French.
	Text(
		text = NumberFormat.getPercentInstance().format(progress.percent / 100f),
		color = M360Theme.colors.onBackgroundBairro,
		style = M360Theme.typography.mediumCaptionBold,
	)
	// The 2dp corner radius is half the 4dp height, which rounds both ends of the bar fully.
	LinearProgressIndicator(
		progress = progress.percent / 100f,
		modifier = Modifier
			.height(4.dp)
			.width(44.dp)
			.clip(RoundedCornerShape(2.dp)),
		color = M360Theme.colors.userProgress,
		backgroundColor = M360Theme.colors.backgroundGallery,
	)
}

/**
 * The icon tint and the text color both come from status.color, so the two always match.
 */
@Composable
private fun StatusView(
	status: TrainingProgress.Status,
) = Row(
	verticalAlignment = Alignment.CenterVertically,
	horizontalArrangement = Arrangement.spacedBy(4.dp),
	modifier = Modifier
		.accessibilityId(status.accessibilityIdentifier),
) {
	// When icon is null, only the label is drawn.
	status.icon?.let { icon ->
		Icon(
			painter = painterResource(id = icon),
			contentDescription = null,
			modifier = Modifier
				.height(20.dp)
				.width(20.dp),
			tint = status.color.toCompose(),
		)
	}
	// Kotlin's uppercase() ignores locale, so "Réussi" becomes "RÉUSSI".
	Text(
		text = status.text.uppercase(),
		color = status.color.toCompose(),
		style = M360Theme.typography.mediumCaptionBold,
	)
}

@Preview(showBackground = true)
@Composable
private fun PreviewProgress() {
	M360Theme {
		Column {
			TrainingProgressView(
				progress = TrainingProgress.Progress(
					percent = 40,
				)
			)
		}
	}
}

@Preview(showBackground = true)
@Composable
fun PreviewStatus() {
	M360Theme {
		Column {
			// The first sample has no icon and shows the text-only case, and the second shows the
			// icon case.
			TrainingProgressView(
				progress = TrainingProgress.Status(
					text = "A vous de jouer !",
					color = M360Color.Hawkes,
					accessibilityIdentifier = "training_start",
				)
			)
			TrainingProgressView(
				progress = TrainingProgress.Status(
					text = "Réussi",
					icon = R.drawable.ic_check,
					color = M360Color.Shadows,
					accessibilityIdentifier = "training_passed",
				)
			)
		}
	}
}

@Preview
@Composable
fun PreviewRetake() {
	M360Theme {
		TrainingProgressView(
			progress = TrainingProgress.Status(
				text = "Réessayer",
				icon = R.drawable.ic_refresh,
				color = M360Color.DGray,
				accessibilityIdentifier = "view_report",
			)
		)
	}
}
