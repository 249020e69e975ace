/*
 * Draws a certificate detail screen from an observed CertificationUiModel state. It shows a
 * loading view, an error placeholder with a restart action, or a scrollable content column. The
 * column stacks a header over an image or plain box, an expandable summary, and download and share
 * buttons. Those buttons pass the URLs from the model to the caller's callbacks. The screen keeps
 * no state of its own beyond scroll position, and previews wrap individual pieces in M360Theme.
 */
package com.m360.android.certificate.ui.user

import android.view.LayoutInflater
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.m360.android.certificate.R
import com.m360.android.design.ReadMoreTextView
import com.m360.android.design.R as DesignR
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.image.rememberMediaContentPainter
import com.m360.android.util.extensions.accessibilityId
import com.m360.mobile.certificate.ui.user.CertificationUiModel

/**
 * Reads state.value during composition, so each new model assigned to the State recomposes this
 * function and swaps the shown branch.
 */
@Composable
fun CertificateDetailView(
    state: State<CertificationUiModel>,
    onDownload: (String) -> Unit,
    onShare: (String) -> Unit,
    onRestart: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.background(M360Theme.colors.backgroundApp),
        contentAlignment = Alignment.Center,
    ) {
        // Any model value other than Loading, Error or Content draws nothing, leaving only the
        // themed background box.
        when (val data = state.value) {
            is CertificationUiModel.Loading -> LoadingView()
            is CertificationUiModel.Error -> ErrorPlaceholderView(
                data.error,
                onRestart,
            )
            is CertificationUiModel.Content -> ContentView(
                content = data,
                onBack = onBack,
                onDownload = onDownload,
                onShare = onShare,
                modifier = Modifier.fillMaxSize(),
            )
            else -> {}
        }
    }
}

@Composable
internal fun ContentView(
    content: CertificationUiModel.Content,
    onBack: () -> Unit,
    onDownload: (String) -> Unit,
    onShare: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxHeight with verticalScroll lets content taller than the screen scroll, and
    // rememberScrollState keeps the offset across recompositions. spacedBy puts 24dp between each
    // pair of children.
    Column(
        modifier = modifier
            .background(M360Theme.colors.backgroundAlabaster)
            .fillMaxHeight()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        ContentHeader(content = content, onBack = onBack)
        ReadMoreView(text = content.summary.text, modifier = Modifier.padding(horizontal = 16.dp))
        // Each click lambda reads the URL from the content captured in this composition, so a new
        // model yields new lambdas with the new URL.
        ButtonWithIcon(
            icon = content.download.icon,
            buttonText = content.download.title,
            modifier = Modifier.padding(horizontal = 16.dp).accessibilityId("download"),
            onClick = { onDownload(content.download.url) },
        )
        ButtonWithIcon(
            icon = content.share.icon,
            buttonText = content.share.title,
            modifier = Modifier.padding(horizontal = 16.dp).accessibilityId("share"),
            onClick = { onShare(content.share.url) },
        )
        // This zero-size Spacer still counts as a child, so spacedBy adds one more 24dp gap after
        // the share button, acting as a bottom margin inside the scroll.
        Spacer(Modifier)
    }
}

@Composable
private fun ContentHeader(
    content: CertificationUiModel.Content,
    onBack: () -> Unit,
) {
    // Box children draw in declaration order, so the header comes first and everything after it
    // sits on top. The title is offset 96dp down. The card's 300dp top padding makes it overlap
    // the last 20dp of the 320dp header.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Lighter foreground over an image, dark one over the plain header
        val iconColor = if (content.headlines.image != null) {
            M360Theme.colors.onGreyedImage
        } else {
            M360Theme.colors.onBackgroundNight
        }
        Header(content = content)
        // Wrapped in a lambda, so the click invokes whatever onBack this composition received.
        IconButton(onClick = { onBack() }) {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = stringResource(DesignR.string.back),
                tint = iconColor,
            )
        }
        Text(
            text = content.headlines.certificateName,
            modifier = Modifier.padding(start = 16.dp, top = 96.dp),
            color = iconColor,
            style = M360Theme.typography.headline,
        )
        CertificateCard(
            deliveryDate = content.headlines.deliveryDate,
            certificationAuthority = content.headlines.certificationAuthority,
            modifier = Modifier.padding(horizontal = 16.dp).padding(top = 300.dp),
        )
    }
}

@Composable
private fun Header(
    content: CertificationUiModel.Content,
) {
    // Both branches are 320dp tall and full width, so the title and card offsets in ContentHeader
    // line up whether or not there is an image. With an image, FillHeight scales it to 320dp tall;
    // if the scaled width is narrower than the screen, the white background shows at the sides.
    when (val image = content.headlines.image) {
        null -> {
            Box(
                modifier = Modifier
                    .height(320.dp).fillMaxWidth()
                    .background(Color.White),
            )
        }

        else -> Image(
            painter = rememberMediaContentPainter(
                image.mediaContent,
            ),
            contentDescription = content.headlines.certificateName,
            modifier = Modifier.height(320.dp).fillMaxWidth().background(Color.White),
            contentScale = ContentScale.FillHeight,
        )
    }
}

@Preview
@Composable
private fun CertificateDetailPreview() {
    M360Theme {
        // The preview uses a fixed State holding sampleContent, so it always renders the Content
        // branch.
        CertificateDetailView(
            state = remember { mutableStateOf(sampleContent) },
            onDownload = {},
            onShare = {},
            onRestart = {},
            onBack = {},
        )
    }
}

@Composable
internal fun CertificateCard(
    deliveryDate: String,
    certificationAuthority: String,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. Border and background use the outer bounds with the same 8dp
    // corner radius, and padding comes last so the three texts sit 16dp inside the border.
    Column(
        modifier = modifier
            .border(
                width = 1.dp,
                color = M360Theme.colors.onBackgroundAlto,
                shape = RoundedCornerShape(8.dp),
            )
            .background(
                color = M360Theme.colors.backgroundWhite,
                shape = RoundedCornerShape(8.dp),
            )
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.certification_detailed_title),
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.bodyBold,
        )
        Text(
            text = deliveryDate,
            color = M360Theme.colors.onBackgroundStar,
            style = M360Theme.typography.mediumCaptionRegular,
        )
        Text(
            text = certificationAuthority,
            color = M360Theme.colors.onBackgroundStar,
            style = M360Theme.typography.mediumCaptionRegular,
        )
    }
}

@Preview
@Composable
private fun CertCardPreview() {
    M360Theme {
        CertificateCard(
            deliveryDate = "Delivered on date",
            certificationAuthority = "Certification authority",
        )
    }
}

@Composable
internal fun ReadMoreView(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The factory runs once when the view is created, and update is empty, so the text is set only
    // at creation. A later text value for the same AndroidView is not applied to the inflated
    // view.
    AndroidView(
        factory = { context ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.activity_read_more, null, false)
            itemView.findViewById<ReadMoreTextView>(R.id.read_more_text_view).apply {
                setText(text)
            }
            itemView
        },
        modifier = modifier,
        update = { },
    )
}

@Preview
@Composable
private fun SeeMorePreview() {
    M360Theme {
        ReadMoreView(
            text = com.m360.android.certificate.ui.user.text,
        )
    }
}

@Composable
internal fun ButtonWithIcon(
    icon: Int,
    buttonText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // clickable comes before shadow, background and padding, so the whole rounded row, padding
    // included, reacts to taps. The text's 16dp vertical padding sets the row height, since the
    // icon is only 20dp. With SpaceBetween and three children, the empty Spacer lands in the
    // middle, leaving text at the start and icon at the end.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .shadow(elevation = 16.dp, shape = RoundedCornerShape(8.dp))
            .background(color = M360Theme.colors.backgroundWhite, shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the displayed label is uppercased; the icon's contentDescription below uses
        // buttonText unchanged.
        Text(
            text = buttonText.uppercase(),
            modifier = Modifier.padding(vertical = 16.dp),
            color = M360Theme.colors.onButtonTertiary,
            style = M360Theme.typography.mediumCaptionBold,
        )
        Spacer(Modifier)
        // icon must be a drawable resource id that painterResource can load.
        Image(
            painter = painterResource(icon),
            contentDescription = buttonText,
            modifier = Modifier.size(20.dp),
        )
    }
}

@Preview
@Composable
private fun ButtonWithIconPreview() {
    M360Theme {
        // Previews the button with the download drawable and a no-op click, so no navigation or
        // sharing happens.
        ButtonWithIcon(
            icon = R.drawable.ic_download,
            buttonText = "Download",
            onClick = {},
        )
    }
}
