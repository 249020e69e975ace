/*
 * Holds composable lambdas for the group drawer. A themed placeholder text and a search icon serve
 * the search field, and two GroupCell instances with no group differ only in their boolean flag.
 */
package com.m360.android.navigation.home

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.m360.android.R
import com.m360.android.design.compose.theme.M360Theme

/**
 * Shared composable lambdas of the group drawer.
 */
object ComposableSingletonsHomeGroupDrawerKt
{
	// Placeholder of the group search field
	internal val lambda_1 : @Composable () -> Unit = {
		Text(stringResource(R.string.group_search), color = M360Theme.colors.onBackgroundSilver, style = M360Theme.typography.bodyRegular)
	}

	// Passing null as the content description leaves the icon without one.
	internal val lambda_2 : @Composable () -> Unit = { Icon(Icons.Filled.Search, null) }

	internal val lambda_3 : @Composable () -> Unit = {
		GroupCell(null, false)
	}

	internal val lambda_4 : @Composable () -> Unit = {
		GroupCell(null, true)
	}
}
