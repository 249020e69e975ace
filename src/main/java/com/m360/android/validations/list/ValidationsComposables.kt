/*
 * Holds stored composable lambdas: a tinted filter icon, and two ValidationsPage renderings with
 * fixed state, one loading and one with content. Each page lambda passes a remembered mutable
 * state holding a ValidationsUiModel, followed by six empty lambdas for its remaining parameters.
 * None of these lambdas writes to the state, so interacting with the rendered page never changes
 * the model it shows.
 */
package com.m360.android.validations.list

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.validations.R
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.util.Id
import com.m360.mobile.validations.ui.list.OpenQuestionUiModel
import com.m360.mobile.validations.ui.list.Tab
import com.m360.mobile.validations.ui.list.ValidationTabUiModel
import com.m360.mobile.validations.ui.list.ValidationsUiModel

object ValidationsComposables {
    /**
     * The icon's content description comes from the filters title string resource, so
     * accessibility services announce it with the same text as the filters title. Its tint is
     * taken from the theme's onBackgroundSilver color.
     */
    @Suppress("TestFunctionName", "ktlint:standard:function-naming")
    internal val filterIcon: @Composable (() -> Unit) = {
        Icon(
            painterResource(R.drawable.ic_filter),
            contentDescription = stringResource(R.string.filters_title),
            tint = M360Theme.colors.onBackgroundSilver,
        )
    }

    /**
     * The remember call keeps one state object across recompositions. Nothing assigns a new value
     * to it, so the page always receives ValidationsUiModel.Loading.
     */
    @Suppress("TestFunctionName", "ktlint:standard:function-naming")
    internal val `lambda-2`: @Composable (() -> Unit) = {
        ValidationsPage(
            remember { mutableStateOf(ValidationsUiModel.Loading) },
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Builds the content case. The pending tab holds exactly one question, the done tab is Empty,
     * isRefreshing is false, and activeTab is PENDING, which is the tab that holds that question.
     */
    @Suppress("TestFunctionName", "ktlint:standard:function-naming")
    internal val `lambda-3`: @Composable (() -> Unit) = {
        ValidationsPage(
            remember {
                // The question's portrait wraps media content whose remote and local sources are
                // both null, so it carries only the user id and no image source.
                mutableStateOf(
                    ValidationsUiModel.Content(
                        pending =
                            ValidationTabUiModel.Content(
                                questions =
                                    listOf(
                                        OpenQuestionUiModel(
                                            elementId = "elementId",
                                            title = "DONE Question title",
                                            userName = "Pedro",
                                            userImage =
                                                UserPortrait(
                                                    MediaContent(
                                                        id = Id<Any>("userId"),
                                                        remote = null,
                                                        local = null,
                                                    ),
                                                ),
                                        ),
                                    ),
                            ),
                        done = ValidationTabUiModel.Empty,
                        isRefreshing = false,
                        activeTab = Tab.PENDING,
                    ),
                )
            },
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}
