/*
 * Holds composable lambdas for the home top bar. One is a menu icon. Another is a column that
 * keeps its own title and drawer flag in remembered state, passes them to HomeTopBar, and lets two
 * buttons flip them. A third lambda hosts that column inside a Surface.
 */
package com.m360.android.navigation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.m360.android.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle

/**
 * Shared composable lambdas of the home screen.
 */
object ComposableSingletonsHomeActivityKt
{
	// Menu icon of the top bar
	internal val lambda_1 : @Composable () -> Unit = {
		Icon(painterResource(R.drawable.ic_menu), stringResource(R.string.groups))
	}

	// Top bar with buttons toggling its title and its drawer state
	internal val lambda_2 : @Composable () -> Unit = {
		Column(Modifier, Arrangement.Top, Alignment.Start)
		{
			// Both states are remembered, so they survive recomposition of this lambda. Each
			// button click writes one of them, which recomposes HomeTopBar with the new value.
			val title = remember { mutableStateOf("Title") }
			val isGroupDrawerOpened = remember { mutableStateOf(false) }

			// Only the title and drawer flag change here. The id is fixed and both callbacks do
			// nothing, so taps inside the bar itself change no state.
			HomeTopBar(title.value, "id", null, null, isGroupDrawerOpened.value, {}, {})

			Row(Modifier.fillMaxWidth().padding(horizontal = 48.dp, vertical = 16.dp), Arrangement.SpaceEvenly)
			{
				M360Button({ isGroupDrawerOpened.value = isGroupDrawerOpened.value.not() }, "Menu", M360ButtonStyle.Secondary)
				// Toggles between two strings: "Title" becomes "Hello there", and any other value
				// goes back to "Title".
				M360Button({ title.value = if (title.value == "Title") "Hello there" else "Title" }, "Title", M360ButtonStyle.Secondary)
			}
		}
	}

	internal val lambda_3 : @Composable () -> Unit = { Surface(content = lambda_2) }
}
