/*
 * Screen state for the expiry-date step: chosen date, its formatted text, optional error and
 * picker visibility.
 */
package com.m360.mobile.challenge.ui.creation.expirydate.model

import com.m360.mobile.util.Timestamp

data class ChallengeCreationExpiryDateUiModel(
    val selectedDate: Timestamp,
    val selectedDateText: String,
    val error: String?,
    val isDatePickerVisible: Boolean
)
