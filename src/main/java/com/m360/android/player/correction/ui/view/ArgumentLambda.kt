/*
 * Supplies a fragment's required string argument on demand, and throws IllegalStateException
 * naming the key when the arguments lack it.
 */
package com.m360.android.player.correction.ui.view

import androidx.fragment.app.Fragment

internal class ArgumentLambda(private val fragment: Fragment, private val key: String) : () -> String {

    override fun invoke(): String {
        if (fragment.arguments?.containsKey(key) != true) error("Extra $key is required")
        return fragment.arguments?.getString(key) as String
    }
}
