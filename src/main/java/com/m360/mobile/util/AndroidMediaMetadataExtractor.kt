package com.m360.mobile.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class AndroidMediaMetadataExtractor(
    val extractor: MediaMetadataExtractor,
) : KoinComponent {
    @Throws(IOException::class)
    fun duration(): Long? {
        return MediaMetadataRetriever().run {
            try {
                // The Context comes from Koin, so one must be registered before this is called.
                setDataSource(get<Context>(), Uri.parse(extractor.file.path))
                // Returns null when the duration key is absent or not a number; the value is in
                // milliseconds. The finally block releases the retriever in every case.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            } finally {
                release()
            }
        }
    }
}
