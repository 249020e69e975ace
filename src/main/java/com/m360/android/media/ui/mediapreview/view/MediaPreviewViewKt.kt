/*
 * Wraps MediaPreviewView for Compose. The factory builds and fills the view once, update refills
 * it with the current preview on recomposition, and a click anywhere reports the preview id.
 */
@file:JvmName("MediaPreviewViewKt")

package com.m360.android.media.ui.mediapreview.view

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.util.Id

@Composable
fun MediaPreviewComposeView(
    preview: MediaPreview,
    onSelected: (id: Id<Media>) -> Unit,
    modifier: Modifier = Modifier,
) {
    AndroidView(
        factory = { ctx ->
            MediaPreviewView(ctx).apply {
                setMediaPreview(preview)
            }
        },
        modifier = modifier.clickable {
            // Reads preview from the latest composition, so the reported id matches what is
            // displayed.
            onSelected(preview.id)
        },
        update = {
            it.setMediaPreview(preview)
        },
    )
}
