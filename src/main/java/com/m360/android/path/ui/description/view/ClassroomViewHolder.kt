/*
 * Binds a classroom item in a RecyclerView to a Compose `ClassroomView`. `bind` maps the shared
 * design model into the classroom UI types. Each slot is turned into a `Slot` with an icon, a
 * hyperlink flag and an action state. RSVP answers are wrapped in an `RSVP` object whose yes and
 * no callbacks report the selected slot. All clicks go to an optional `Listener` that the adapter
 * supplies.
 */
package com.m360.android.path.ui.description.view

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.classroom.ui.view.ClassroomView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.classroom.core.entity.Classroom
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.classroom.navigation.LocationNavigator
import com.m360.mobile.classroom.ui.ClassroomUiModel.RSVP
import com.m360.mobile.classroom.ui.ClassroomUiModel.Slot
import com.m360.mobile.design.ClassroomUiModel
import com.m360.mobile.design.ClassroomUiModel.Slot.ActionType
import com.m360.mobile.design.ClassroomUiModel.Slot.Type.InPerson
import com.m360.mobile.design.ClassroomUiModel.Slot.Type.Virtual
import com.m360.mobile.design.Colors
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

class ClassroomViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

	interface Listener {

		fun onClassroomClick(id: Id<Classroom>)

		fun onClassroomSlotClick(classroomId: Id<Classroom>, classroomSlotId: Id<ClassroomSlot>)

		fun onRSVPClick(slotId: Id<ClassroomSlot>, going: Boolean)
	}

	/**
	 * Slots and RSVP capture this value when the content is composed, while the card click reads
	 * it on tap. Set it before `bind` so every callback sees it.
	 */
	var listener: Listener? = null

	init {
		// Keeps the composition alive while the view is detached and reattached during recycling,
		// and disposes it only when the view tree's lifecycle is destroyed.
		composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
	}

	/**
	 * Each call replaces the whole composed content, so a recycled holder shows only the latest
	 * model.
	 */
	fun bind(uiModel: ClassroomUiModel, locationNavigator: LocationNavigator) {
		composeView.setContent {
			M360Theme {
				ClassroomView(
					classroomTitle = uiModel.title,
					slots = uiModel.mapSlots(uiModel.classroomId.toId(), listener),
					rsvp = uiModel.rsvp?.mapRSVP(listener),
					noSlotText = Strings.get("classroom_slot_status_no_slot"),
					onLocation = locationNavigator::navigate,
					// Disabled classrooms are shown faded
					modifier = Modifier.alpha(if (uiModel.isEnabled) 1f else DISABLED_ALPHA),
					onClick = {
						listener?.onClassroomClick(uiModel.classroomId.toId())
					}
				)
			}
		}
	}

	companion object {
		/**
		 * Disabled classrooms are drawn at half opacity.
		 */
		private const val DISABLED_ALPHA = 0.5f
	}
}

private fun ClassroomUiModel.mapSlots(classroomId: Id<Classroom>, listener: ClassroomViewHolder.Listener?) =
    slots.map { slot ->
        // Missing dates or location are shown as empty text
        Slot(
            slot.title,
            slot.dateText.orEmpty(),
            slot.mapAddressIcon(),
            slot.location.orEmpty(),
            slot.mapIsHyperlink(),
            slot.actionType.map(slot.actionText) {
                listener?.onClassroomSlotClick(classroomId, slot.classroomSlotId.toId())
            },
        )
    }

private fun ClassroomUiModel.RSVP.mapRSVP(listener: ClassroomViewHolder.Listener?): RSVP =
    object : RSVP {
        // When no slot is selected, both yes and no do nothing, so the listener is never called
        // without a slot id.
        override fun onYes() { selectedSlotId?.let { listener?.onRSVPClick(it.toId(), true) } }
        override fun onNo() { selectedSlotId?.let { listener?.onRSVPClick(it.toId(), false) } }
        // The answer is mapped once, when the RSVP object is created.
        override val answer = this@mapRSVP.answer.mapAnswer()
    }

private fun ClassroomUiModel.RSVP.Answer.mapAnswer(): RSVP.Answer? =
    when (this) {
        ClassroomUiModel.RSVP.Answer.Yes -> RSVP.Answer.YES
        ClassroomUiModel.RSVP.Answer.No -> RSVP.Answer.NO
        // `None` becomes null, meaning no answer has been given yet.
        ClassroomUiModel.RSVP.Answer.None -> null
    }

private fun ClassroomUiModel.Slot.mapAddressIcon() =
    when (type) {
        InPerson -> Drawables.getRes("ic_pin_location")
        Virtual -> Drawables.getRes("ic_link")
    }

private fun ClassroomUiModel.Slot.mapIsHyperlink() =
    when (type) {
        InPerson -> false
        Virtual -> true
    }

private fun ActionType.map(actionText: String, onTap: () -> Unit): Slot.State =
    when (this) {
        is ActionType.Primary -> Slot.State.WithAction(
            actionText,
            Colors.onButtonPrimary,
            Colors.buttonPrimary,
            onTap,
        )
        is ActionType.Secondary -> Slot.State.WithAction(
            actionText,
            Colors.onButtonSecondary,
            Colors.buttonSecondary,
            onTap,
        )
        is ActionType.None -> map(actionText)
    }

/**
 * Positive and neutral both use the check icon, in success and silver colors respectively.
 * Negative uses the cross icon in the error color.
 */
private fun ActionType.None.map(actionText: String): Slot.State.WithoutAction = when (type) {
    ActionType.None.Type.Positive -> Slot.State.WithoutAction(
        actionText,
        com.m360.android.path.R.drawable.ic_check_circle,
        Colors.success,
    )
    ActionType.None.Type.Neutral -> Slot.State.WithoutAction(
        actionText,
        com.m360.android.path.R.drawable.ic_check_circle,
        Colors.onBackgroundSilver,
    )
    ActionType.None.Type.Negative -> Slot.State.WithoutAction(
        actionText,
        com.m360.android.path.R.drawable.ic_cross_slot,
        Colors.error,
    )
}
