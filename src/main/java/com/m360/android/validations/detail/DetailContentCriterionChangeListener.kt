/*
 * A private function object that accepts an index and a criterion, ignores both and returns Unit.
 */
package com.m360.android.validations.detail

import com.m360.mobile.validations.ui.correction.StarRatingUiModel

private object DetailContentCriterionChangeListener : (Int, StarRatingUiModel.CriterionUiModel) -> Unit {
    override fun invoke(index: Int, criterion: StarRatingUiModel.CriterionUiModel) = Unit
}
