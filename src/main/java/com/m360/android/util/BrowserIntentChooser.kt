/*
 * Picks a browser activity to open a URL in. getIntent builds a probe VIEW intent with a fixed
 * https address and the BROWSABLE and DEFAULT categories, then asks the PackageManager for every
 * activity that matches it. Activities whose package is in packagesToExclude are dropped, and a
 * package listed in PREFERRED_PACKAGES beats any other. The chosen activity's package and class
 * are set on that same intent, and its data is replaced with the requested URL.
 */
package com.m360.android.util

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build

import com.m360.mobile.util.log.Logger.d

class BrowserIntentChooser(
    private val packageManager: PackageManager,
    private val packagesToExclude: List<String>
) {

    /**
     * Retrieves an Intent for viewing the specified URL, choosing a suitable browser if available.
     *
     * @param url The URL to be viewed.
     * @return The Intent configured to open the URL, or null if no suitable activity is found.
     */
    fun getIntent(url: String): Intent? {
        // The probe address only serves the query; it is overwritten below before the intent is
        // returned.
        val intent = getBrowserIntent()
        val activityInfo = getSuitableActivityInfo(intent)
        d { if (activityInfo != null) "Found browser (${activityInfo.packageName}, ${activityInfo.name})" else "Could not find suitable activity for : $intent" }

        // Null covers both no matching activity and every match being excluded.
        if (activityInfo == null) {
            return null
        }

        // setClassName makes the intent explicit, so it targets that one activity.
        return intent
            .setClassName(activityInfo.packageName, activityInfo.name)
            .setData(Uri.parse(url))
    }

    private fun getBrowserIntent(): Intent {
        return Intent()
            .setAction(Intent.ACTION_VIEW)
            .setData(Uri.parse(GENERIC_BROWSER_URL))
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .addCategory(Intent.CATEGORY_DEFAULT)
    }

    /**
     * maxByOrNull keeps the first element with the highest key, so order in the query result
     * breaks ties, not order in PREFERRED_PACKAGES. Example: results [an unlisted package,
     * org.mozilla.firefox, com.android.chrome] score [0, 1, 1], so Firefox is chosen. With no
     * preferred match the first remaining activity wins, and an empty list gives null.
     */
    private fun getSuitableActivityInfo(intent: Intent): ActivityInfo? {
        return queryIntentActivities(intent)
            .map { it.activityInfo }
            .filterNot { packagesToExclude.contains(it.packageName) }
            .maxByOrNull {
                if (PREFERRED_PACKAGES.contains(it.packageName)) {
                    1
                } else {
                    0
                }
            }
    }

    private fun queryIntentActivities(intent: Intent): List<ResolveInfo> {
        // From Tiramisu the flags are wrapped in ResolveInfoFlags, which takes a long; earlier
        // releases take the int directly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val flags = PackageManager.ResolveInfoFlags.of(MATCH_ALL.toLong())
            packageManager.queryIntentActivities(intent, flags)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            packageManager.queryIntentActivities(intent, MATCH_ALL)
        } else {
            @Suppress("DEPRECATION")
            packageManager.queryIntentActivities(intent, MATCH_ALL)
        }
    }

    companion object {
        private const val GENERIC_BROWSER_URL = "https://www.google.com"

        // Raw value of PackageManager.MATCH_ALL
        private const val MATCH_ALL = 0x00020000

        /**
         * Every listed package scores the same, so this order carries no priority.
         */
        private val PREFERRED_PACKAGES = listOf(
            "com.android.chrome",
            "org.mozilla.firefox",
            "com.sec.android.app.sbrowser",
            "com.brave.browser",
            "com.google.android.browser",
            "com.android.browser"
        )
    }
}
