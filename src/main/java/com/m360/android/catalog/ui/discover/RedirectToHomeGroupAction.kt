/*
 * Supplies a redirect action that does nothing when invoked.
 */
package com.m360.android.catalog.ui.discover

internal object RedirectToHomeGroupAction : () -> Unit {
    override fun invoke() = Unit
}
