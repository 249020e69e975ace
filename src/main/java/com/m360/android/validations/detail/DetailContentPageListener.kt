/*
 * A private function object that receives a page number and ignores it.
 */
package com.m360.android.validations.detail

private object DetailContentPageListener : (Int) -> Unit {
    override fun invoke(page: Int) = Unit
}
