/*
 * A private function object that receives a text string and does nothing.
 */
package com.m360.android.validations.detail

private object DetailContentTextListener : (String) -> Unit {
    override fun invoke(text: String) = Unit
}
