/*
 * Android Studio previews of SlotSelectionView in its loading, error and content states. Each
 * preview feeds the view a fixed model held in remembered Compose state, with five no-op lambdas
 * for its callbacks and a full-size modifier. All but the first wrap the view in M360Theme and
 * draw a background. The content preview builds a session summary and two classrooms whose slots
 * mix states with and without an action, so both kinds can be checked side by side. The functions
 * are private, and only the preview tooling renders them.
 */
package com.m360.android.classroom.ui.slotselection

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.m360.android.classroom.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.classroom.ui.ClassroomUiModel
import com.m360.mobile.classroom.ui.SessionSummaryUiModel
import com.m360.mobile.classroom.ui.slotselection.SlotSelectionUiModel
import com.m360.mobile.design.Colors
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Drawables

/**
 * Renders the loading state without M360Theme or a background, so whatever defaults apply outside
 * the app theme are used.
 */
@Preview
@Composable
private fun slotSelectionPreview() {
    // The explicit type argument types the holder to the base SlotSelectionUiModel rather than to
    // Loading. It could therefore later hold any other state.
    val uiModel = remember { mutableStateOf<SlotSelectionUiModel>(SlotSelectionUiModel.Loading) }
    SlotSelectionView(
        uiModel,
        {},
        {},
        {},
        {},
        {},
        Modifier.fillMaxSize(),
    )
}

/**
 * This is the same loading state as above, but inside M360Theme and over a background.
 */
@Preview(showBackground = true)
@Composable
private fun SlotSelectionLoadingPreview() {
    M360Theme {
        // Here the holder's type is inferred as Loading itself. It can still be passed because
        // Compose's State is covariant in its value type, though this MutableState could never be
        // set to another state.
        SlotSelectionView(
            remember { mutableStateOf(SlotSelectionUiModel.Loading) },
            {},
            {},
            {},
            {},
            {},
            Modifier.fillMaxSize(),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun SlotSelectionErrorPreview() {
    // The action is null, so this error model carries no action and the preview covers only the
    // icon, title and description text.
    val state = SlotSelectionUiModel.Error(
        ErrorUiModel(
            icon = Drawables.getRes("ic_error_business"),
            title = "Error title",
            errorDescription = "Jun 5, 2022 \u2022 Dec 10, 2023",
            action = null,
        )
    )
    M360Theme {
        // Only the state differs from the themed loading preview; the callbacks and the modifier
        // are the same no-ops.
        SlotSelectionView(
            remember { mutableStateOf(state) },
            {},
            {},
            {},
            {},
            {},
            Modifier.fillMaxSize(),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun SlotSelectionContentPreview() {
    // The first classroom has three identical slots that all offer a Register action with an empty
    // onAction. The second has one Register slot, one checked-in slot and one missed slot; the
    // last two carry text, an icon and a tint but no action callback. Both classrooms share a name
    // and icon and differ only by id and slot states. isAvailable is true and
    // isUnavailabilityMessageVisible is false, so the unavailability text sits in the model but is
    // flagged hidden. The two trailing booleans are passed positionally, so check the Content
    // constructor before changing them.
    val state = SlotSelectionUiModel.Content(
        session = SessionSummaryUiModel(
            title = "Session 1",
            isAvailable = true,
            isUnavailabilityMessageVisible = false,
            unavailabilityMessage = "2 months",
            dates = "Jun 5, 2022 \u2022 Dec 10, 2028",
        ),
        classrooms = listOf(
            ClassroomUiModel(
                id = "classroomId1".toId(),
                name = "Classroom title",
                iconDrawable = Drawables.getRes("ic_classroom_logo"),
                isExpected = true,
                slots = listOf(
                    ClassroomUiModel.Slot(
                        name = "Classroom slot",
                        dates = "Du 21 mars au 31 juillet 2020",
                        icon = R.drawable.ic_pin_location,
                        location = "Leonardo DaVinci room, 117 rue de la tour, 75116 Paris",
                        isVirtual = false,
                        state = ClassroomUiModel.Slot.State.WithAction(
                            text = "Register",
                            color = Colors.onButtonPrimary,
                            backgroundColor = Colors.buttonPrimary,
                            onAction = {},
                        )
                    ),
                    ClassroomUiModel.Slot(
                        name = "Classroom slot",
                        dates = "Du 21 mars au 31 juillet 2020",
                        icon = R.drawable.ic_pin_location,
                        location = "Leonardo DaVinci room, 117 rue de la tour, 75116 Paris",
                        isVirtual = false,
                        state = ClassroomUiModel.Slot.State.WithAction(
                            text = "Register",
                            color = Colors.onButtonPrimary,
                            backgroundColor = Colors.buttonPrimary,
                            onAction = {},
                        )
                    ),
                    ClassroomUiModel.Slot(
                        name = "Classroom slot",
                        dates = "Du 21 mars au 31 juillet 2020",
                        icon = R.drawable.ic_pin_location,
                        location = "Leonardo DaVinci room, 117 rue de la tour, 75116 Paris",
                        isVirtual = false,
                        state = ClassroomUiModel.Slot.State.WithAction(
                            text = "Register",
                            color = Colors.onButtonPrimary,
                            backgroundColor = Colors.buttonPrimary,
                            onAction = {},
                        )
                    )
                ),
                displayGroup = null,
                onTap = {}
            ),
            ClassroomUiModel(
                id = "classroomId2".toId(),
                name = "Classroom title",
                iconDrawable = Drawables.getRes("ic_classroom_logo"),
                isExpected = true,
                slots = listOf(
                    ClassroomUiModel.Slot(
                        name = "Classroom slot",
                        dates = "Du 21 mars au 31 juillet 2020",
                        icon = R.drawable.ic_pin_location,
                        location = "Leonardo DaVinci room, 117 rue de la tour, 75116 Paris",
                        isVirtual = false,
                        state = ClassroomUiModel.Slot.State.WithAction(
                            text = "Register",
                            color = Colors.onButtonPrimary,
                            backgroundColor = Colors.buttonPrimary,
                            onAction = {}
                        )
                    ),
                    ClassroomUiModel.Slot(
                        name = "Classroom slot",
                        dates = "Du 21 mars au 31 juillet 2020",
                        icon = R.drawable.ic_pin_location,
                        location = "Leonardo DaVinci room, 117 rue de la tour, 75116 Paris",
                        isVirtual = false,
                        state = ClassroomUiModel.Slot.State.WithoutAction(
                            text = "CHECKED IN",
                            icon = R.drawable.ic_check_circle,
                            iconTint = Colors.onBackgroundSilver,
                        )
                    ),
                    ClassroomUiModel.Slot(
                        name = "Classroom slot",
                        dates = "Du 21 mars au 31 juillet 2020",
                        icon = R.drawable.ic_pin_location,
                        location = "Leonardo DaVinci room, 117 rue de la tour, 75116 Paris",
                        isVirtual = false,
                        state = ClassroomUiModel.Slot.State.WithoutAction(
                            text = "MISSED",
                            icon = R.drawable.ic_cross,
                            iconTint = Colors.error,
                        )
                    )
                ),
                displayGroup = null,
                onTap = {}
            ),
        ),
        false,
        false,
    )
    // Both classrooms set isLast to true, so this preview does not show how the view handles a
    // middle classroom. Keep that in mind before reading spacing or dividers from it.
    M360Theme {
        // The content state is remembered once, so recompositions during preview keep the same
        // model instance.
        SlotSelectionView(
            remember { mutableStateOf(state) },
            {},
            {},
            {},
            {},
            {},
            Modifier.fillMaxSize(),
        )
    }
}
