/*
 * Lays out a login continuation screen: a back button, then a padded column with a title, a 30 dp
 * gap and the caller's content centred horizontally; the back button clears focus before calling
 * onBack after a delay.
 */
package com.m360.android.login.ui.login.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.LocalElementMargin
import com.m360.android.design.compose.theme.M360Theme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun ContinueLoginLayout(
  title: String,
  onBack: () -> Unit,
  content: @Composable ColumnScope.() -> Unit = {},
) {
  val focusManager = LocalFocusManager.current
  // This scope is bound to the composable, so a pending onBack is cancelled if the layout leaves
  // composition within the 250 ms.
  val coroutineScope = rememberCoroutineScope()
  Column {
    BackButton {
      focusManager.clearFocus()
      // Short pause after clearing focus before navigating back
      coroutineScope.launch {
        delay(250)
        onBack()
      }
    }
    Column(
      modifier = Modifier
        .padding(
          horizontal = LocalElementMargin.current,
        )
        .fillMaxWidth(),
    ) {
      TitleText(text = title)
      Spacer(modifier = Modifier.height(30.dp))
      // This column centres the content block within the padded width, while its children keep
      // start alignment unless they set their own.
      Column(
        modifier = Modifier.align(Alignment.CenterHorizontally),
      ) {
        content()
      }
    }
  }
}

@Preview
@Composable
private fun ContinueLoginLayoutPreview() =
  M360Theme {
    ContinueLoginLayout(
      title = "Title",
      onBack = {},
    )
  }
