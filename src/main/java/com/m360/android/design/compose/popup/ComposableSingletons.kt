package com.m360.android.design.compose.popup

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.m360.android.design.R
import com.m360.android.design.compose.M360ButtonStyle

// Shared composable lambdas used by the Popup layouts.
internal object `ComposableSingletons$PopupKt` {
    /**
     * Body slot for the first popup: a BoxScope lambda, so TextBody is laid out inside the popup's
     * body box.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        TextBody(linkLabel = "Lorem ipsum dolor sit amet, " +
                "consectetur adipiscing elit. Aliquam consectetur " +
                "facilisis nulla, ut ullamcorper elit laoreet a. " +
                "Cras commodo cursus arcu, id dignissim odio dapibus sit amet.")
    }
    /**
     * Fixed 343.dp width with one primary button; "likeButton" is passed as the button's container
     * value.
     */
    internal val lambda_2: @Composable  () -> Unit = {
        Popup(title = "Rate this app!",
            container = Modifier.width(343.dp),
            buttons = listOf(
            PopupButton(label = "I like it", style = M360ButtonStyle.Primary, container = "likeButton", action = {

            }),
        ), body = lambda_1)
    }
    /**
     * Both the action and the trailing lambda are empty, so typing or submitting here has no
     * effect.
     */
    internal val lambda_3: @Composable BoxScope.() -> Unit = {
        InputBody(action = {

        }, placeholder = "Add comment") {

        }
    }
    /**
     * Same title, width and button as lambda_2; only the body differs, with an input field in
     * place of text.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Popup(title = "Rate this app!",
            container = Modifier.width(343.dp),
            buttons = listOf(
                PopupButton(label = "I like it", style = M360ButtonStyle.Primary, container = "likeButton", action = {

                }),
            ), body = lambda_3)
    }
    internal val lambda_5: @Composable BoxScope.() -> Unit = {
        TextBody(linkLabel = "Lorem ipsum dolor sit amet, " +
                "consectetur adipiscing elit. Aliquam consectetur " +
                "facilisis nulla, ut ullamcorper elit laoreet a. " +
                "Cras commodo cursus arcu, id dignissim odio dapibus sit amet.")
    }
    /**
     * Passing an empty menu lambda is what sets this popup apart from lambda_2, which leaves menu
     * at its default.
     */
    internal val lambda_6: @Composable  () -> Unit = {
    Popup(title = "Rate this app!",
        container = Modifier.width(343.dp),
        buttons = listOf(
            PopupButton(label = "I like it", style = M360ButtonStyle.Primary, container = "likeButton", action = {

            }),
        ), body = lambda_5, menu = {

        })
    }
    internal val lambda_7: @Composable BoxScope.() -> Unit = {
        IconPopupHeader(resId = R.drawable.ic_bubble)
    }
    internal val lambda_8: @Composable BoxScope.() -> Unit = {
        TextBody(linkLabel = "Lorem ipsum dolor sit amet, " +
                "consectetur adipiscing elit. Aliquam consectetur " +
                "facilisis nulla, ut ullamcorper elit laoreet a. " +
                "Cras commodo cursus arcu, id dignissim odio dapibus sit amet.")
    }
    /**
     * Wider 600.dp popup that fills the header, body and menu slots; buttons come from buttonList,
     * not an inline list.
     */
    internal val lambda_9: @Composable () -> Unit = {
        Popup(title = "Rate this app!",
            container = Modifier.width(600.dp),
            buttons = buttonList,
            menu = {

            },
            header = lambda_7,
            body = lambda_8)
    }
    internal val lambda_10: @Composable BoxScope.() -> Unit = {
        IconPopupHeader(resId = R.drawable.ic_upload)
    }
    /**
     * progress is a fraction, so 0.6f means sixty percent.
     */
    internal val lambda_11: @Composable BoxScope.() -> Unit = {
        ProgressBody(progress = 0.6f)
    }
    /**
     * A single secondary "Cancel" button whose action does nothing, so tapping it does not stop
     * the progress.
     */
    internal val lambda_12: @Composable  () -> Unit = {
        Popup(title = "Uploading...",
            container = Modifier.width(600.dp),
            buttons = listOf(
                PopupButton(label = "Cancel", style = M360ButtonStyle.Secondary, container = "cancelButton", action = {

                }),
            ), header = lambda_10, body = lambda_11)
    }

}

// Shared composable lambdas used by the UploadPopup layouts.
internal object `ComposableSingletons$UploadPopupKt` {
    internal val lambda_1: @Composable BoxScope.() -> Unit = {

        IconPopupHeader(
            resId = R.drawable.ic_upload, foreground = Color.White,
            background = Color.White)
    }
    /**
     * progress 0.80f stands for eighty percent; cancelAction is empty, so Cancel only renders.
     */
    internal val lambda_2: @Composable () -> Unit = {
        UploadPopup(
            mission = "La team mobile vers l'infini et au dela",
            progress = 0.80f,
            cancel = "Cancel",
            container = "cancelButton",
            cancelAction = {

            }
        )
    }

}
