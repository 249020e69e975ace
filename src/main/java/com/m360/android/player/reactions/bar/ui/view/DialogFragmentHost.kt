package com.m360.android.player.reactions.bar.ui.view

import androidx.fragment.app.DialogFragment

/**
 * A screen able to show the dialogs the reactions bar opens (comment box, reactions summary).
 */
interface DialogFragmentHost {
    fun show(dialogFragment: DialogFragment)
}
