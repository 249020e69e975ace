/*
 * A private parameterless function object whose invocation does nothing.
 */
package com.m360.android.validations.detail

private object DetailContentNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
