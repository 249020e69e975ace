/*
 * Holds ready-made composable lambdas for previewing the password input and the text-aligned row,
 * kept as object fields so each one is created once and then reused. In InputPasswordFieldKt,
 * `lambda-1` builds a padded, centred column of password fields and `lambda-2` places that column
 * on a Surface. TextAlignedRowKt supplies the row's sample text for a given style and a
 * checked-change handler that does nothing.
 */
package com.m360.android.login.ui.login.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme

internal object ComposableSingletonsComponent {

    internal object InputPasswordFieldKt {
        // Preview content: the password field in its default, disabled and error states
        internal val `lambda-1`: @Composable () -> Unit = {
            Column(
                modifier = Modifier.padding(8.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                // Leaves isEnabled and isError at their defaults, giving the normal state to
                // compare the other three against.
                InputPassword(
                    label = "Password",
                    value = "password",
                    onValueChange = {},
                    onNext = {},
                    onDone = {},
                )
                InputPassword(
                    label = "Password",
                    value = "password",
                    onValueChange = {},
                    onNext = {},
                    onDone = {},
                    isEnabled = false,
                )
                InputPassword(
                    label = "Password",
                    value = "password",
                    onValueChange = {},
                    onNext = {},
                    onDone = {},
                    isError = true,
                    error = "Passwords are the same",
                )
                // Sets the error flag but passes no error text, unlike the field above.
                InputPassword(
                    label = "Password",
                    value = "password",
                    onValueChange = {},
                    onNext = {},
                    onDone = {},
                    isError = true,
                )
            }
        }

        /**
         * Reads `lambda-1` only when it runs, so the column is drawn on the Surface's default
         * surface colour.
         */
        internal val `lambda-2`: @Composable () -> Unit = {
            Surface(content = `lambda-1`)
        }
    }

    internal object TextAlignedRowKt {
        // Multi-line sample text shown next to the aligned checkbox
        internal fun text(style: TextStyle): @Composable RowScope.() -> Unit = {
            Text(
                text = "Hello, this is a very long text that may take multiple lines. Yet the checkbox is always aligned with the first line.",
                modifier = Modifier,
                color = M360Theme.colors.foregroundNeutralRegular,
                style = style,
            )
        }

        /**
         * Drops the new checked value, so nothing here stores whether the box is checked.
         */
        internal val onCheckedChange: (Boolean) -> Unit = {}
    }
}
