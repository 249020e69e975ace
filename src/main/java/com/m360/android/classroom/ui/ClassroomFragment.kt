/*
 * Shows one classroom as a module card with an action panel and a bottom sheet for its
 * description, and reports start and add-to-calendar taps to a Listener. The model may be assigned
 * before or after the view exists. onCreateView stores the main binding. onViewCreated then
 * inflates the action panel into the card's action container, hides the sheet and binds any model
 * already held. Binding fills the card, the description text and the action panel from the current
 * model.
 */
package com.m360.android.classroom.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.m360.android.classroom.databinding.NonCourseModuleActionViewBinding
import com.m360.android.classroom.databinding.ClassroomFragmentBinding
import com.m360.mobile.design.ClassroomUiModel
import com.m360.mobile.design.ModuleUiModel
import com.m360.mobile.richtext.RichText

class ClassroomFragment : Fragment() {

    interface Listener {
        fun onStartClick(uiModel: ClassroomUiModel)
        fun onAddToCalendarClick(uiModel: ClassroomUiModel)
    }

    private lateinit var binding: ClassroomFragmentBinding
    private lateinit var actionBinding: NonCourseModuleActionViewBinding

    var listener: Listener? = null

    /**
     * Setting a model always stores it, but binds it to the views only once the main binding
     * exists. A model set earlier is bound by onViewCreated instead. Setting null keeps whatever
     * was last shown.
     */
    var uiModel: ClassroomUiModel? = null
        set(value) {
            field = value
            value?.takeIf { ::binding.isInitialized }?.let(::bindUiModel)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ClassroomFragmentBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The action panel must be inflated before any binding, because bindAction writes into it.
        addActionBinding()
        initView()
        uiModel?.let(::bindUiModel)
    }

    /**
     * The sheet starts hidden, so the description appears only after the card's description button
     * is tapped.
     */
    private fun initView(): BottomSheetBehavior<LinearLayout> = with(binding) {
        moduleView.setOnShowDescriptionButtonClick(::showDescription)
        BottomSheetBehavior.from(bottomSheet).apply {
            state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun addActionBinding() = binding.run {
        actionBinding = NonCourseModuleActionViewBinding.inflate(layoutInflater, moduleView.actionContainer, true)
    }

    private fun bindUiModel(uiModel: ClassroomUiModel) {
        binding.moduleView.bind(uiModel.toModuleViewUiModel())
        binding.descriptionView.richText = RichText("", uiModel.description.orEmpty(), null)
        bindAction(uiModel)
    }

    private fun bindAction(uiModel: ClassroomUiModel) = actionBinding.run {
        // Only the first slot feeds the panel. With no slots, the date, the address and the button
        // text are all null, and the whole panel is hidden.
        val date = uiModel.slots.firstOrNull()?.dateText
        val address = uiModel.slots.firstOrNull()?.location
        val hasDate = date != null
        val hasAddress = address != null

        root.isVisible = hasDate || hasAddress
        datesTextView.text = date
        datesTextView.isVisible = hasDate
        datesImageView.isVisible = hasDate
        addressTextView.text = address
        addressTextView.isVisible = hasAddress
        addressImageView.isVisible = hasAddress
        startButton.text = uiModel.slots.firstOrNull()?.actionText
        // The listener is read at click time, so it may be set or replaced after binding.
        startButton.setOnClickListener { listener?.onStartClick(uiModel) }
        addToCalendarButton.setOnClickListener { listener?.onAddToCalendarClick(uiModel) }
    }

    /**
     * This reads the model held at tap time and opens the sheet only when that model has a
     * description.
     */
    private fun showDescription() {
        uiModel?.description?.let {
            val behavior = BottomSheetBehavior.from(binding.bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
    }

    private fun ClassroomUiModel.toModuleViewUiModel(): ModuleUiModel.Course.Module {
        return ModuleUiModel.Course.Module(
            image = backgroundImage,
            title = title,
            author = "",
            authorsAvatars = emptyList(),
            options = emptyList(),
            hasDescription = description != null,
            unplayableMessage = unplayableMessage?.let {
                ModuleUiModel.Course.Module.UnplayableMessage(
                    title = it.title,
                    subtitle = it.explanation,
                )
            },
        )
    }

    companion object {
        /**
         * Takes no arguments, so the caller sets uiModel and listener afterwards.
         */
        fun newInstance(): ClassroomFragment = ClassroomFragment()
    }
}
