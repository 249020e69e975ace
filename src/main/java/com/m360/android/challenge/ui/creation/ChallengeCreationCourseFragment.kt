/*
 * Lets the user pick a course for a new challenge and reports it to the host. A presenter obtained
 * through presenterInViewModel is started with the group ids and optional course id from the
 * arguments. Its ui models drive setUiModel, and its navigation event is forwarded as
 * onCourseValidated. Search text, Next taps, retries and row taps go to the presenter, and row
 * taps also report the presenter's current selection through onCourseSelected. Host callbacks are
 * reached by casting the context to Listener.
 */
package com.m360.android.challenge.ui.creation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.challenge.R
import com.m360.android.challenge.databinding.ChallengeCreationCourseFragmentBinding
import com.m360.android.design.training.TrainingViewHolder
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.challenge.ui.creation.course.model.ChallengeCreationCourseUiModel
import com.m360.mobile.challenge.ui.creation.course.presenter.ChallengeCreationCoursePresenter
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import com.m360.mobile.util.toIds
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

/**
 * Second creation step: the course of the challenge, among those the chosen groups can play.
 */
class ChallengeCreationCourseFragment : Fragment() {

    /**
     * Implemented by the host; every call goes through context as? Listener, so a host that does
     * not implement it gets no callbacks and no error.
     */
    interface Listener {
        fun onCourseSelected(courseId: Id<Course>?)

        fun onCourseValidated(courseId: Id<Course>)

        fun onBackToGroupSelection()
    }

    /**
     * startPresenter reads both values from the arguments set by newInstance; requireArguments
     * throws if there are none, a missing group list becomes empty and a missing course id stays
     * null.
     */
    private val presenter: ChallengeCreationCoursePresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get { parametersOf(scope) } },
        startPresenter = {
            start(
                requireArguments().getStringArrayList(KEY_GROUP_IDS).orEmpty().toIds(),
                requireArguments().getString(KEY_COURSE_ID)?.toId(),
            )
        },
        bindUiModel = { uiModel.collect { setUiModel(it) } },
        bindNavigation = { courseValidatedNavigation.collect { (context as? Listener)?.onCourseValidated(it.courseId) } },
    )

    private lateinit var binding: ChallengeCreationCourseFragmentBinding
    /**
     * Created with the fragment rather than the view, so it keeps its list across view recreation
     * and is reattached in onViewCreated.
     */
    private val adapter = CourseAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChallengeCreationCourseFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        // The Editable passed in may be null, which is sent to the presenter as an empty string.
        binding.searchView.doAfterTextChanged { presenter.onSearchTextChanged(it?.toString().orEmpty()) }
        binding.nextButton.setOnClickListener { presenter.onNext() }
    }

    private fun setUiModel(uiModel: ChallengeCreationCourseUiModel) {
        // Each state shows a fixed set of views: Loading shows only the progress bar. Content
        // shows the list and search field, and enables Next only when isNextEnabled is true.
        // Failure and NoCourses show only the placeholder, with Next disabled.
        binding.progressView.isVisible = uiModel == ChallengeCreationCourseUiModel.Loading
        binding.recyclerView.isVisible = uiModel is ChallengeCreationCourseUiModel.Content
        binding.searchView.isVisible = uiModel is ChallengeCreationCourseUiModel.Content
        binding.nextButton.isEnabled = (uiModel as? ChallengeCreationCourseUiModel.Content)?.isNextEnabled == true
        binding.placeholderView.isVisible = uiModel == ChallengeCreationCourseUiModel.Failure || uiModel == ChallengeCreationCourseUiModel.NoCourses
        when (uiModel) {
            is ChallengeCreationCourseUiModel.Content -> adapter.setCourses(uiModel.courses)
            ChallengeCreationCourseUiModel.Failure -> binding.placeholderView.bind(
                ErrorUiModel(
                    icon = R.drawable.ic_placeholder_no_connection,
                    title = getString(R.string.placeholder_no_connection_title),
                    errorDescription = getString(R.string.placeholder_no_connection_description),
                    actionText = getString(R.string.retry),
                    action = { presenter.onRetry() },
                ),
            )
            // Unlike Failure, whose action retries through the presenter, this placeholder action
            // sends the user back to group selection via the host.
            ChallengeCreationCourseUiModel.NoCourses -> binding.placeholderView.bind(
                ErrorUiModel(
                    icon = R.drawable.ic_placeholder_no_content,
                    title = getString(R.string.challengeCreation_course_title),
                    errorDescription = getString(R.string.challengeCreation_course_empty),
                    actionText = getString(R.string.challengeCreation_course_changeGroups),
                    action = { (context as? Listener)?.onBackToGroupSelection() },
                ),
            )
            ChallengeCreationCourseUiModel.Loading -> Unit
        }
    }

    /**
     * The presenter updates its selection first and the listener then reads
     * presenter.selectedCourseId, which is nullable, so the host may be told null rather than the
     * clicked id.
     */
    private fun onCourseClick(courseId: Id<Course>) {
        presenter.onCourseSelectionChanged(courseId)
        (context as? Listener)?.onCourseSelected(presenter.selectedCourseId)
    }

    private inner class CourseAdapter : RecyclerView.Adapter<TrainingViewHolder>() {
        private var courses: List<ChallengeCreationCourseUiModel.Content.Course> = emptyList()

        @SuppressLint("NotifyDataSetChanged")
        fun setCourses(courses: List<ChallengeCreationCourseUiModel.Content.Course>) {
            this.courses = courses
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = courses.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingViewHolder =
            TrainingViewHolder.create(parent, TrainingViewHolder.Mode.CHALLENGE)

        override fun onBindViewHolder(holder: TrainingViewHolder, position: Int) {
            val course = courses[position]
            holder.bind(course.course)
            holder.setSelected(course.selected)
            // The listener is set on every bind so it captures the course now at this position;
            // its training id is converted to a course id.
            holder.itemView.setOnClickListener { onCourseClick(course.course.trainingId.id.toId()) }
        }
    }

    companion object {
        private const val KEY_GROUP_IDS = "groupIds"
        private const val KEY_COURSE_ID = "courseId"

        /**
         * Ids are stored as raw strings, the group ids in an ArrayList as a Bundle requires, and a
         * null course id is stored as null.
         */
        fun newInstance(groupIds: List<Id<Group>>, courseId: Id<Course>?) = ChallengeCreationCourseFragment().apply {
            arguments = bundleOf(
                KEY_GROUP_IDS to ArrayList(groupIds.map { it.raw }),
                KEY_COURSE_ID to courseId?.raw,
            )
        }
    }
}
