/*
 * Hosts SCORM content in a WebView and relays traffic between the page's JavaScript and a
 * presenter. onCreate wires the views and WebView, then starts the presenter with the attempt
 * taken from the Params extra; the presenter later calls showScorm, which picks a SCORM 1.2 or
 * 2004 view factory, registers the JavaScript receiver and loads the generated HTML. Toolbar
 * buttons, tree clicks and the back key are turned into JavaScript commands from that factory,
 * while page callbacks return through JavascriptListener to the presenter or update the navigation
 * buttons and tree. The screen closes through finish(Boolean), which returns a result flag, or
 * through the error and already-completed paths.
 */
package com.m360.android.scorm.ui.player.view

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.net.toUri
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.m360.android.design.Popup
import com.m360.android.player.courseplayer.ui.view.readAttemptContext
import com.m360.android.player.courseplayer.ui.view.writeAttemptContext
import com.m360.android.scorm.R
import com.m360.android.scorm.core.entity.ScormTreeNode
import com.m360.android.scorm.core.entity.UpdateNavControls
import com.m360.android.scorm.ui.player.ScormPlayerContract
import com.m360.android.scorm.ui.player.model.NavigationViewVisibilitiesUiModel
import com.m360.android.scorm.ui.player.model.ScormError
import com.m360.android.scorm.ui.player.view.download.DownloadListenerFactory
import com.m360.android.util.extensions.requestWriteExternalPermissionIfNeeded
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.design.PopupUiModel
import com.m360.mobile.scorm.core.entity.ScormAttempt

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Activity to display Scorm javascript
 */
class ScormPlayerActivity : AppCompatActivity(), ScormPlayerContract.View, Popup.Listener {

    /**
     * Read once on first use; a missing extra fails fast with IllegalStateException, so callers
     * should build the intent with newIntent.
     */
    private val params: Params by lazy(LazyThreadSafetyMode.NONE) {
        if (!intent.hasExtra(KEY_PARAMS)) {
            throw IllegalStateException("Extra $KEY_PARAMS is required")
        }
        intent.getParcelableExtra(KEY_PARAMS) as Params
    }

    /**
     * Created lazily by Koin on first access; it gets the lifecycle scope, the lifecycle, this
     * view and the offline flag, so it first reads params.
     */
    private val presenter: ScormPlayerContract.Presenter by inject {
        parametersOf(lifecycleScope, lifecycle, this, params.playOffline)
    }
    private val downloadListenerFactory: DownloadListenerFactory by inject {
        parametersOf(params.playOffline)
    }

    /**
     * Set only in showScorm, so any handler that reads it before the presenter has shown the SCORM
     * would throw; onBackPressed guards against this.
     */
    lateinit var scormViewFactory: ScormViewFactory

    private lateinit var content: View
    private lateinit var menuImageView: AppCompatImageView
    private lateinit var backImageView: AppCompatImageView
    private lateinit var forwardImageView: AppCompatImageView
    private lateinit var closeImageView: AppCompatImageView

    private lateinit var treeView: ScormTreeView

    private lateinit var webViewContainer: FrameLayout
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scorm)
        initViews()
        // The container is handed to a lifecycle observer so the WebViews inside it follow the
        // activity's lifecycle.
        lifecycle.addObserver(WebViewLifecycleManager(webViewContainer))
        // Runs after initViews so the WebView and buttons exist by the time the presenter calls
        // back into this view.
        presenter.start(params.attemptId, params.attemptContext)
    }

    private fun initViews() {
        initWebView()
        content = findViewById(R.id.content)
        menuImageView = findViewById(R.id.menuImageView)
        backImageView = findViewById(R.id.backImageView)
        forwardImageView = findViewById(R.id.forwardImageView)
        closeImageView = findViewById(R.id.closeImageView)

        treeView = findViewById(R.id.treeView)
        // Choosing a node closes the tree and asks the SCORM runtime in the page to navigate to
        // that node's id.
        treeView.setOnScormNodeClickListener(object : ScormTreeAdapter.OnScormNodeClickListener {
            override fun onClick(node: ScormTreeNode) {
                treeView.collapse()
                executeJs(scormViewFactory.commandFactory.navigateTo(targetNode = node.id))
            }
        })
        menuImageView.setOnClickListener { treeView.toggle() }
        backImageView.setOnClickListener { executeJs(scormViewFactory.commandFactory.navigateBack()) }
        forwardImageView.setOnClickListener { executeJs(scormViewFactory.commandFactory.navigateForward()) }
        // Closing does not finish the activity directly; it sends a suspend command, and the
        // page's answer decides what happens next.
        closeImageView.setOnClickListener { executeJs(scormViewFactory.commandFactory.suspend()) }
    }

    @SuppressLint("SetJavaScriptEnabled", "RequiresFeature")
    private fun initWebView() {
        webViewContainer = findViewById(R.id.webViewContainer)
        webView = findViewById(R.id.webView)
        webView.webChromeClient =
            ScormWebChromeClient(getWebChromeClientCallback(), resources)
        // The page needs JavaScript, DOM storage, local file access and multiple windows; media
        // may autoplay without a tap.
        webView.settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            databaseEnabled = true
            loadWithOverviewMode = true
            mediaPlaybackRequiresUserGesture = false
            setSupportMultipleWindows(true)
        }
        // Content loaded under the iframe base URL may set cookies from other domains, so
        // third-party cookies are accepted for this WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        webView.setDownloadListener(
            downloadListenerFactory.create(
                downloadManager,
                this
            )
        )
    }

    /**
     * Bridges the chrome client to the activity: new tabs load inside the player, bad URLs go to
     * an external app chooser, and file links can be downloaded.
     */
    private fun getWebChromeClientCallback(): ScormWebChromeClient.Callback =
        object : ScormWebChromeClient.Callback {
            override fun onOpenTab(url: String) {
                executeJs(scormViewFactory.commandFactory.load(url))
            }

            override fun onOpenMalformedUrl(url: String) {
                // A null title lets the system show its default chooser text.
                val chooserIntent = Intent.createChooser(Intent(Intent.ACTION_VIEW, url.toUri()), null)
                startActivity(chooserIntent)
            }

            override fun onOpenWindow(webView: WebView) {
                // webView already attached to a layout: nothing to add
                if (webView.parent != null) {
                    return
                }
                // Extra windows fill the container and are added on top of the main WebView.
                webView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                webViewContainer.addView(webView)
            }

            override fun shouldDownload(url: String): Boolean {
                // For a path such as /files/guide.pdf the text after the last dot is pdf, which is
                // in the list; a null path gives null, which never matches.
                val extension = url.toUri().path?.substringAfterLast(".")
                return extension in DOWNLOADABLE_FILE_EXTENSIONS
            }

            override fun startDownload(url: String) {
                // When the permission helper returns true the download is not started here.
                if (this@ScormPlayerActivity.requestWriteExternalPermissionIfNeeded()) return
                val uri = url.toUri()
                // A URL with no path segments is saved under the fallback name file.
                val filename = uri.lastPathSegment ?: "file"
                val request = DownloadManager.Request(uri).apply {
                    setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                }
                val downloadManager =
                    this@ScormPlayerActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // The system download manager does the transfer and shows a notification when it
                // completes.
                downloadManager.enqueue(request)
                val message = getString(R.string.downloading)
                Toast.makeText(this@ScormPlayerActivity, message, Toast.LENGTH_SHORT).show()
            }
        }

    override fun onResume() {
        super.onResume()
        // The content view takes focus so its key listener gets back-key events.
        content.apply {
            isFocusableInTouchMode = true
            requestFocus()

            setOnKeyListener { _, keyCode, event ->
                when {
                    // Acting on key up only avoids firing twice for one press; the event is
                    // consumed so the default back handling does not close the activity.
                    event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK -> {
                        closeImageView.performClick()
                        true
                    }

                    else -> false
                }
            }

        }
    }

    override fun onDestroy() {
        // The presenter is stopped before the activity's own teardown.
        presenter.stop()
        super.onDestroy()
    }

    /** Suspend the scorm instead of closing the activity directly */
    override fun onBackPressed() {
        if (::scormViewFactory.isInitialized) {
            executeJs(scormViewFactory.commandFactory.suspend())
        }
    }

    /**
     * The order matters: the factory must exist before the receiver and HTML are built, and the
     * JavaScript interface must be registered before the page loads so its scripts can find
     * JsAndroidReceiver.
     */
    override fun showScorm(attemptId: String, scormAttempt: ScormAttempt, iFrameBaseUrl: String) {
        initScormViewFactory(scormAttempt)
        setJavascriptReceiver()
        setHtmlContent(attemptId, scormAttempt, iFrameBaseUrl)
        setNavigationViewVisibilities(scormViewFactory.navigationViewDefaultVisibilities)
        content.isVisible = true
    }

    private fun initScormViewFactory(scormAttempt: ScormAttempt) {
        // Only v12 selects the 1.2 factory; any other version, including future ones, uses the
        // 2004 factory.
        scormViewFactory = when (scormAttempt.scormVersion) {
            ScormAttempt.ScormVersion.v12 -> ScormV12ViewFactory(
                activity = this,
                mainHandler = Handler(Looper.getMainLooper())
            )
            else -> ScormV2004ViewFactory(
                activity = this,
                mainHandler = Handler(Looper.getMainLooper())
            )
        }
    }

    private fun setJavascriptReceiver() {
        val javascriptReceiver =
            scormViewFactory.newJavascriptReceiver(javascriptListener = JavascriptListener())
        webView.addJavascriptInterface(javascriptReceiver, "JsAndroidReceiver")
    }

    private fun setHtmlContent(attemptId: String, scormAttempt: ScormAttempt, iFrameBaseUrl: String) {
        val htmlContent = scormViewFactory.htmlBuilder.build(
            attemptId = attemptId,
            scormAttempt = scormAttempt
        )
        // The base URL is also passed as the history URL, so relative links and back navigation
        // resolve against it.
        webView.loadDataWithBaseURL(
            iFrameBaseUrl,
            htmlContent,
            "text/html",
            "UTF-8",
            iFrameBaseUrl
        )
    }

    override fun setNavigationViewVisibilities(viewVisibilities: NavigationViewVisibilitiesUiModel) {
        // isInvisible keeps each hidden button's space in the layout, so the toolbar does not
        // shift.
        menuImageView.isInvisible = !viewVisibilities.isMenuVisible
        backImageView.isInvisible = !viewVisibilities.isBackVisible
        forwardImageView.isInvisible = !viewVisibilities.isForwardVisible
        closeImageView.isInvisible = !viewVisibilities.isCloseVisible
    }

    override fun loadResource(resourcePath: String) {
        // The load is delayed by 100 ms inside the lifecycle scope, so it is dropped if the
        // activity is destroyed first.
        lifecycleScope.launch {
            delay(LOAD_RESOURCE_DELAY)
            executeJs(scormViewFactory.commandFactory.load(resourcePath))
        }
    }

    override fun showError(error: ScormError) {
        // Any error shows its name briefly and closes the player without setting a result.
        Toast.makeText(this, error.name, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun showCloseConfirmPopup() {
        val popupUiModel = PopupUiModel(
            iconResourceId = R.drawable.ic_popup_info_dark,
            title = getString(R.string.close_exam_title),
            description = getString(R.string.close_exam_description),
            positiveActionNameResourceId = "action_confirm",
            negativeActionNameResourceId = "cancel",
            cancelable = true,
            requestCode = REQUEST_CODE_CLOSE
        )
        Popup.show(this, popupUiModel)
    }

    /**
     * Requests other than the close popup are ignored.
     */
    override fun onPopupResult(requestCode: Int, resultCode: Int) {
        if (requestCode == REQUEST_CODE_CLOSE) {
            // 1: close confirmed; a cancel leaves the player open.
            if (resultCode == Popup.RESULT_OK) {
                presenter.onForceClose()
            }
        }
    }

    override fun finish(isScormFinishedInPlayer: Boolean) {
        val data = Intent().putExtra(EXTRA_SCORM_FINISHED_IN_PLAYER, isScormFinishedInPlayer)
        // The caller reads EXTRA_SCORM_FINISHED_IN_PLAYER to know whether the SCORM ended inside
        // the player.
        setResult(RESULT_OK, data)
        finish()
    }

    override fun finishWithError(@StringRes error: Int) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun finishAlreadyCompleted() {
        finish()
    }

    private fun executeJs(jsCommand: String) {
        // The result callback is null because commands are fire-and-forget; replies come back
        // through the JavaScript receiver.
        webView.evaluateJavascript(jsCommand, null)
    }

    /**
     * Inner so each callback can reach the presenter, the tree and the buttons of this activity.
     */
    inner class JavascriptListener : ScormListener {

        override fun onScormInit() {
            presenter.onScormInit()
        }

        override fun onScormCommit(data: String) {
            presenter.onScormCommit(data)
        }

        override fun onScormLoadResourceRequest(path: String, activityId: String) {
            presenter.onScormRequest(path, activityId)
        }

        override fun onScormFinish() {
            presenter.onScormFinish()
        }

        override fun onScormNavigationControlsUpdate(navControls: UpdateNavControls) {
            // Back and forward start hidden and menu and close keep their defaults; for example
            // validNavReqs with canPrevious true and canContinue false shows back only, and a
            // later hideLmsUi entry of previous hides back again.
            var navigationViewVisibilitiesUiModel = scormViewFactory.navigationViewDefaultVisibilities.copy(
                isBackVisible = false,
                isForwardVisible = false
            )
            navControls.validNavReqs?.let {
                navigationViewVisibilitiesUiModel = navigationViewVisibilitiesUiModel.copy(
                    isBackVisible = it.canPrevious,
                    isForwardVisible = it.canContinue
                )
            }
            // Only previous and continue are known; other entries leave the model unchanged, and
            // hideLmsUi wins over validNavReqs because it is applied last.
            navControls.hideLmsUi?.forEach { item ->
                navigationViewVisibilitiesUiModel = when (item) {
                    "previous" -> navigationViewVisibilitiesUiModel.copy(isBackVisible = false)
                    "continue" -> navigationViewVisibilitiesUiModel.copy(isForwardVisible = false)
                    else -> navigationViewVisibilitiesUiModel
                }
            }
            setNavigationViewVisibilities(navigationViewVisibilitiesUiModel)
        }

        override fun onScormTreeUpdate(nodes: List<ScormTreeNode>) {
            treeView.updateNavigationTree(nodes)
        }
    }

    /**
     * Carries the attempt to open; a null attemptId is allowed, and playOffline also selects the
     * offline presenter and download listener.
     */
    data class Params(
        val attemptId: String?,
        val attemptContext: AttemptContext,
        val playOffline: Boolean
    ) : Parcelable {

        /**
         * Fields must be read in the same order writeToParcel writes them: string, attempt
         * context, then one byte.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readAttemptContext(),
            parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(attemptId)
            parcel.writeAttemptContext(attemptContext)
            // The flag is stored as byte 1 or 0, and any nonzero byte reads back as true.
            parcel.writeByte(if (playOffline) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params = Params(parcel)

            override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
        }
    }

    companion object Factory {
        const val EXTRA_SCORM_FINISHED_IN_PLAYER = "extra_scorm_finished_in_player"

        const val KEY_PARAMS = "key_params"

        /**
         * Distinguishes the close popup's result in onPopupResult.
         */
        private const val REQUEST_CODE_CLOSE = 5672
        /**
         * Short wait, in milliseconds, before a requested resource is loaded into the page.
         */
        private const val LOAD_RESOURCE_DELAY = 100L

        /**
         * Lower-case extensions compared exactly, so a link ending in PDF does not match pdf.
         */
        val DOWNLOADABLE_FILE_EXTENSIONS = arrayOf(
            "7z", "avi", "bmp", "doc", "docx", "flv", "gif", "heic", "heif", "jpeg", "jpg", "mid",
            "midi", "mkv", "mov", "mp3", "mp4", "ogg", "pdf", "png", "ppt", "pptx", "rar", "svg",
            "tar.gz", "tgz", "tif", "tiff", "txt", "wav", "webm", "xls", "xlsx", "zip"
        )

        @JvmStatic
        fun newIntent(context: Context, params: Params): Intent {
            // The only place that sets KEY_PARAMS, which the params property requires.
            return Intent(context, ScormPlayerActivity::class.java).apply {
                putExtra(KEY_PARAMS, params)
            }
        }
    }
}
