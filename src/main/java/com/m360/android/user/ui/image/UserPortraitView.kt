/*
 * Draws a user's portrait from its media content, circle-cropped, and uses the default user icon
 * wherever no picture can be shown. UserPortraitsView calls it once for each portrait in its row.
 */
package com.m360.android.user.ui.image

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import coil.transform.CircleCropTransformation
import com.m360.android.media.ui.image.rememberMediaContentPainter
import com.m360.android.user.R
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.util.Id

@Composable
fun UserPortraitView(
    image: MediaContentImage?,
    contentDescription: String,
    modifier: Modifier = Modifier,
) {
    // With an image, the painter loads its media content and shows the user icon while loading,
    // when the data is missing and on error. Without an image, nothing is loaded and the icon is
    // painted directly. The circle crop is set only on the loading path.
    val painter = if (image != null) rememberMediaContentPainter(image.mediaContent) {
        placeholder(R.drawable.ic_user)
        fallback(R.drawable.ic_user)
        error(R.drawable.ic_user)
        transformations(CircleCropTransformation())
    } else painterResource(R.drawable.ic_user)

    // The caller's modifier, such as the size set by UserPortraitsView, fixes the drawn bounds.
    Image(painter = painter, contentDescription = contentDescription, modifier = modifier)
}

@Preview
@Composable
private fun UserPortraitPreview() {
    UserPortraitView(
        image = UserPortrait(MediaContent(Id<Any>("userId"), null, null)),
        contentDescription = "",
    )
}
