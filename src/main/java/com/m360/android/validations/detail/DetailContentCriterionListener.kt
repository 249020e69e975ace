/*
 * A private function object that takes a string key and a criterion and does nothing with either.
 */
package com.m360.android.validations.detail

import com.m360.mobile.validations.ui.correction.StarRatingUiModel

private object DetailContentCriterionListener : (String, StarRatingUiModel.CriterionUiModel) -> Unit {
    override fun invoke(key: String, criterion: StarRatingUiModel.CriterionUiModel) = Unit
}
