/*
 * Shows a path's certificate as a tappable card in Compose and hosts it in a RecyclerView row.
 * certificateImagePainter loads the certificate media as the card's preview. CertificateCell puts
 * a heading and bottom spacing around Certificate, a fixed-height card that sends each tap to one
 * of two callbacks depending on isEnabled. CertificateViewHolder wraps a ComposeView, keeps a
 * mutable listener, and on each bind replaces the view's content with one built from the model and
 * the holder itself.
 */
package com.m360.android.path.ui.description.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import coil.compose.AsyncImagePainter
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.image.rememberMediaContentPainter
import com.m360.android.path.R
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.path.ui.description.PathDescriptionUiModel

/**
 * Uses the same placeholder drawable for all three image states: while loading, as the fallback,
 * and on error.
 */
@Composable
fun certificateImagePainter(mediaContent: MediaContent?): AsyncImagePainter =
    rememberMediaContentPainter(mediaContent) {
        placeholder(R.drawable.path_certificate_placeholder)
        fallback(R.drawable.path_certificate_placeholder)
        error(R.drawable.path_certificate_placeholder)
    }

/**
 * The caller's modifier goes to both the heading and the card, so whatever size or padding it
 * carries affects each of them.
 */
@Composable
internal fun CertificateCell(
    title: String,
    previewPainter: Painter,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
    onEnabledCellTap: () -> Unit = {},
    onDisabledCellTap: () -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.title_certificate),
            modifier = modifier.padding(top = 12.dp, bottom = 12.dp),
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.smallTitle
        )

        Certificate(
            title = title,
            previewPainter = previewPainter,
            isEnabled = isEnabled,
            modifier = modifier,
            onEnabledCellTap = onEnabledCellTap,
            onDisabledCellTap = onDisabledCellTap
        )

        // Fixed 24dp gap below the card, separating this cell from whatever follows it in the
        // list.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * The preview image takes a fixed-width slot on the start side, and the title fills the remaining
 * width.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun Certificate(
    title: String,
    previewPainter: Painter,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
    onEnabledCellTap: () -> Unit = {},
    onDisabledCellTap: () -> Unit = {}
) {
    // The card is always enabled, so it stays clickable when the certificate is disabled; the
    // onClick branch then calls onDisabledCellTap instead of onEnabledCellTap.
    Card(
        onClick = { if (isEnabled) onEnabledCellTap() else onDisabledCellTap() },
        modifier = modifier.height(112.dp),
        enabled = true,
        elevation = 3.dp,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The padding comes before the size, so the image slot is 156dp wide inside 12dp
            // margins. Within the 112dp card that leaves 112 - 2 × 12 = 88dp of height, and the
            // slot takes 180dp of the row.
            Box(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxHeight()
                    .width(156.dp)
                    .clip(RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // The background colour shows wherever the painter draws nothing. Crop fills the
                // 156 × 88dp slot and trims the image's overflow instead of letterboxing it.
                Image(
                    painter = previewPainter,
                    contentDescription =  "Certificate Preview",
                    modifier = Modifier
                        .background(M360Theme.colors.backgroundAlabaster)
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.Crop,
                )
            }
            // fillMaxWidth here takes only what the fixed-width image slot leaves. There is no
            // start padding because the image slot's 12dp end padding already separates the two.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(top = 12.dp, bottom = 12.dp, end = 12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Titles longer than three lines end in an ellipsis rather than growing the fixed
                // 112dp card.
                Text(
                    text = title,
                    color = M360Theme.colors.onBackgroundNight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = M360Theme.typography.mediumCaptionBold
                )
            }
        }
        // Semi-transparent white overlay dims a disabled certificate
        if (!isEnabled) {
            Box(
                modifier = Modifier
                    .background(Color.White.copy(alpha = 0.5f))
            )
        }
    }
}

@Preview
@Composable
fun CertificatePreview() {
    M360Theme(true) {
        Certificate(
            title = "Certificat de réalisation de la formation ExempleCertificat de réalisation",
            previewPainter = painterResource(id = R.drawable.path_certificate_placeholder),
            isEnabled = true,
            modifier = Modifier
        )
    }
}

/**
 * Its title is long enough to run past three lines, so it shows the ellipsis cut-off.
 */
@Preview
@Composable
fun CertificatePreviewLongTitle() {
    M360Theme(true) {
        Certificate(
            title = "Certificat de réalisation de la formation ExempleCertificat de réalisation Certificat de réalisation de la formation ExempleCerteeee",
            previewPainter = painterResource(id = R.drawable.path_certificate_placeholder),
            isEnabled = true,
            modifier = Modifier
        )
    }
}

@Preview
@Composable
fun CertificateCellPreview() {
    M360Theme(true) {
        CertificateCell(
            title = "Certificat de réalisation",
            previewPainter = painterResource(id = R.drawable.path_certificate_placeholder),
            isEnabled = true,
            modifier = Modifier
        )
    }
}

/**
 * The certificate of the path, drawn in Compose; taps go to the listener whether the certificate
 * is obtained or not.
 */
internal class CertificateViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    /**
     * One callback for each tap outcome; Certificate picks between them from isEnabled.
     */
    interface Listener {
        fun onEnabledCertificateCellTap()

        fun onDisabledCertificateCellTap()
    }

    /**
     * Renaming the JVM setter avoids a clash with setListener, which would otherwise compile to
     * the same JVM signature.
     */
    @set:JvmName("updateListener")
    var listener: Listener? = null

    init {
        // Ties disposal to the view tree's lifecycle rather than to window detachment. The
        // composition therefore survives the RecyclerView detaching and reattaching this row.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Each call replaces the previous content entirely. The holder itself is passed along with the
     * model, so the content is built from both.
     */
    fun bind(certificate: PathDescriptionUiModel.Content.Certificate) {
        composeView.setContent { CertificateViewHolderBindContent(certificate, this).Content() }
    }
}
