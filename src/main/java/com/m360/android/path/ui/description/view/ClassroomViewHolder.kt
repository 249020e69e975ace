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
import com.m360.mobile.design.ClassroomUiModel
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Strings

class ClassroomViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

	interface Listener {

		fun onClassroomClick(id: Id<Classroom>)

		fun onClassroomSlotClick(classroomId: Id<Classroom>, classroomSlotId: Id<ClassroomSlot>)

		fun onRSVPClick(slotId: Id<ClassroomSlot>, going: Boolean)
	}

	var listener: Listener? = null

	init {
		// Keeps the composition alive across view recycling and disposes it only when the
		// lifecycle owner is destroyed.
		composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
	}

	/**
	 * Each bind replaces the whole content; the listener is read when slots and RSVP are mapped,
	 * so set it before binding.
	 */
	fun bind(uiModel: ClassroomUiModel, locationNavigator: LocationNavigator) {
		composeView.setContent {
			M360Theme {
				ClassroomView(
					title = uiModel.title,
					slots = uiModel.mapSlots(uiModel.classroomId.toId(), listener),
					rsvp = uiModel.rsvp?.mapRSVP(listener),
					emptyMessage = Strings.get("classroom_slot_status_no_slot"),
					onClickDate = locationNavigator::navigate,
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
		 * Half opacity for disabled classrooms; enabled ones stay at 1.
		 */
		private const val DISABLED_ALPHA = 0.5f
	}
}
