/*
 * Shows one online course element in a WebView and moves on when the player closes. The presenter
 * lives in a ViewModel: when it is created, it reads the attempt and course ids from the fragment
 * arguments and calls start, and each URL its uiModel emits is passed to loadUrl. When the page
 * navigates to a URL ending in the close path, the host activity, which must implement
 * OnlineCourseElementNavigator, is told to advance. The arguments must come from newInstance,
 * because each id is read with a non-null cast that throws if it is absent.
 */
package com.m360.android.rustici.ui.view

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import com.m360.android.rustici.databinding.FragmentOnlineCourseElementBinding
import com.m360.android.rustici.ui.RusticiChromeClient
import com.m360.android.rustici.ui.navigator.OnlineCourseElementNavigator
import com.m360.android.scorm.ui.player.view.download.OnlineDownloadListener
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.rustici.ui.presenter.OnlineCourseElementPresenter
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class OnlineCourseElementFragment : Fragment(), KoinComponent {

    /**
     * Lazy inflation ties the binding to the fragment instance rather than to the view lifecycle,
     * so the same view tree is returned each time onCreateView runs.
     */
    private val binding by lazy {
        FragmentOnlineCourseElementBinding.inflate(layoutInflater)
    }
    private val presenter: OnlineCourseElementPresenter by presenterInViewModel(
        { scope: CoroutineScope ->
            get<OnlineCourseElementPresenter> {
                // The scope handed in by presenterInViewModel is injected through Koin as the
                // presenter's parameter.
                parametersOf(scope)
            }
        },
        { _: SavedStateHandle ->
            val attemptId = (arguments?.getString(ARG_ATTEMPT_ID) as String).toId<Attempt>()
            val courseId = (arguments?.getString(ARG_COURSE_ID) as String).toId<RusticiCourse>()
            // start receives typed ids converted back from the raw strings that newInstance
            // stored.
            start(attemptId, courseId)
        },
        { uiModel.collect(::loadUrl) },
        {},
    )
    private val navigator by lazy {
        // Resolved only on first use, when the close URL is reached, and throws ClassCastException
        // if the host activity does not implement the navigator.
        requireActivity() as OnlineCourseElementNavigator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
    }

    override fun onStop() {
        binding.webView.loadUrl("blank")
        super.onStop()

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        with(binding.webView) {
            // Clearing the cache and history before the first load stops the page from being
            // served from earlier cached content and leaves no earlier pages to navigate back to.
            clearCache(true)
            clearHistory()
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.databaseEnabled = true
            settings.loadWithOverviewMode = true
            // Lets course media start playing without a tap.
            settings.mediaPlaybackRequiresUserGesture = false
            setupCookies(this)
            setupDownloadListener(this, context)
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // The player's close URL means the element is finished
                if (url != null && url.endsWith("/course/close")) {
                    navigateToNextCourseElement()
                    // Returning true stops the WebView from loading the close URL itself.
                    return true
                }
                return false
            }
        }

        binding.webView.webChromeClient = RusticiChromeClient()
    }

    private fun setupCookies(webView: WebView) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    private fun setupDownloadListener(webView: WebView, context: Context) {
        // With no activity or no DownloadManager, no download listener is set and download links
        // in the course are not handled.
        val downloadManager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            ?: return
        webView.setDownloadListener(OnlineDownloadListener(downloadManager, context))
    }

    private fun loadUrl(url: String?) {
        // Null or blank values are ignored, leaving the current page loaded.
        if (url.isNullOrBlank().not()) binding.webView.loadUrl(url!!)
    }

    private fun navigateToNextCourseElement() {
        val courseElementId = arguments?.getString(ARG_COURSE_ELEMENT_ID) as String
        // The host receives the raw element id string stored by newInstance.
        navigator.onNext(courseElementId)
    }

    companion object {
        private const val ARG_COURSE_ELEMENT_ID = "courseElementId"
        private const val ARG_COURSE_ID = "courseId"
        private const val ARG_ATTEMPT_ID = "attemptId"

        fun newInstance(
            attemptId: Id<Attempt>,
            courseElementId: Id<CourseElement>,
            courseId: Id<RusticiCourse>
        ) = OnlineCourseElementFragment().apply {
            // Only raw strings go into the bundle, so the arguments survive fragment recreation,
            // and the same three keys are read back when the presenter starts and when navigating
            // on.
            arguments = bundleOf(
                ARG_ATTEMPT_ID to attemptId.raw,
                ARG_COURSE_ELEMENT_ID to courseElementId.raw,
                ARG_COURSE_ID to courseId.raw
            )
        }
    }
}
