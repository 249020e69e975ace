package com.m360.android.classroom.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.m360.mobile.classroom.navigation.LocationNavigation
import com.m360.mobile.classroom.navigation.LocationNavigator

/**
 * Opens a map app at an address, or the browser at a meeting link.
 */
class ContextLocationNavigator(private val context: Context) : LocationNavigator {

    override fun navigate(navigation: LocationNavigation) {
        val uri = when (navigation) {
            is LocationNavigation.Map -> Uri.parse("geo:0,0?q=${Uri.encode(navigation.address)}")
            is LocationNavigation.WebPage -> Uri.parse(navigation.url)
        }
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
