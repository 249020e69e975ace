package com.m360.android.media.ui.mediapreview.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.util.Id

/**
 * Show media preview
 * @param mediaPreviews list of media preview to show
 * @param onMediaSelected action on click on media preview, param is clicked media id
 * @param modifier applied to the layout corresponding to the list
 */
@Composable
fun MediaPreviewContainerView(
    mediaPreviews: List<MediaPreview>,
    onMediaSelected: (mediaId: Id<Media>) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier sizes only this Column. Each child gets a fresh Modifier at full width
    // with 8.dp above and below, so neighbouring items end up 16.dp apart.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every preview is composed eagerly, with no lazy list, so composition cost grows with the
        // list size. An empty list leaves an empty Column. Each click lambda captures its own
        // preview's id.
        mediaPreviews.forEach { mediaPreview ->
            MediaPreviewComposeView(
                preview = mediaPreview,
                onSelected = { onMediaSelected(mediaPreview.id) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
            )
        }
    }
}
