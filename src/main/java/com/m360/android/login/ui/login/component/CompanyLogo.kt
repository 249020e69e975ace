/*
 * Shows the login screen's company logo, choosing its rendering by mode. At runtime it inflates an
 * XML layout inside an AndroidView, while in preview or inspection mode it builds a Compose layout
 * instead. The Compose layout reads the logo size from dimension resources, converts it to dp, and
 * frames the image with fixed spacers above and below.
 */
package com.m360.android.login.ui.login.component

import android.view.LayoutInflater
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.m360.android.login.R

@Composable
fun CompanyLogo() {
    // True only while a preview or inspection tool renders the composable, so real screens always
    // take the inflated-layout branch.
    if (LocalInspectionMode.current) {
        // Use Jetpack Compose version for preview
        CompanyLogoCompose()
    } else {
        // Use AndroidView with inflated layout at runtime
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context).inflate(R.layout.partial_auth_v2_logo, null)
            }
        )
    }
}

@Composable
private fun CompanyLogoCompose() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // getDimension returns pixels for the current density, so toDp converts back; for example,
        // 240 px at density 2 gives 120.dp.
        val systemWidth = LocalContext.current.resources.getDimension(R.dimen.login_360logo_width)
        val systemHeight = LocalContext.current.resources.getDimension(R.dimen.login_360logo_height)
        val logoWidth = with(LocalDensity.current) { systemWidth.toDp() }
        val logoHeight = with(LocalDensity.current) { systemHeight.toDp() }
        
        Spacer(modifier = Modifier.height(32.dp))
        
        // A null content description leaves the logo unannounced by accessibility services.
        Image(
            painter = painterResource(id = R.drawable.ic_splash_logo),
            contentDescription = null,
            modifier = Modifier
                .width(logoWidth)
                .height(logoHeight),
        )
        
        Spacer(modifier = Modifier.height(88.dp))
    }
}
