/*
 * Loads MediaContent images with Coil, either into an ImageView or as a Compose painter. A local
 * file takes priority over the remote URL, and a remote token authentication becomes a bearer
 * Authorization header. Remote ImageView loads go through loadAndRefreshIfFromCache: it shows the
 * first result quickly, and if that result came from a cache it sends a second, write-only request
 * to the network to update both caches. addListener and AddListenerWrapper attach callbacks
 * without dropping a listener the caller's builder has already set.
 */
@file:JvmName("ImageKt")

package com.m360.android.media.ui.image

import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import coil.Coil
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.DataSource
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.util.ui.Image
import java.io.File

fun ImageView.loadMediaContent(
    mediaContent: MediaContent,
    listener: Image.Listener? = null,
    builder: ImageRequest.Builder.() -> Unit = {},
) {
    // The local file is used whenever it is present, even if remote is also set. The listener is
    // only passed on for remote content.
    if (mediaContent.local != null) {
        load(mediaContent.local!!, builder)
    } else {
        load(mediaContent.remote, listener, builder)
    }
}

private fun ImageView.load(
    local: MediaContent.Local,
    builder: ImageRequest.Builder.() -> Unit = {},
): Disposable {
    val file = File(local.filePath)
    val requestBuilder = ImageRequest.Builder(context).data(file).target(this).apply(builder)
    val imageLoader = Coil.imageLoader(context)
    return imageLoader.enqueue(requestBuilder.build())
}

private fun ImageView.load(
    remote: MediaContent.Remote?,
    listener: Image.Listener? = null,
    builder: ImageRequest.Builder.() -> Unit = {},
) {
    // A null remote leads to a URL from orEmpty() and no token, so the request is still enqueued.
    val resizedUrl = remote?.let { MediaUrlResizer.getResizedUrl(it, this) }.orEmpty()
    val authToken =
        (remote?.authentication as? MediaContent.Remote.Authentication.Token)?.token
    loadAndRefreshIfFromCache(resizedUrl, listener) {
        // The header is set before the caller's builder runs, so the builder can replace it with
        // its own setHeader.
        authToken?.let { token -> it.setHeader("Authorization", "Bearer $token") }
        builder(it)
    }
}

// Shows the image as soon as possible; if it did not come from the network,
// it is then fetched again from the network to refresh the caches.
fun ImageView.loadAndRefreshIfFromCache(
    imageUrl: String,
    listener: Image.Listener? = null,
    builder: (ImageRequest.Builder) -> Unit = {},
) {
    val requestBuilder =
        ImageRequest.Builder(context)
            .data(imageUrl)
            .target(this)
            .apply(builder)
    // This is added after apply(builder) so that any listener the builder set is read and wrapped,
    // not overwritten. Only onError reaches the caller's listener, and failures of the refresh
    // request are not reported to it.
    requestBuilder.addListener(onSuccess = { _, result ->
        if (result.dataSource != DataSource.NETWORK) {
            // The same builder is passed so that headers and options are applied again to the
            // refresh request.
            loadFresh(
                this,
                imageUrl,
                builder
            )
        }
    },
        onError = { _, _ -> listener?.onError() })
    val imageLoader = Coil.imageLoader(context)
    imageLoader.enqueue(requestBuilder.build())
}

private fun loadFresh(
    view: ImageView,
    imageUrl: String,
    builder: (ImageRequest.Builder) -> Unit,
) {
    val imageLoader = Coil.imageLoader(view.context)
    // The placeholder, fallback and error are set after the builder, so the image already on
    // screen stays visible while the refresh loads or if it fails. With WRITE_ONLY on both caches,
    // neither cache is read, which forces a network fetch, and the result is still stored in both.
    val requestBuilder =
        ImageRequest
            .Builder(view.context)
            .data(imageUrl)
            .target(view)
            .apply(builder)
            .placeholder(view.drawable)
            .fallback(view.drawable)
            .error(view.drawable)
            .memoryCachePolicy(CachePolicy.WRITE_ONLY)
            .diskCachePolicy(CachePolicy.WRITE_ONLY)
    imageLoader.enqueue(requestBuilder.build())
}

private fun ImageRequest.Builder.addListener(
    onStart: (request: ImageRequest) -> Unit = {},
    onCancel: (request: ImageRequest) -> Unit = {},
    onError: (request: ImageRequest, result: ErrorResult) -> Unit = { _, _ -> },
    onSuccess: (request: ImageRequest, result: SuccessResult) -> Unit = { _, _ -> },
) {
    // The builder is built only to read the listener set so far. The builder itself remains usable
    // afterwards.
    val existingListener = build().listener
    listener(
        AddListenerWrapper(
            existingListener,
            onStart,
            onCancel,
            onError,
            onSuccess,
        ),
    )
}

/**
 * Each callback calls the earlier listener first, if there is one, and then the added lambda. This
 * keeps both in the order they were registered.
 */
private class AddListenerWrapper(
    val existing: ImageRequest.Listener?,
    val onStart: (request: ImageRequest) -> Unit,
    val onCancel: (request: ImageRequest) -> Unit,
    val onError: (request: ImageRequest, result: ErrorResult) -> Unit,
    val onSuccess: (request: ImageRequest, result: SuccessResult) -> Unit,
) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) {
        existing?.onStart(request)
        onStart.invoke(request)
    }

    override fun onCancel(request: ImageRequest) {
        existing?.onCancel(request)
        onCancel.invoke(request)
    }

    override fun onError(
        request: ImageRequest,
        result: ErrorResult,
    ) {
        existing?.onError(request, result)
        onError.invoke(request, result)
    }

    override fun onSuccess(
        request: ImageRequest,
        result: SuccessResult,
    ) {
        existing?.onSuccess(request, result)
        onSuccess.invoke(request, result)
    }
}

@Composable
fun rememberMediaContentPainter(
    content: MediaContent?,
    builder: ImageRequest.Builder.() -> Unit = {},
): AsyncImagePainter =
    if (content?.local != null) {
        rememberLocalMediaContentPainter(content.local!!, builder)
    } else {
        rememberRemoteMediaContentPainter(content?.remote, builder)
    }

@Composable
private fun rememberRemoteMediaContentPainter(
    remoteContent: MediaContent.Remote?,
    builder: ImageRequest.Builder.() -> Unit,
): AsyncImagePainter {
    val authToken =
        (remoteContent?.authentication as? MediaContent.Remote.Authentication.Token)?.token
    val context = LocalContext.current
    val imageRequestBuilder =
        ImageRequest.Builder(context)
            .data(remoteContent?.url.orEmpty())
            .apply {
                // The header goes on before the caller's builder is applied, so the builder can
                // override it.
                if (authToken != null) {
                    setHeader("Authorization", "Bearer $authToken")
                }
            }.apply(builder)
    // Only the request is passed in, so loading state and the result are handled by the returned
    // AsyncImagePainter.
    return rememberAsyncImagePainter(imageRequestBuilder.build())
}

@Composable
private fun rememberLocalMediaContentPainter(
    content: MediaContent.Local,
    builder: ImageRequest.Builder.() -> Unit,
): AsyncImagePainter {
    val context = LocalContext.current
    val imageRequestBuilder =
        ImageRequest.Builder(context)
            .data(File(content.filePath))
            .apply(builder)
    return rememberAsyncImagePainter(imageRequestBuilder.build())
}
