/*
 * State of the validation tab: either a list of open-question rows or the empty marker.
 */
package com.m360.mobile.validations.ui.list

sealed class ValidationTabUiModel {
    data class Content(val questions: List<OpenQuestionUiModel>) : ValidationTabUiModel()
    object Empty : ValidationTabUiModel()
}
