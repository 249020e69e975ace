package com.m360.android.util.navigator

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.Fragment
import com.m360.android.util.BrowserIntentChooser
import com.m360.mobile.util.log.report
import com.m360.mobile.util.navigation.ExternalNavigation
import com.m360.mobile.util.navigation.ExternalNavigator

/**
 * Opens what lies outside the app: web pages in a browser (never in this app, even when the link
 * is one of its deep links), downloads through the system download manager, and the app's own deep
 * links by their path.
 *
 * The context is read only when navigating, so the navigator can be built while its activity or
 * fragment is not attached yet.
 */
open class AndroidExternalNavigator private constructor(
    private val contextProvider: () -> Context,
) : ExternalNavigator {

    constructor(context: Context) : this({ context })

    constructor(fragment: Fragment) : this(fragment::requireContext)

    private val context: Context get() = contextProvider()

    override fun navigate(navigation: ExternalNavigation) {
        when (navigation) {
            is ExternalNavigation.Url -> openUrl(navigation.url)
            is ExternalNavigation.Download -> download(navigation.url, navigation.fileName)
            is ExternalNavigation.DeepLink -> openDeepLink(navigation.path)
        }
    }

    private fun openUrl(url: String) {
        val context = context
        val intent = BrowserIntentChooser(context.packageManager, listOf(context.packageName)).getIntent(url)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse(url))
        start(intent)
    }

    private fun download(url: String, fileName: String) {
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }

    /**
     * The link goes to this app through its own scheme, which its deep-link entry accepts whatever
     * the host.
     */
    private fun openDeepLink(path: String) {
        val context = context
        val uri = Uri.parse("$APP_SCHEME://$APP_HOST/${path.removePrefix("/")}")
        start(Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName))
    }

    private fun start(intent: Intent) {
        val context = context
        // Outside an activity a new task is needed to start one.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            exception.report()
        }
    }

    private companion object {
        const val APP_SCHEME = "com.360learning"
        const val APP_HOST = "app"
    }
}
