/*
 * Turns a path description into one flat list of mixed rows and shows it in a RecyclerView.
 * setContent builds that list, and each new list triggers a full refresh. getItemViewType maps
 * each row's class to a view type, and onCreateViewHolder builds the matching holder.
 * onBindViewHolder picks the branch by holder class and casts the row to the type that holder
 * expects. A single Listener is handed to the header, training, classroom and certificate holders.
 */
package com.m360.android.path.ui.description.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.training.TrainingViewHolder
import com.m360.android.path.R
import com.m360.android.richtext.RichTextViewOnClickListener
import com.m360.mobile.classroom.navigation.LocationNavigator
import com.m360.mobile.design.AssessmentUiModel
import com.m360.mobile.design.ClassroomUiModel
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.path.ui.description.PathDescriptionUiModel
import com.m360.mobile.richtext.RichTextUiModelMapper
import kotlin.properties.Delegates

@SuppressLint("NotifyDataSetChanged")
internal class PathDescriptionAdapter(
    val listener: Listener,
    private val richTextClickListener: RichTextViewOnClickListener,
    private val richTextUiModelMapper: RichTextUiModelMapper,
    private val context: Context,
    private val locationNavigator: LocationNavigator,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment, even of an equal list, calls notifyDataSetChanged, so every visible row is
     * rebound; no diffing is done.
     */
    private var items: List<Any> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Rows go in this order: header, requirements section, steps section, then the certificate if
     * there is one. Example: 2 requirements, 3 steps with one locked, and a certificate give 1 +
     * (1 + 2) + (1 + 4) + 1 = 10 rows.
     */
    fun setContent(content: PathDescriptionUiModel.Content) {
        this.items =
            listOf(content.header) +
                addRequiredTrainings(content.requirements) +
                flattenStepsAndStatus(content.steps) +
                listOfNotNull(content.certificate)
    }

    /**
     * With no requirements, no section title is added at all. Otherwise the title comes first,
     * followed by each requirement's training model; the Requirement wrapper itself never reaches
     * the list.
     */
    private fun addRequiredTrainings(requirements: List<PathDescriptionUiModel.Content.Requirement>): List<Any> {
        return if (requirements.isEmpty()) {
            emptyList()
        } else {
            val sectionTitle = context.getString(R.string.path_requirements_section_title)
            listOf(SectionTitle(sectionTitle)) + requirements.map { it.training }
        }
    }

    /**
     * Unlike requirements, the steps title is always emitted, even for an empty step list. A
     * locked step adds its lock row just before its own model, and listOfNotNull drops a null lock
     * text or a null model.
     */
    private fun flattenStepsAndStatus(steps: List<PathDescriptionUiModel.Content.Step>): List<Any> {
        val sectionTitle = context.getString(R.string.path_step_section_title)
        val stepAndStatus =
            steps.flatMap { step ->
                listOfNotNull(step.lockedText?.let { StepLock(it) }, step.uiModel)
            }
        return listOf(SectionTitle(sectionTitle)) + stepAndStatus
    }

    override fun getItemCount(): Int = items.size

    /**
     * The first matching branch wins. Anything that matches no branch, including plain training
     * models, gets the training view type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is PathDescriptionUiModel.Content.Header -> ITEM_VIEW_TYPE_HEADER
            is StepLock -> ITEM_VIEW_TYPE_STEP_LOCK
            is SectionTitle -> ITEM_VIEW_TYPE_SECTION_TITLE
            is String -> ITEM_VIEW_TYPE_STEP_LOCK
            is PathDescriptionUiModel.Content.Certificate -> ITEM_VIEW_TYPE_CERTIFICATE
            is ClassroomUiModel -> ITEM_VIEW_TYPE_STEP_CLASSROOM
            is AssessmentUiModel -> ITEM_VIEW_TYPE_ASSESSMENT
            is PathDescriptionUiModel.Content.Requirement -> ITEM_VIEW_TYPE_STEP_TRAINING
            else -> ITEM_VIEW_TYPE_STEP_TRAINING
        }
    }

    /**
     * Compose-backed holders each get a new ComposeView built from the parent's context. The else
     * branch covers ITEM_VIEW_TYPE_STEP_TRAINING and any other value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER ->
                PathHeaderViewHolder.create(
                    parent = parent,
                    listener = listener,
                    richTextClickListener = richTextClickListener,
                    richTextUiModelMapper = richTextUiModelMapper,
                )

            ITEM_VIEW_TYPE_CERTIFICATE ->
                CertificateViewHolder(ComposeView(parent.context)).apply { setListener(this@PathDescriptionAdapter.listener) }

            ITEM_VIEW_TYPE_STEP_CLASSROOM ->
                ClassroomViewHolder(ComposeView(parent.context)).apply { listener = this@PathDescriptionAdapter.listener }

            ITEM_VIEW_TYPE_STEP_LOCK -> StepLockViewHolder.create(parent)
            ITEM_VIEW_TYPE_ASSESSMENT -> AssessmentViewHolder(ComposeView(parent.context))
            ITEM_VIEW_TYPE_SECTION_TITLE -> PathSectionTitleViewHolder(ComposeView(parent.context))
            else -> {
                TrainingViewHolder.create(parent, TrainingViewHolder.Mode.HORIZONTAL_LITE).apply {
                    setListener(this@PathDescriptionAdapter.listener)
                }
            }
        }
    }

    /**
     * The cast in each branch relies on getItemViewType having sent the row to the holder built
     * for its class. StepLock and SectionTitle rows are unwrapped to their strings before binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PathHeaderViewHolder -> holder.bind(items[position] as PathDescriptionUiModel.Content.Header)
            is TrainingViewHolder -> holder.bind(items[position] as TrainingUiModel)
            is ClassroomViewHolder ->
                holder.bind(
                    uiModel = items[position] as ClassroomUiModel,
                    locationNavigator = locationNavigator,
                )

            is StepLockViewHolder -> holder.bind((items[position] as StepLock).lockText)
            is CertificateViewHolder ->
                holder.bind(items[position] as PathDescriptionUiModel.Content.Certificate)

            is AssessmentViewHolder -> holder.bind(items[position] as AssessmentUiModel)
            is PathSectionTitleViewHolder -> holder.bind((items[position] as SectionTitle).title)
        }
    }

    /**
     * Disposes the compositions of certificate, classroom and section-title rows when they are
     * recycled; assessment holders are not disposed here.
     */
    @SuppressLint("MissingSuperCall")
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is CertificateViewHolder) {
            holder.composeView?.disposeComposition()
        }
        if (holder is ClassroomViewHolder) {
            holder.composeView?.disposeComposition()
        }
        if (holder is PathSectionTitleViewHolder) {
            holder.composeView?.disposeComposition()
        }
    }

    /**
     * One implementation covers the callbacks of all four holder listener contracts that the
     * adapter hands out.
     */
    interface Listener :
        PathHeaderViewHolder.Listener,
        TrainingViewHolder.Listener,
        ClassroomViewHolder.Listener,
        CertificateViewHolder.Listener

    /**
     * These wrappers give section titles and lock notes, both plain strings, their own classes and
     * so their own view types.
     */
    private data class SectionTitle(val title: String)
    private data class StepLock(val lockText: String)

    companion object {
        /**
         * Only these two view-type constants are visible outside the companion.
         */
        const val ITEM_VIEW_TYPE_STEP_TRAINING = 1
        const val ITEM_VIEW_TYPE_STEP_CLASSROOM = 2
        private const val ITEM_VIEW_TYPE_HEADER = 0
        private const val ITEM_VIEW_TYPE_ASSESSMENT = 3
        private const val ITEM_VIEW_TYPE_STEP_LOCK = 4
        private const val ITEM_VIEW_TYPE_CERTIFICATE = 5
        private const val ITEM_VIEW_TYPE_SECTION_TITLE = 6
    }
}
