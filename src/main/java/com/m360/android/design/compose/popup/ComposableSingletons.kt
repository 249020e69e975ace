/*
 * Holds prebuilt composable lambdas that assemble sample Popup and UploadPopup screens. Header and
 * body lambdas of type BoxScope.() -> Unit are stored as separate fields. The Popup-building
 * lambdas then pass them by reference into Popup's header and body slots. Those references are
 * read only when a Popup lambda runs, so the object is fully initialized by then. Every button and
 * close callback here is an empty lambda, so clicks have no effect.
 */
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
internal object ComposableSingletonsPopupKt {
    /**
     * Text-only body, passed as the body slot of lambda_2.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        TextBody(text = "Lorem ipsum dolor sit amet, " +
                "consectetur adipiscing elit. Aliquam consectetur " +
                "facilisis nulla, ut ullamcorper elit laoreet a. " +
                "Cras commodo cursus arcu, id dignissim odio dapibus sit amet.")
    }
    /**
     * Popup fixed at 343dp wide with a single primary button whose accessibilityId is
     * "likeButton". It has no header and no close callback.
     */
    internal val lambda_2: @Composable  () -> Unit = {
        Popup(title = "Rate this app!",
            modifier = Modifier.width(343.dp),
            buttonList = listOf(
            PopupButton(text = "I like it", style = M360ButtonStyle.Primary, accessibilityId = "likeButton", onClick = {

            }),
        ), body = lambda_1)
    }
    /**
     * Input body whose onInput and trailing lambda are both empty, so typed text is not kept
     * anywhere. It serves as the body of lambda_4.
     */
    internal val lambda_3: @Composable BoxScope.() -> Unit = {
        InputBody(onInput = {

        }, placeholder = "Add comment") {

        }
    }
    /**
     * Same 343dp layout and button as lambda_2, with the input body in place of the text body.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Popup(title = "Rate this app!",
            modifier = Modifier.width(343.dp),
            buttonList = listOf(
                PopupButton(text = "I like it", style = M360ButtonStyle.Primary, accessibilityId = "likeButton", onClick = {

                }),
            ), body = lambda_3)
    }
    internal val lambda_5: @Composable BoxScope.() -> Unit = {
        TextBody(text = "Lorem ipsum dolor sit amet, " +
                "consectetur adipiscing elit. Aliquam consectetur " +
                "facilisis nulla, ut ullamcorper elit laoreet a. " +
                "Cras commodo cursus arcu, id dignissim odio dapibus sit amet.")
    }
    /**
     * Matches lambda_2 but also passes onCloseClick, which Popup receives even though the handler
     * does nothing.
     */
    internal val lambda_6: @Composable  () -> Unit = {
    Popup(title = "Rate this app!",
        modifier = Modifier.width(343.dp),
        buttonList = listOf(
            PopupButton(text = "I like it", style = M360ButtonStyle.Primary, accessibilityId = "likeButton", onClick = {

            }),
        ), body = lambda_5, onCloseClick = {

        })
    }
    /**
     * Icon header supplying the header slot of lambda_9.
     */
    internal val lambda_7: @Composable BoxScope.() -> Unit = {
        IconPopupHeader(icon = R.drawable.ic_bubble)
    }
    internal val lambda_8: @Composable BoxScope.() -> Unit = {
        TextBody(text = "Lorem ipsum dolor sit amet, " +
                "consectetur adipiscing elit. Aliquam consectetur " +
                "facilisis nulla, ut ullamcorper elit laoreet a. " +
                "Cras commodo cursus arcu, id dignissim odio dapibus sit amet.")
    }
    /**
     * Unlike the other Popup lambdas, this one uses an existing buttonList value rather than
     * building a list inline. It is 600dp wide and fills both the header (lambda_7) and body
     * (lambda_8) slots.
     */
    internal val lambda_9: @Composable () -> Unit = {
        Popup(title = "Rate this app!",
            modifier = Modifier.width(600.dp),
            buttonList = buttonList,
            onCloseClick = {

            },
            header = lambda_7,
            body = lambda_8)
    }
    internal val lambda_10: @Composable BoxScope.() -> Unit = {
        IconPopupHeader(icon = R.drawable.ic_upload)
    }
    /**
     * Progress body with a fixed value of 0.6f, used by lambda_12.
     */
    internal val lambda_11: @Composable BoxScope.() -> Unit = {
        ProgressBody(progress = 0.6f)
    }
    /**
     * Upload-style Popup with an icon header and a progress body. Its single secondary button,
     * "cancelButton", does nothing when clicked.
     */
    internal val lambda_12: @Composable  () -> Unit = {
        Popup(title = "Uploading...",
            modifier = Modifier.width(600.dp),
            buttonList = listOf(
                PopupButton(text = "Cancel", style = M360ButtonStyle.Secondary, accessibilityId = "cancelButton", onClick = {

                }),
            ), header = lambda_10, body = lambda_11)
    }

}

// Shared composable lambdas used by the UploadPopup layouts.
internal object ComposableSingletonsUploadPopupKt {
    /**
     * Upload icon header with startColor and endColor both set to Color.White.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = {

        IconPopupHeader(
            icon = R.drawable.ic_upload, startColor = Color.White,
            endColor = Color.White)
    }
    /**
     * UploadPopup shown at a fixed progressState of 0.80f, with an empty button callback.
     */
    internal val lambda_2: @Composable () -> Unit = {
        UploadPopup(
            text = "La team mobile vers l'infini et au dela",
            progressState = 0.80f,
            buttonText = "Cancel",
            buttonAccessibilityId = "cancelButton",
            onButtonClick = {

            }
        )
    }

}
