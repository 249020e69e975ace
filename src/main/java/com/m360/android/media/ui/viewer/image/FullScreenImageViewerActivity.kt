/*
 * Shows a single image full screen, taken from a media id, a URL or a local file path. A caller
 * builds the launch intent with one of the Factory functions, which stores the source kind and its
 * value as extras. onCreate reads the kind back and passes the extras bundle to the matching
 * loader. Each loader requests the image at screen size and attaches an ImageListener, which hides
 * the progress view when loading ends. On failure the listener also shows a dialog that closes the
 * activity once it is dismissed.
 */
package com.m360.android.media.ui.viewer.image

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.m360.android.media.ui.R
import com.m360.android.media.ui.databinding.FullScreenImageViewerActivityBinding
import com.m360.android.media.ui.image.loadMediaContent
import com.m360.android.media.ui.viewer.MediaViewerLifecycleListener
import com.m360.android.util.extensions.extra
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.interactor.LoadMediaContentInteractor
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId

import java.io.File

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class FullScreenImageViewerActivity : AppCompatActivity() {

    companion object Factory {

        private const val ARG_ID = "FullScreenImageViewerActivity_arg_id"
        private const val ARG_COMPANY_ID = "FullScreenImageViewerActivity_arg_company_id"
        private const val ARG_URL = "FullScreenImageViewerActivity_arg_url"
        private const val ARG_PATH = "FullScreenImageViewerActivity_arg_path"
        /**
         * Key for the ImageViewerType value. Enum values are Serializable, so putExtra stores them
         * as Serializable extras.
         */
        private const val TYPE_ID = "FullScreenImageViewerActivity_arg_type"

        private enum class ImageViewerType {
            LOCAL_FILE,
            URL,
            MEDIA
        }

        fun newMediaIntent(
            context: Context,
            id: Id<Media>,
            companyId: Id<Company>
        ) = Intent(context, FullScreenImageViewerActivity::class.java).apply {
            putExtra(TYPE_ID, ImageViewerType.MEDIA)
            putExtra(ARG_ID, id.raw)
            putExtra(ARG_COMPANY_ID, companyId.raw)
        }

        fun newUrlIntent(context: Context, url: String) = Intent(context, FullScreenImageViewerActivity::class.java).apply {
            putExtra(TYPE_ID, ImageViewerType.URL)
            putExtra(ARG_URL, url)
        }

        fun newLocalFileIntent(context: Context, filePath: String) = Intent(context, FullScreenImageViewerActivity::class.java).apply {
            putExtra(TYPE_ID, ImageViewerType.LOCAL_FILE)
            putExtra(ARG_PATH, filePath)
        }

    }

    /**
     * The source kind written by the Factory intent under TYPE_ID, read back from the intent
     * extras.
     */
    private val type: ImageViewerType by extra(TYPE_ID)
    private val mediaContentInteractor by inject<LoadMediaContentInteractor>()
    internal lateinit var binding: FullScreenImageViewerActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the shared MediaViewerLifecycleListener as an observer of this activity's
        // lifecycle. When getInstance returns null, nothing observes it.
        MediaViewerLifecycleListener.getInstance()?.run {
            lifecycle.addObserver(this)
        }
        binding = FullScreenImageViewerActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        initView()
        // With no extras, no loader runs and the progress view stays visible.
        intent.extras?.let { bundle ->
            when (type) {
                ImageViewerType.MEDIA -> loadMediaImage(bundle)
                ImageViewerType.URL -> loadUrlImage(bundle)
                ImageViewerType.LOCAL_FILE -> loadLocalImage(bundle)
            }
        }
    }


    private fun initView() {
        binding.backButton.setOnClickListener { finish() }
    }

    private fun loadUrlImage(extras: Bundle) {
        // A missing URL returns without sending a request, so the progress view is never hidden.
        val url = extras.getString(ARG_URL) ?: return
        with(binding.imageView) {
            Coil
                .imageLoader(context)
                .enqueue(
                    ImageRequest
                        .Builder(context)
                        .data(url)
                        .target(this)
                        .resizeToScreen()
                        .listener(ImageListener())
                        .build()
                )
        }
    }

    private fun loadLocalImage(extras: Bundle) {
        // The path is wrapped in a File so Coil loads it from disk rather than treating it as a
        // URL string.
        val path = extras.getString(ARG_PATH) ?: return
        with(binding.imageView) {
            Coil
                .imageLoader(context)
                .enqueue(
                    ImageRequest
                        .Builder(context)
                        .data(File(path))
                        .target(this)
                        .resizeToScreen()
                        .listener(ImageListener())
                        .build()
                )
        }
    }

    /**
     * Launched in lifecycleScope because the interactor call suspends. The coroutine is cancelled
     * when the activity is destroyed, so a late result never touches a destroyed binding.
     */
    private fun loadMediaImage(extras: Bundle) = lifecycleScope.launch {
        // If the id extra is missing, the coroutine ends before the interactor is called.
        val id = extras.getString(ARG_ID)?.toId<Media>() ?: return@launch
        // Only a Success response carrying non-null mediaContent reaches the image view. Every
        // other outcome does nothing, and the progress view stays shown.
        when (val result = mediaContentInteractor.load(
            LoadMediaContentInteractor.Request(
                mediaId = id
            )
        )) {
            is LoadMediaContentInteractor.Response.Success -> result.mediaContent?.let {
                // Passes the same screen sizing and listener as the URL and file paths, applied to
                // the request that loadMediaContent builds.
                binding.imageView.loadMediaContent(it) { resizeToScreen().listener(ImageListener()) }
            }

            else -> Unit
        }
    }


    /**
     * Requests the image at the display's pixel size. For example, a 1080 by 2340 display gives
     * size(1080, 2340), so Coil decodes no larger than the screen needs.
     */
    private fun ImageRequest.Builder.resizeToScreen(): ImageRequest.Builder =
        getScreenSize().let { size(it.x, it.y) }

    /**
     * WindowManager.defaultDisplay and Display.getSize are deprecated APIs, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private fun getScreenSize(): Point {
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        return size
    }

    /**
     * Declared inner so the callbacks can reach binding and finish this activity.
     */
    private inner class ImageListener : ImageRequest.Listener {
        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
            binding.progressView.visibility = View.GONE
        }

        override fun onError(request: ImageRequest, result: ErrorResult) {
            binding.progressView.visibility = View.GONE
            // The dismiss listener fires on OK and on any other dismissal, so the viewer always
            // closes after an error.
            AlertDialog.Builder(this@FullScreenImageViewerActivity)
                .setMessage(R.string.error_while_downloading_image)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { finish() }.show()
        }
    }
}
