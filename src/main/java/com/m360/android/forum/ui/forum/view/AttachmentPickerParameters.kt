/*
 * Supplies Koin injection parameters holding the given ForumFragment as their only value.
 */
package com.m360.android.forum.ui.forum.view

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class AttachmentPickerParameters(
    private val fragment: ForumFragment,
) : () -> ParametersHolder {
    override fun invoke() = parametersOf(fragment)
}
