/*
 * Holds the expiry-date step's screen state in a state flow and turns user actions into updates of
 * it. Start seeds the date and error. The edit, cancel and select handlers open or close the
 * picker, clear the error and, except for cancel, report to analytics. Create emits the currently
 * held date on a shared navigation flow from a coroutine in the UI scope the presenter delegates
 * to.
 */
package com.m360.mobile.challenge.ui.creation.expirydate.presenter

import com.m360.mobile.challenge.ui.creation.ChallengeCreationExpiryDateNavigation
import com.m360.mobile.challenge.ui.creation.expirydate.model.ChallengeCreationExpiryDateUiModel
import com.m360.mobile.challenge.ui.presenter.ChallengeAnalytics
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.formatMediumDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChallengeCreationExpiryDatePresenter(
    uiScope: CoroutineScope,
    private val analytics: ChallengeAnalytics
) : CoroutineScope by uiScope {

    /**
     * Initial state until start runs: the current time as the date, no error, picker hidden.
     */
    private val _uiModel = MutableStateFlow(
        ChallengeCreationExpiryDateUiModel(
            selectedDate = Timestamp.now(),
            selectedDateText = mapDate(Timestamp.now()),
            error = null,
            isDatePickerVisible = false
        )
    )
    val uiModel: KmpStateFlow<ChallengeCreationExpiryDateUiModel> = KmpStateFlow(_uiModel)

    /**
     * No replay or buffer is set, so an event emitted while nothing collects is lost rather than
     * kept for a later collector.
     */
    private val _expiryDateValidationNavigation = MutableSharedFlow<ChallengeCreationExpiryDateNavigation>()
    val expiryDateValidatedNavigation: KmpFlow<ChallengeCreationExpiryDateNavigation> = KmpFlow(_expiryDateValidationNavigation)

    fun start(selectedExpiryDate: Timestamp, error: String?) {
        // Picker visibility is left as it is; only the date, its text and the error are replaced.
        _uiModel.update { it.copy(selectedDate = selectedExpiryDate, selectedDateText = mapDate(selectedExpiryDate), error = error) }
    }

    fun onEditExpiryDateSelected() {
        _uiModel.update { it.copy(error = null, isDatePickerVisible = true) }
        analytics.onChallengeCreationDeadlineEdition()
    }

    fun onEditExpiryDateCancelled() {
        _uiModel.update { it.copy(error = null, isDatePickerVisible = false) }
    }

    fun onExpiryDateSelected(selectedExpiryDate: Timestamp) {
        // Positional copy in constructor order: new date, its text, error cleared, picker hidden.
        _uiModel.update { it.copy(selectedExpiryDate, mapDate(selectedExpiryDate), null, false) }
        analytics.onChallengeCreationDeadlineEdition(selectedExpiryDate)
    }

    private fun mapDate(timestamp: Timestamp): String = timestamp.formatMediumDate()

    /**
     * The date is read when the launched coroutine runs, so the latest selection is sent; the call
     * returns the launched Job.
     */
    fun onCreateChallengeSelected() = launch {
        _expiryDateValidationNavigation.emit(
            ChallengeCreationExpiryDateNavigation(_uiModel.value.selectedDate)
        )
    }
}
