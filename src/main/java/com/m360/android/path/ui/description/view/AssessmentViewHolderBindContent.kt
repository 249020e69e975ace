/*
 * Shows an assessment item as a full-width Compose card inside the app theme. It copies each field
 * from the UI model into `AssessmentView` and converts only the background color to a Compose
 * color.
 */
package com.m360.android.path.ui.description.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.theme.toCompose
import com.m360.mobile.design.AssessmentUiModel

internal class AssessmentViewHolderBindContent(private val uiModel: AssessmentUiModel) {

	@Composable
	fun Content() {
		// The theme is given an explicit `false` here, whereas the certificate content uses the
		// theme's defaults.
		M360Theme(false) {
			AssessmentView(
				title = uiModel.title,
				description = uiModel.description,
				score = uiModel.score,
				backgroundColor = uiModel.backgroundColor.toCompose(),
				icon = uiModel.icon,
				modifier = Modifier
					.fillMaxWidth()
					.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
			)
		}
	}
}
