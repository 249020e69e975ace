/*
 * Holds one row of the corrections list: the question title, the corrector's name and portrait,
 * and an optional result icon and colour.
 */
package com.m360.mobile.validations.ui.list

import com.m360.mobile.design.M360Color
import com.m360.mobile.util.ui.Image

data class OpenQuestionUiModel(
    val elementId: String,
    val userName: String,
    val userImage: Image,
    val title: String,
    val resultIcon: Int? = null,
    val resultIconColor: M360Color? = null,
)
