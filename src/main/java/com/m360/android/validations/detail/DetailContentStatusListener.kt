/*
 * A private function object that takes a submission status and discards it, returning Unit.
 */
package com.m360.android.validations.detail

import com.m360.mobile.validations.core.entity.Submission

private object DetailContentStatusListener : (Submission.Status) -> Unit {
    override fun invoke(status: Submission.Status) = Unit
}
