/*
 * Shows a DialogFragment through an activity's support fragment manager or a fragment's parent
 * fragment manager, tagged by default with the dialog's simple class name.
 */
package com.m360.android.util.extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun DialogFragment.show(activity: FragmentActivity, tag: String = this.javaClass.simpleName) {
    this.show(activity.supportFragmentManager, tag)
}
fun DialogFragment.show(fragment: Fragment, tag: String = this.javaClass.simpleName) {
    this.show(fragment.parentFragmentManager, tag)
}
