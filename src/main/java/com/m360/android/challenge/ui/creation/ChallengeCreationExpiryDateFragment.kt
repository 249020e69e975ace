/*
 * Lets the user pick a challenge expiry date from a calendar in a bottom sheet, while a presenter
 * kept in a ViewModel owns the picker state. The presenter is started with the timestamp and error
 * passed to newInstance. Its uiModel flow drives setUiModel, which fills the text views and opens
 * or closes the sheet. Its validation flow is forwarded to the hosting context's Listener. Clicks
 * go to the presenter, and each calendar pick goes to both the presenter and the Listener.
 */
package com.m360.android.challenge.ui.creation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.m360.android.challenge.R
import com.m360.android.challenge.databinding.ChallengeCreationExpirydateBottomsheetBinding
import com.m360.android.challenge.databinding.ChallengeCreationExpirydateFragmentBinding
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.challenge.ui.creation.expirydate.model.ChallengeCreationExpiryDateUiModel
import com.m360.mobile.challenge.ui.creation.expirydate.presenter.ChallengeCreationExpiryDatePresenter
import com.m360.mobile.util.Timestamp
import org.joda.time.DateTime
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
import kotlin.time.Duration.Companion.days

class ChallengeCreationExpiryDateFragment : Fragment() {

    /**
     * The Koin scope builds the presenter with the ViewModel scope as its parameter.
     * startPresenter expects arguments to be set, as newInstance does. A missing date key yields a
     * Timestamp of Long.MIN_VALUE. The two trailing lambdas collect the presenter's flows into
     * this fragment.
     */
    private val presenter: ChallengeCreationExpiryDatePresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get { parametersOf(scope) } },
        startPresenter = {
            start(
                Timestamp(arguments!!.getLong(KEY_SELECTED_EXPIRYDATE, Long.MIN_VALUE)),
                arguments?.getString(KEY_ERROR),
            )
        },
        { uiModel.collect { setUiModel(it) } },
        { expiryDateValidatedNavigation.collect { setExpiryDateValidated(it.selectedExpiryDate) } },
    )

    /**
     * Holds the last model received from the presenter.
     */
    private var uiModel: ChallengeCreationExpiryDateUiModel? = null
    private lateinit var binding: ChallengeCreationExpirydateFragmentBinding
    /**
     * Non-null from the first showDatePicker until onDestroyView. A dismissed sheet keeps its
     * reference, so isShowing, not nullness, tells whether it is open.
     */
    private var bottomSheet: BottomSheetDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ChallengeCreationExpirydateFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        // The sheet is closed without telling the presenter, so its picker state is kept and the
        // next view shows the sheet again.
        bottomSheet?.setOnDismissListener(null)
        bottomSheet?.dismiss()
        bottomSheet = null
        super.onDestroyView()
    }

    private fun initViews() {
        binding.descriptionView.text = getString(
            R.string.challengeCreation_expiryDate_description,
            CHALLENGE_EXPIRY_DAYS,
        )

        binding.dateContainer.setOnClickListener {
            presenter.onEditExpiryDateSelected()
        }
        binding.createButton.setOnClickListener {
            presenter.onCreateChallengeSelected()
        }
    }

    private fun setUiModel(expiryDateUiModel: ChallengeCreationExpiryDateUiModel) {
        uiModel = expiryDateUiModel
        updateBottomSheetVisibility(expiryDateUiModel)
        binding.dateView.text = expiryDateUiModel.selectedDateText
        binding.errorView.text = expiryDateUiModel.error
        binding.errorView.isVisible = expiryDateUiModel.error != null
    }

    private fun updateBottomSheetVisibility(expiryDateUiModel: ChallengeCreationExpiryDateUiModel) {
        // Opens a sheet only when none is showing, so repeated models with the flag set don't
        // stack dialogs. Dismissing here fires the dismiss listener, which reports a cancellation
        // to the presenter.
        if (expiryDateUiModel.isDatePickerVisible && ((bottomSheet == null) || !bottomSheet!!.isShowing)) {
            showDatePicker(expiryDateUiModel.selectedDate)
        } else if (!expiryDateUiModel.isDatePickerVisible && ((bottomSheet != null) && bottomSheet!!.isShowing)) {
            bottomSheet?.dismiss()
        }
    }

    private fun showDatePicker(selectedExpiryDate: Timestamp) {
        // Without an attached context no sheet is created, and bottomSheet stays as it was.
        val context = context ?: return

        val binding = ChallengeCreationExpirydateBottomsheetBinding.inflate(layoutInflater).apply {
            // Starts the calendar on the currently selected date, in epoch milliseconds.
            calendarView.date = selectedExpiryDate.milliseconds
            calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
                onDateSelected(year, month, dayOfMonth)
            }
            // Earliest selectable date is tomorrow
            calendarView.minDate = DateTime.now().withTimeAtStartOfDay().plus(1.days.inWholeMilliseconds).millis
        }

        val dialog = BottomSheetDialog(context, R.style.Theme_MaterialComponents_Light_BottomSheetDialog).apply {
            setContentView(binding.root)
            // Any dismissal, whether by swipe, back or the code above, is reported as a
            // cancellation unless the listener was removed first.
            setOnDismissListener { presenter.onEditExpiryDateCancelled() }
            show()
        }
        bottomSheet = dialog
    }

    private fun onDateSelected(year: Int, month: Int, dayOfMonth: Int) {
        // CalendarView months are zero-based and Joda's are one-based. Picking 5 March gives month
        // 2, so withDate(year, 3, 5) at local midnight.
        val selectedDate = DateTime()
            .withTimeAtStartOfDay()
            .withDate(year, month + 1, dayOfMonth)
            .millis

        presenter.onExpiryDateSelected(Timestamp(selectedDate))

        // Only a context that implements Listener is told of the pick; otherwise only the
        // presenter hears of it.
        val listener = context as? Listener ?: return
        listener.onExpiryDateSelected(Timestamp(selectedDate))
    }

    private fun setExpiryDateValidated(selectedExpiryDate: Timestamp) {
        // Called for each validation event from the presenter, and skipped when the context is not
        // a Listener.
        val listener = context as? Listener ?: return
        listener.onExpiryDateValidated(selectedExpiryDate)
    }

    /**
     * Reverses onDateSelected's conversion: monthOfYear 3 (March) becomes 2 for CalendarView.
     */
    private fun Timestamp.toYearMonthDay(): Triple<Int, Int, Int> = DateTime(milliseconds).run {
        Triple(year, monthOfYear - 1, dayOfMonth)
    }

    companion object {
        private const val KEY_ERROR = "error"
        private const val KEY_SELECTED_EXPIRYDATE = "selectedExpiryDate"

        /**
         * Number of days filled into the description text.
         */
        private const val CHALLENGE_EXPIRY_DAYS: Int = 15

        /**
         * Stores the selection as milliseconds next to the optional error, for startPresenter to
         * read.
         */
        fun newInstance(selectedExpiryDate: Timestamp, error: String?) =
            ChallengeCreationExpiryDateFragment().apply {
                arguments = bundleOf(
                    KEY_SELECTED_EXPIRYDATE to selectedExpiryDate.milliseconds,
                    KEY_ERROR to error,
                )
            }
    }

    /**
     * Implemented by the hosting context. It gets every calendar pick and, separately, the date
     * once the presenter validates it.
     */
    interface Listener {
        fun onExpiryDateSelected(selectedExpiryDate: Timestamp)

        fun onExpiryDateValidated(selectedExpiryDate: Timestamp)
    }
}
