/*
 * Shows a path's certificate as a full-width Compose cell inside the app theme. The cell's taps
 * are routed to the owning `CertificateViewHolder`'s listener. Completion of the certificate is
 * passed in as the cell's enabled flag.
 */
package com.m360.android.path.ui.description.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.path.ui.description.PathDescriptionUiModel

internal class CertificateViewHolderBindContent(
	private val input: PathDescriptionUiModel.Content.Certificate,
	private val holder: CertificateViewHolder
) {

	@Composable
	fun Content() {
		M360Theme {
			CertificateCell(
				title = input.title,
				previewPainter = certificateImagePainter(input.image?.mediaContent),
				isEnabled = input.isCompleted,
				modifier = Modifier
					.fillMaxWidth()
					.padding(start = 12.dp, end = 12.dp),
				onEnabledCellTap = { holder.listener?.onEnabledCertificateCellTap() },
				onDisabledCellTap = { holder.listener?.onDisabledCertificateCellTap() }
			)
		}
	}
}
