/*
 * Runs a multi-step challenge creation flow driven by a presenter held in a view model. Each UI
 * model the presenter emits either swaps the step fragment in one container and updates the
 * progress header, shows the creating overlay, or closes the activity. The group, course and
 * expiry date fragments report selections and validations through listener interfaces, and the
 * activity passes each one unchanged to the presenter. The header back button, the course step's
 * back action and system back all go to the presenter's onBack. The optional group id from the
 * launching intent is read lazily and passed to the presenter's start.
 */
package com.m360.android.challenge.ui.creation

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.m360.android.challenge.R
import com.m360.android.challenge.databinding.ChallengeCreationActivityBinding
import com.m360.android.util.extensions.currentLocale
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.challenge.ui.creation.main.model.ChallengeCreationUiModel
import com.m360.mobile.challenge.ui.creation.main.presenter.ChallengeCreationPresenter
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toId
import java.text.NumberFormat
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class ChallengeCreationActivity :
    AppCompatActivity(),
    ChallengeCreationGroupsFragment.Listener,
    ChallengeCreationCourseFragment.Listener,
    ChallengeCreationExpiryDateFragment.Listener {

    companion object {
        private const val EXTRA_GROUP_ID = "groupId"

        /**
         * A null groupId is still stored under the key, and the activity then reads it back as
         * null.
         */
        fun createIntent(context: Context, groupId: String?): Intent =
            Intent(context, ChallengeCreationActivity::class.java)
                .putExtra(EXTRA_GROUP_ID, groupId)
    }

    private lateinit var binding: ChallengeCreationActivityBinding

    /**
     * The value is read on first use, once the intent is attached. NONE skips locking, so the
     * value must be read from a single thread. It is null both when the key is absent and when it
     * was stored with a null value.
     */
    private val groupId: String? by lazy(LazyThreadSafetyMode.NONE) { if (intent.hasExtra(EXTRA_GROUP_ID)) intent.getStringExtra(EXTRA_GROUP_ID) else null }

    // The presenter lives in a view model; its UI model is collected while the activity is bound.
    private val presenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<ChallengeCreationPresenter> { parametersOf(scope) } },
        startPresenter = { start(groupId?.toId()) },
        bindUiModel = { uiModel.collect(::setUiModel) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before initView runs, because reading a lateinit property
        // before assignment throws.
        binding = ChallengeCreationActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        binding.header.backButton.setOnClickListener {
            presenter.onBack()
        }
    }

    /**
     * Each emitted state replaces the previous screen. Finished closes the activity instead of
     * rendering anything.
     */
    private fun setUiModel(creationUiModel: ChallengeCreationUiModel) {
        when (creationUiModel) {
            is ChallengeCreationUiModel.GroupsSelection -> showGroupsSelection(creationUiModel)
            is ChallengeCreationUiModel.CourseSelection -> showCourseSelection(creationUiModel)
            is ChallengeCreationUiModel.ExpiryDateSelection -> showExpiryDateSelection(
                creationUiModel
            )
            ChallengeCreationUiModel.Creating -> showCreating()
            ChallengeCreationUiModel.Finished -> finish()
        }
    }

    private fun showGroupsSelection(uiModel: ChallengeCreationUiModel.GroupsSelection) {
        bindHeader(
            uiModel,
            R.string.challengeCreation_group_title,
            R.string.challengeCreation_group_subtitle
        )
        // Replace rather than add keeps a single step fragment in the container. The new instance
        // receives the current selection so the step reopens with it.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                ChallengeCreationGroupsFragment.newInstance(uiModel.selectedGroupIds)
            ).commit()
        // This hides the overlay in case an earlier Creating state made it visible.
        binding.creatingView.visibility = View.GONE
    }

    private fun showCourseSelection(uiModel: ChallengeCreationUiModel.CourseSelection) {
        bindHeader(
            uiModel,
            R.string.challengeCreation_course_title,
            R.string.challengeCreation_course_subtitle
        )
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                ChallengeCreationCourseFragment.newInstance(
                    uiModel.selectedGroupIds,
                    uiModel.selectedCourseId
                )
            ).commit()
        binding.creatingView.visibility = View.GONE
    }

    private fun showExpiryDateSelection(uiModel: ChallengeCreationUiModel.ExpiryDateSelection) {
        bindHeader(
            uiModel,
            R.string.challengeCreation_expiryDate_title,
            R.string.challengeCreation_expiryDate_subtitle
        )
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                ChallengeCreationExpiryDateFragment.newInstance(
                    uiModel.selectedExpiryDate,
                    uiModel.error
                )
            ).commit()
        binding.creatingView.visibility = View.GONE
    }

    private fun bindHeader(
        uiModel: ChallengeCreationUiModel,
        titleResId: Int,
        subtitleResId: Int
    ) {
        binding.header.apply {
            // Step numbers are formatted in the configuration locale, so step 2 of 3 shows as
            // "2/3" in the locale's digits.
            val numberFormat =
                NumberFormat.getInstance(resources.configuration.currentLocale)
            progressTextView.text =
                "${numberFormat.format(uiModel.stepIndex)}/${numberFormat.format(uiModel.stepCount)}"
            titleView.setText(titleResId)
            subtitleView.setText(subtitleResId)
            // The progress bar animates from its current value to an integer percentage. For
            // example, step 2 of 3 gives 200 / 3 = 66. stepCount must be nonzero for this
            // division.
            ObjectAnimator.ofInt(
                progressBar,
                "progress",
                uiModel.stepIndex * 100 / uiModel.stepCount
            )
                .start()
        }
    }

    /**
     * The overlay is shown over the current fragment, which stays in the container.
     */
    private fun showCreating() {
        binding.creatingView.visibility = View.VISIBLE
    }

    /**
     * This and the callbacks below forward fragment events unchanged, so the presenter decides the
     * next state.
     */
    override fun onGroupsSelected(groupIds: List<Id<Group>>) {
        presenter.onGroupsSelected(groupIds)
    }

    override fun onGroupsValidated(groupIds: List<Id<Group>>) {
        presenter.onGroupsValidated(groupIds)
    }

    override fun onCourseSelected(courseId: Id<Course>?) {
        presenter.onCourseSelected(courseId)
    }

    override fun onCourseValidated(courseId: Id<Course>) {
        presenter.onCourseValidated(courseId)
    }

    /**
     * Going back from the course step uses the same presenter onBack as the header button.
     */
    override fun onBackToGroupSelection() {
        presenter.onBack()
    }

    override fun onExpiryDateSelected(selectedExpiryDate: Timestamp) {
        presenter.onExpiryDateSelected(selectedExpiryDate)
    }

    override fun onExpiryDateValidated(selectedExpiryDate: Timestamp) {
        presenter.onExpiryDateValidated(selectedExpiryDate)
    }

    /**
     * super is not called, so system back does not finish the activity directly. The screen closes
     * when the presenter emits Finished.
     */
    override fun onBackPressed() {
        presenter.onBack()
    }
}
