/*
 * Renders a debug panel for choosing the API region and the backend environment, each under a
 * title that collapses its section. The selection lives in the caller's uiModel and changes only
 * through the callbacks, while the collapsed flags are local state. One row is drawn per
 * environment. When the selected environment is a Container or MoocContainer, a port field appears
 * under its row and sends parsed values back through the matching port callback.
 */
package com.m360.android.navigation.debug.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.navigation.debug.model.ApiEnvironmentUiModel
import com.m360.mobile.util.network.ApiEnvironment

@Composable
fun ApiEnvironmentView(
    uiModel: ApiEnvironmentUiModel,
    onEnvironmentSelected: (ApiEnvironment) -> Unit,
    onContainerPortChange: (Int?) -> Unit,
    onMoocContainerPortChange: (Int?) -> Unit,
    modifier: Modifier = Modifier,
    onRegionSelected: (ApiEnvironment.Region) -> Unit,
) {
    // These flags only collapse sections in this view and are not stored in uiModel, so they
    // return to false whenever this composable leaves composition.
    var hiddenRegion by remember { mutableStateOf(false) }
    var hiddenBackend by remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tapping the title flips the flag; hideableContentIcon gets the current state so the
        // prefix can follow it.
        Text(
            text = hideableContentIcon(hiddenRegion) + " Region",
            modifier = Modifier.clickable { hiddenRegion = !hiddenRegion },
            style = M360Theme.typography.mediumTitle
        )
        if (!hiddenRegion) {
            // The EU region shows the EU flag and any other region shows the US flag. For the tap,
            // with regions [EU, US] and US selected at index 1, (1 + 1) % 2 = 0 picks EU; a region
            // missing from the list gives indexOf -1, so the first region is picked.
            Text(
                text = if (uiModel.region == ApiEnvironment.Region.EU) "🇪🇺" else "🇺🇸",
                // A tap on the flag switches to the next region.
                modifier = Modifier
                    .clickable { onRegionSelected(uiModel.regions[(uiModel.regions.indexOf(uiModel.region) + 1) % uiModel.regions.size]) }
                    .padding(8.dp)
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = hideableContentIcon(hiddenBackend) + " Backend",
            modifier = Modifier.clickable { hiddenBackend = !hiddenBackend },
            style = M360Theme.typography.mediumTitle
        )
        if (!hiddenBackend) {
            // Rows follow the order of uiModel.environments, and the selected row is found by
            // equality with selectedEnvironment.
            for (environment in uiModel.environments) {
                ApiEnvironmentRadioButton(
                    environment = environment,
                    isSelected = environment == uiModel.selectedEnvironment,
                    onEnvironmentSelected = onEnvironmentSelected,
                    onContainerPortChange = onContainerPortChange,
                    onMoocContainerPortChange = onMoocContainerPortChange
                )
            }
        }
    }
}

@Composable
private fun ApiEnvironmentRadioButton(
    environment: ApiEnvironment,
    isSelected: Boolean,
    onEnvironmentSelected: (ApiEnvironment) -> Unit,
    onContainerPortChange: (Int?) -> Unit,
    onMoocContainerPortChange: (Int?) -> Unit,
) {
    // The whole row is the tap target, so tapping the label or the button selects the environment.
    Row(
        modifier = Modifier
            .clickable { onEnvironmentSelected(environment) }
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = environment.toString(),
            modifier = Modifier.weight(1f)
        )
        // With a null onClick the radio button only shows state and leaves taps to the row.
        RadioButton(selected = isSelected, onClick = null)
    }
    // The port field shows only under the selected Container row; a number of 0 or less is passed
    // as null, so the field shows empty instead of "0".
    AnimatedVisibility(visible = environment is ApiEnvironment.Container && isSelected) {
        ContainerPortView(
            containerPort = (environment as? ApiEnvironment.Container)?.number?.takeIf { it > 0 },
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .fillMaxWidth(),
            onContainerPortChange = onContainerPortChange
        )
    }
    // The same field for MoocContainer reports through the separate MoocContainer port callback.
    AnimatedVisibility(visible = environment is ApiEnvironment.MoocContainer && isSelected) {
        ContainerPortView(
            containerPort = (environment as? ApiEnvironment.MoocContainer)?.number?.takeIf { it > 0 },
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .fillMaxWidth(),
            onContainerPortChange = onMoocContainerPortChange
        )
    }
}

@Composable
private fun ContainerPortView(
    containerPort: Int?,
    modifier: Modifier = Modifier,
    onContainerPortChange: (Int?) -> Unit,
) {
    // The text is built from containerPort, so what shows depends on what the caller stores.
    // Typing "8080" sends 8080, while an empty field, "80a" or a number past the Int range sends
    // null.
    TextField(
        value = containerPort?.toString() ?: "",
        onValueChange = { value ->
            onContainerPortChange(value.toIntOrNull())
        },
        modifier = modifier,
        label = { Text(text = "PORT") },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        )
    )
}
