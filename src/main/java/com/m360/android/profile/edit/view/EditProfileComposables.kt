/*
 * Holds the composable content the edit-profile screen uses for its picture-change icons, back
 * arrow and unsaved-changes message. Each entry is an internal var, so any code in the module can
 * replace it.
 */
package com.m360.android.profile.edit.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.m360.android.design.compose.autoMirrored
import com.m360.android.design.compose.popup.TextBody

object EditProfileComposables {
    /**
     * The content description is a literal string, not a string resource.
     */
    internal var changeBannerIcon: @Composable () -> Unit = {
        Image(painterResource(com.m360.android.profile.R.drawable.ic_add_picture), contentDescription = "Change user banner")
    }

    /**
     * Same content as changeBannerIcon, kept as a separate instance.
     */
    internal var changePortraitIcon: @Composable () -> Unit = {
        Image(painterResource(com.m360.android.profile.R.drawable.ic_add_picture), contentDescription = "Change user banner")
    }

    /**
     * White back arrow whose label comes from the back string resource.
     */
    internal var backIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(com.m360.android.profile.R.string.back), modifier = Modifier.autoMirrored(), tint = Color.White)
    }

    /**
     * The BoxScope receiver means this can only be invoked inside a Box content block.
     */
    internal var unsavedChangesBody: @Composable BoxScope.() -> Unit = {
        TextBody(stringResource(com.m360.android.profile.R.string.unsaved_change_message))
    }
}
