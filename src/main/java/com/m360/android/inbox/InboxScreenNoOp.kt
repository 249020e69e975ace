/*
 * An index-taking callback that does nothing when invoked.
 */
package com.m360.android.inbox

private val NO_OP: (Int) -> Unit = { }
