/*
 * Shows an area question, where the learner picks a point on an image, and sends that answer
 * through a presenter kept in a ViewModel. Arguments are stored by newInstance and read lazily,
 * giving the element id, type, mode and offline flag. The presenter's UI model is shown as one of
 * three exclusive states (content, loading or error) by toggling view visibility. Its navigation
 * events go to the navigator. Point taps and send clicks go back to the presenter.
 */
package com.m360.android.player.courseelements.ui.area.question.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.m360.android.design.AreaImageView
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.AreaQuestionFragmentBinding
import com.m360.android.util.extensions.animateVisibilityFromBottom
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.design.AreaImageUiModel
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.area.question.AreaQuestionUiModel
import com.m360.mobile.player.courseelements.ui.area.question.presenter.AreaQuestionPresenter
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class AreaQuestionFragment : Fragment() {

    private lateinit var binding: AreaQuestionFragmentBinding

    /**
     * Casting the host activity throws unless it implements CourseElementContract.Navigator, so
     * this fragment can only live in such an activity.
     */
    private val navigator by lazy { CourseElementNavigator(requireActivity() as CourseElementContract.Navigator) }

    /**
     * The NONE mode skips locking, which is enough as long as args is only read on the main
     * thread. It throws IllegalStateException when the fragment was not built through newInstance.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) {
        val arguments = arguments
        if (arguments == null || !arguments.containsKey(ARGS)) {
            throw IllegalStateException("Extra args is required")
        }
        arguments.getParcelable<CourseElementFragmentArgs>(ARGS)!!
    }

    /**
     * The first lambda gets the presenter from the Koin scope with the given coroutine scope and
     * the offline flag. The others start it with the element id, type and mode, and send its
     * uiModel and navigation flows to setUiModel and the navigator.
     */
    private val presenter: AreaQuestionPresenter by presenterInViewModel(
        { coroutineScope: CoroutineScope ->
            getKoinScope().get<AreaQuestionPresenter>(parameters = {
                parametersOf(
                    coroutineScope,
                    args.isOffline
                )
            })
        },
        { start(args.elementId, args.elementType, args.mode) },
        { uiModel.collect(::setUiModel) },
        { navigation.collect(navigator::navigate) },
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = AreaQuestionFragmentBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Only point answers reach the presenter; each tap replaces the selection through
        // onAnswerChanged.
        binding.areaImageView.setListener(object : AreaImageView.OnAnswerClickListener {
            override fun onAnswerClick(answer: AreaImageUiModel.Answer.Point) {
                presenter.onAnswerChanged(answer)
            }
        })
        binding.sendButton.setOnClickListener { presenter.onSendAnswer() }
    }

    private fun setUiModel(uiModel: AreaQuestionUiModel) {
        // The when covers all three UI model cases, and each branch sets every state view, so no
        // earlier state stays visible.
        when (uiModel) {
            is AreaQuestionUiModel.Content -> setContent(uiModel)
            AreaQuestionUiModel.Loading -> setLoading()
            is AreaQuestionUiModel.Error -> setError(uiModel)
        }
    }

    private fun setContent(uiModel: AreaQuestionUiModel.Content) {
        binding.contentView.visibility = View.VISIBLE
        binding.loader.loader.visibility = View.GONE
        binding.errorPlaceholder.visibility = View.GONE

        binding.questionView.text = uiModel.question
        binding.descriptionMediaButton.visibility =
            if (uiModel.descriptionAndMedia != null) View.VISIBLE else View.GONE
        // The non-null assertion depends on the button being hidden when descriptionAndMedia is
        // null, so it cannot be clicked then.
        binding.descriptionMediaButton.setOnClickListener {
            showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
        }

        binding.areaImageView.setAreaImage(uiModel.areaImage)

        // The send button shows only while isSendAnswerEnabled is true.
        binding.sendButton.animateVisibilityFromBottom(uiModel.isSendAnswerEnabled)
    }

    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        QuestionDescriptionDialog.newInstance(descriptionAndMedia)
            .show(parentFragmentManager, null)
    }

    private fun setLoading() {
        binding.contentView.visibility = View.GONE
        binding.loader.loader.visibility = View.VISIBLE
        binding.errorPlaceholder.visibility = View.GONE
        // The send button is hidden here and in setError, so an answer can only be sent while
        // content is shown.
        binding.sendButton.visibility = View.GONE
    }

    private fun setError(uiModel: AreaQuestionUiModel.Error) {
        binding.contentView.visibility = View.GONE
        binding.loader.loader.visibility = View.GONE
        binding.errorPlaceholder.visibility = View.VISIBLE
        binding.sendButton.visibility = View.GONE

        // The placeholder is filled from the error's own content, so the message can differ
        // between errors.
        binding.errorPlaceholder.bind(uiModel.placeholderContent)
    }

    companion object {
        private const val ARGS = "args"

        fun newInstance(args: CourseElementFragmentArgs): AreaQuestionFragment {
            val fragment = AreaQuestionFragment()
            // The args are stored under the same ARGS key that the lazy args property reads.
            fragment.arguments = bundleOf(ARGS to args)
            return fragment
        }
    }
}
