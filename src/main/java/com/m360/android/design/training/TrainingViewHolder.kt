/*
 * Fills a card from a TrainingUiModel in one of three layouts picked by its Mode. bind and
 * setSelected both set the card's opacity to the lower of the locked level and the selection
 * level, and selectionAlpha carries the last selection through later binds. A click on the card
 * reports the training last bound to the listener.
 */
package com.m360.android.design.training

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.training.TrainingProgressView
import com.m360.android.design.toColorInt
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.util.ui.setImage

/**
 * A training card (course, program session or path). The [Mode] sets the card's layout: a row
 * with the image on the side (HORIZONTAL, HORIZONTAL_LITE, CHALLENGE) or a card with the image on
 * top (SMALL, MEDIUM, BIG, BIG_LIST).
 */
class TrainingViewHolder(
    itemView: View,
    val mode: Mode,
) : RecyclerView.ViewHolder(itemView) {

    enum class Mode {
        CHALLENGE,
        HORIZONTAL,
        HORIZONTAL_LITE,
        SMALL,
        MEDIUM,
        BIG,
        BIG_LIST,
    }

    interface Listener {
        fun onTrainingClick(trainingUiModel: TrainingUiModel)
    }

    /**
     * Renamed on the JVM so its setter does not clash with setListener below.
     */
    @set:JvmName("updateListener")
    var listener: Listener? = null

    private val imageView: ImageView = itemView.findViewById(R.id.trainingImage)
    private val accentView: View = itemView.findViewById(R.id.trainingAccent)
    private val authorView: TextView = itemView.findViewById(R.id.trainingAuthor)
    private val titleView: TextView = itemView.findViewById(R.id.trainingTitle)
    private val durationView: TextView = itemView.findViewById(R.id.trainingDuration)
    private val progressView: ComposeView = itemView.findViewById(R.id.trainingProgress)

    /**
     * Null until the first bind, so a click before it reports nothing.
     */
    private var training: TrainingUiModel? = null
    private var selectionAlpha = 1f

    init {
        // Reads training at click time, so after a rebind the click reports the new training.
        itemView.setOnClickListener { training?.let { listener?.onTrainingClick(it) } }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun bind(training: TrainingUiModel) {
        this.training = training
        imageView.setImage(training.trainingImage)
        accentView.setBackgroundColor(training.accent.toColorInt(itemView.context))
        authorView.text = training.author
        // HORIZONTAL_LITE never shows the author; the other modes hide it only when it is empty.
        authorView.isVisible = mode != Mode.HORIZONTAL_LITE && training.author.isNotEmpty()
        titleView.text = training.title
        durationView.text = training.duration
        durationView.isVisible = training.duration != null
        // Locked trainings are shown but greyed out.
        itemView.alpha = minOf(if (training.isLocked) LOCKED_ALPHA else 1f, selectionAlpha)
        val progress = training.progress
        progressView.isVisible = progress != null
        if (progress != null) {
            // Composed only when there is progress; otherwise the old content stays but is hidden.
            progressView.setContent { M360Theme { TrainingProgressView(progress) } }
        }
    }

    /**
     * In a pager, the card in the middle is the selected one: the others are dimmed.
     */
    fun setSelected(selected: Boolean) {
        itemView.isSelected = selected
        selectionAlpha = if (selected) 1f else UNSELECTED_ALPHA
        // For example, a locked card that is not selected gets min(0.5, 0.6) = 0.5, an unlocked
        // one gets 0.6, and a selected card gets 1 or 0.5 depending on its lock.
        itemView.alpha = minOf(if (training?.isLocked == true) LOCKED_ALPHA else 1f, selectionAlpha)
    }

    companion object {
        private const val LOCKED_ALPHA = 0.5f
        private const val UNSELECTED_ALPHA = 0.6f

        fun create(parent: ViewGroup, mode: Mode): TrainingViewHolder {
            // Inflated against the parent for its layout params, not attached.
            val view = LayoutInflater.from(parent.context).inflate(mode.layout, parent, false)
            return TrainingViewHolder(view, mode)
        }

        /**
         * Internal so that TrainingLoadingViewHolder inflates the same layouts; CHALLENGE,
         * HORIZONTAL and HORIZONTAL_LITE share one, as do SMALL and MEDIUM, and BIG and BIG_LIST.
         */
        internal val Mode.layout: Int
            get() = when (this) {
                Mode.CHALLENGE, Mode.HORIZONTAL, Mode.HORIZONTAL_LITE -> R.layout.view_training_horizontal
                Mode.SMALL, Mode.MEDIUM -> R.layout.view_training_medium
                Mode.BIG, Mode.BIG_LIST -> R.layout.view_training_big
            }
    }
}
