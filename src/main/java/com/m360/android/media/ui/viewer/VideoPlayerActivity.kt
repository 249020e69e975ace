/*
 * Shows one video full-screen in ExoPlayer, playing either a local file or an HLS stream, with
 * optional WebVTT subtitles. onCreate reads the saved play state, then loadMedia starts a
 * coroutine that fills in the token, URLs, file path and trim times. initPlayer is started by the
 * lifecycle observer and joins that coroutine before it builds the player, so those fields are set
 * first. releasePlayer keeps the position and play flag for the next initPlayer and for state
 * saving. An HTTP playback error falls back to the local file when there is one; other errors show
 * a popup that closes the activity.
 */
package com.m360.android.media.ui.viewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.m360.android.design.Popup
import com.m360.android.media.ui.databinding.VideoPlayerActivityBinding
import com.m360.mobile.design.PopupUiModel
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.core.interactor.LoadVideoMediaContentInteractor
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class VideoPlayerActivity : AppCompatActivity(), Popup.Listener {
    /**
     * Resolved lazily through Koin on first use in loadMedia.
     */
    private val mediaContentInteractor: LoadVideoMediaContentInteractor by inject()

    private lateinit var binding: VideoPlayerActivityBinding
    /**
     * Joined by initPlayer; stays null when the intent has no video id, and then the player starts
     * at once.
     */
    private var initMediaJob: Job? = null
    private var initPlayerJob: Job? = null
    private var player: ExoPlayer? = null
    private var playWhenReady: Boolean = true
    /**
     * Null means nothing has been restored or released yet, so initPlayer seeks to startTime
     * instead.
     */
    private var position: Long? = null
    private var url: String? = null
    private var authToken: String? = null
    private var subtitleUrl: String? = null
    private var filePath: String? = null

    /**
     * Both are in milliseconds because loadMedia multiplies the media values by 1000, so 12
     * becomes 12000; null means no trim.
     */
    private var startTime: Long? = null
    private var endTime: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoPlayerActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // The observer is added only when getInstance returns an instance.
        MediaViewerLifecycleListener.getInstance()?.let {
            lifecycle.addObserver(requireNotNull(it))
        }
        lifecycle.addObserver(PlayerLifecycleObserver())
        // Must run before loadMedia, because loadMedia may overwrite filePath from the intent.
        getExtraParams(savedInstanceState)
        initView()
        loadMedia()
    }

    private fun getExtraParams(savedInstanceState: Bundle?) {
        filePath = intent.getStringExtra(EXTRA_FILE_PATH)
        // -1 marks a missing key, which happens when no position was saved, and becomes null.
        position = savedInstanceState?.getLong(KEY_POSITION, -1)?.takeIf { it != -1L }
        playWhenReady = savedInstanceState?.getBoolean(KEY_PLAY_WHEN_READY, true) ?: true
    }


    private fun initView() {
        binding.backButton.setOnClickListener { finish() }
    }

    private fun loadMedia() {
        // Without an id no job is launched, and the player uses only the filePath extra.
        val mediaId = intent.extras?.getString(EXTRA_VIDEO_ID)?.toId<Media>() ?: return
        initMediaJob = lifecycleScope.launch {
            val response = mediaContentInteractor.load(LoadVideoMediaContentInteractor.Request(mediaId))
            // On any other response every field keeps its current value.
            if (response !is LoadVideoMediaContentInteractor.Response.Success) return@launch
            authToken = (response.mediaContent.remote?.authentication as? MediaContent.Remote.Authentication.Token)?.token
            url = response.videoUrl
            subtitleUrl = if (response.media.hideSubtitle) null else response.videoSubtitleUrl
            // Replaces the intent's path, and becomes null when the local file no longer exists on
            // disk.
            filePath = response.mediaContent.local?.filePath?.takeIf { File(it).exists() }
            // takeIf drops zero and negative values, so a start of 0 means no seek.
            startTime = response.media.videoStartTime?.takeIf { it > 0 }?.times(1_000L)
            endTime = response.media.videoEndTime?.takeIf { it > 0 }?.times(1_000L)
        }
    }

    private fun initPlayer() {
        // Stays visible until PlayerListener sees STATE_READY.
        binding.progressView.isVisible = true

        initPlayerJob = lifecycleScope.launch {
            // Returns at once if loading has already finished, and is skipped when there is no
            // job.
            initMediaJob?.join()
            player = ExoPlayer.Builder(this@VideoPlayerActivity)
                .build()
                .also { exoPlayer ->
                    binding.playerView.player = exoPlayer
                    exoPlayer.playWhenReady = playWhenReady
                    exoPlayer.addListener(PlayerListener())
                    binding.playerView.setShowSubtitleButton(subtitleUrl != null)
                    exoPlayer.setMediaSource(getMediaSource())
                    exoPlayer.prepare()
                    // A restored position wins over startTime. With position null and startTime
                    // 12000, the player seeks to 12000 ms.
                    position.run {
                        this ?: startTime
                    }?.let { position -> exoPlayer.seekTo(position) }
                }
        }
    }

    /**
     * A local file is preferred over the stream URL. If neither is set, error throws
     * IllegalStateException.
     */
    private fun getMediaSource(): MediaSource = when {
        filePath != null -> getOfflineMediaSource(filePath!!, subtitleUrl)
        url != null -> getOnlineMediaSource(url!!, subtitleUrl)
        else -> error("No filePath nor videoUrl provided")
    }

    private fun getOnlineMediaSource(videoUrl: String, subtitleUrl: String?): MediaSource {
        val baseDataSourceFactory = buildBaseFactory()

        // The HTTP factory is wrapped so that http(s) URIs carry the Authorization header and user
        // agent.
        val dataSourceFactory = DefaultDataSource.Factory(this, baseDataSourceFactory)
        val videoSource =
            HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(
                    MediaItem.fromUri(Uri.parse(videoUrl)),
                )
        return mergeSubtitles(videoSource, subtitleUrl, baseDataSourceFactory)
    }

    /**
     * Shared by the video and subtitle sources so both requests send the same bearer token.
     */
    private fun buildBaseFactory() = DefaultHttpDataSource.Factory()
        .setUserAgent(Util.getUserAgent(this, "360Learning"))
        .setDefaultRequestProperties(
            mapOf(
                "Authorization" to "Bearer $authToken",
            ),
        )

    /**
     * The HTTP factory is used only to fetch subtitles; the video itself is read through a plain
     * DefaultDataSource.
     */
    private fun getOfflineMediaSource(filePath: String, subtitleUrl: String?): MediaSource {
        val baseDataSourceFactory = buildBaseFactory()

        val uri = Uri.parse("file://$filePath")

        val dataSourceFactory = DefaultDataSource.Factory(this)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        return mergeSubtitles(mediaSource, subtitleUrl, baseDataSourceFactory)
    }

    private fun mergeSubtitles(mediaSource: MediaSource, subtitleUrl: String?, baseDataSourceFactory: DefaultHttpDataSource.Factory): MediaSource {
        // Without subtitles the video source is returned unchanged, with no merging.
        if (subtitleUrl == null) return mediaSource

        // The track is tagged as English VTT and is selected by default.
        val subtitle =
            MediaItem.Subtitle(Uri.parse(subtitleUrl), MimeTypes.TEXT_VTT, "EN", C.SELECTION_FLAG_DEFAULT)
        val subtitleSource = SingleSampleMediaSource.Factory(baseDataSourceFactory)
            .createMediaSource(subtitle, C.TIME_UNSET)
        // The merged source plays the video and the subtitle track side by side.
        return MergingMediaSource(mediaSource, subtitleSource)
    }

    /**
     * Retries playback from the local file without subtitles, and reports whether such a file was
     * available.
     */
    private fun tryWithOfflineDataSource(): Boolean {
        filePath?.let { path ->
            player?.setMediaSource(getOfflineMediaSource(path, null))
            player?.prepare()
        }
        return filePath != null
    }

    private fun releasePlayer() {
        // Cancelling stops a pending initPlayer, still waiting on the media load, from building a
        // player after release.
        initPlayerJob?.cancel()
        player?.let {
            // These values are read back by initPlayer and onSaveInstanceState.
            playWhenReady = it.playWhenReady
            position = it.currentPosition
            it.release()
        }
        player = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written while position is null, and getExtraParams then reads back the -1
        // default.
        position?.let { outState.putLong(KEY_POSITION, it) }
        outState.putBoolean(KEY_PLAY_WHEN_READY, playWhenReady)
    }

    override fun onPopupResult(requestCode: Int, resultCode: Int) {
        // Only the error popup is handled, and any result from it closes the activity.
        when (requestCode) {
            POPUP_REQUEST_ERROR -> {
                finish()
            }
        }
    }

    private fun showErrorPopup() {
        Popup.safeShow(
            targetActivity = this,
            model = PopupUiModel(
                iconResourceId = com.m360.android.media.ui.R.drawable.ic_placeholder_no_connection,
                title = getString(android.R.string.VideoView_error_title),
                description = getString(android.R.string.VideoView_error_text_unknown),
                positiveActionNameResourceId = "ok",
                requestCode = POPUP_REQUEST_ERROR,
            ),
        )
    }

    /**
     * On API 24 and above the player lives from onStart to onStop, so it keeps playing while
     * visible in multi-window. Below that, it lives from onResume to onPause.
     */
    private inner class PlayerLifecycleObserver : DefaultLifecycleObserver {

        private val sdkNOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

        override fun onStart(owner: LifecycleOwner) {
            if (sdkNOrAbove) initPlayer()
        }

        override fun onResume(owner: LifecycleOwner) {
            if (!sdkNOrAbove) initPlayer()
        }

        override fun onPause(owner: LifecycleOwner) {
            if (!sdkNOrAbove) releasePlayer()
        }

        override fun onStop(owner: LifecycleOwner) {
            if (sdkNOrAbove) releasePlayer()
        }
    }

    inner class PlayerListener : Player.Listener {

        var watchEndJob: Job? = null

        /**
         * Every state other than READY cancels the end watcher; a later READY launches a new one.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                binding.progressView.isVisible = false
                // Runs only when a trim end time exists.
                endTime?.let { watchEnd(it) }
            } else {
                watchEndJob?.cancel()
            }
        }

        private fun watchEnd(endTime: Long) {
            watchEndJob = lifecycleScope.launch {
                player?.watchEndCheck(this@VideoPlayerActivity, endTime)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Only HTTP data source failures try the local file fallback; any other error, or a
            // missing file, shows the popup.
            val httpError = error.cause as? HttpDataSource.HttpDataSourceException
            if (httpError == null || !tryWithOfflineDataSource()) {
                showErrorPopup()
            }
        }

        override fun onCues(cues: MutableList<Cue>) {
            super.onCues(cues)
        }
    }

    companion object {
        /**
         * Intent extra names and saved-state keys shared by the factory methods, getExtraParams
         * and onSaveInstanceState.
         */
        private const val EXTRA_VIDEO_ID = "videoId"
        private const val EXTRA_FILE_PATH = "filePath"
        private const val KEY_POSITION = "position"
        private const val KEY_PLAY_WHEN_READY = "playWhenReady"
        private const val POPUP_REQUEST_ERROR = 1

        /**
         * Starts the activity by media id, so loadMedia fetches the content.
         */
        fun createIntent(context: Context, mediaId: Id<Media>): Intent =
            Intent(context, VideoPlayerActivity::class.java).putExtra(EXTRA_VIDEO_ID, mediaId.raw)

        /**
         * Starts the activity with only a local path; no media is loaded, and there are no
         * subtitles or trim times.
         */
        fun createFileIntent(context: Context, filePath: String): Intent =
            Intent(context, VideoPlayerActivity::class.java).putExtra(EXTRA_FILE_PATH, filePath)
    }
}
