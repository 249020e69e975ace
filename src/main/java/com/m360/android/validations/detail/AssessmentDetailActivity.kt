/*
 * Shows one assessment of a learner and collects the assessor's answer, either yes/no or a score
 * from 0 to 100. The activity reads the assessment id from its intent and obtains the presenter
 * through presenterInViewModel, passing a start call on that id. It renders the presenter's
 * uiModel state with Compose. User actions go back to the presenter: yes/no and score results
 * through their callbacks, and retry by calling start again with the same id. createIntent puts
 * the id under the extra the activity requires.
 */
package com.m360.android.validations.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.validations.ui.assessment.AssessmentDetailPresenter
import com.m360.mobile.validations.ui.assessment.AssessmentDetailUiModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

/**
 * One assessment of a learner: the assessor answers yes/no or gives a score.
 */
class AssessmentDetailActivity : AppCompatActivity() {

    /**
     * Read lazily, so the intent is touched only on first use; a missing extra then fails with
     * IllegalStateException.
     */
    private val assessmentId: String by lazy(LazyThreadSafetyMode.NONE) {
        checkNotNull(intent.getStringExtra(EXTRA_ASSESSMENT_ID)) { "Extra $EXTRA_ASSESSMENT_ID is required" }
    }

    /**
     * The presenter is taken from the Koin scope with the scope that presenterInViewModel hands
     * in, and the second lambda starts it on the assessment id.
     */
    private val presenter: AssessmentDetailPresenter by presenterInViewModel(
        { scope -> getKoinScope().get<AssessmentDetailPresenter> { parametersOf(scope) } },
        { start(assessmentId) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                // Collecting the state here recomposes the page whenever the presenter publishes a
                // new ui model.
                val uiModel by presenter.uiModel.collectAsState()
                AssessmentDetailPage(
                    uiModel = uiModel,
                    onYesNo = { presenter.onYesNoResult(it) },
                    onScore = { presenter.onScoreResult(it) },
                    onRetry = { presenter.start(assessmentId) },
                )
            }
        }
    }

    companion object {
        private const val EXTRA_ASSESSMENT_ID = "EXTRA_ASSESSMENT_ID"

        fun createIntent(context: Context, assessmentId: String): Intent =
            Intent(context, AssessmentDetailActivity::class.java).putExtra(EXTRA_ASSESSMENT_ID, assessmentId)
    }
}

@Composable
private fun AssessmentDetailPage(
    uiModel: AssessmentDetailUiModel,
    onYesNo: (Boolean) -> Unit,
    onScore: (Int) -> Unit,
    onRetry: () -> Unit,
) {
    when (uiModel) {
        AssessmentDetailUiModel.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
        // The error state shows only a retry button, labelled with the platform OK string.
        AssessmentDetailUiModel.Error -> Button(onClick = onRetry, modifier = Modifier.padding(16.dp)) {
            Text(stringResource(android.R.string.ok))
        }
        is AssessmentDetailUiModel.Content -> Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(uiModel.programName)
            Text(uiModel.reachedTitle)
            Text(uiModel.userName)
            Text(uiModel.reachedDate)
            Text(uiModel.assessmentTitle)
            // Optional texts are left out when null, so the column shows no empty lines for them.
            uiModel.assessmentConditions?.let { Text(it) }
            uiModel.scoreCondition?.let { Text(it) }
            uiModel.errorMessage?.let { Text(it) }
            if (uiModel.areButtonsVisible) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = { onYesNo(true) }) { Text(stringResource(android.R.string.yes)) }
                    Button(onClick = { onYesNo(false) }) { Text(stringResource(android.R.string.no)) }
                }
            }
            if (uiModel.isSliderVisible) {
                // The local score resets whenever the presenter's sliderScore changes, and starts
                // at 0 when it is null. Dragging changes only this local value. For example,
                // sliderScore 42 shows 42 until the slider moves to 67.8, which then displays 67.
                var score by remember(uiModel.sliderScore) { mutableFloatStateOf((uiModel.sliderScore ?: 0).toFloat()) }
                Text(score.toInt().toString())
                Slider(
                    value = score,
                    onValueChange = { score = it },
                    valueRange = 0f..100f,
                    enabled = uiModel.isSliderEnabled,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The score reaches the presenter only through this button, truncated toward zero,
                // so 67.8 is sent as 67. While isSnackbarVisible is false, the button is absent
                // and a moved slider is not sent.
                if (uiModel.isSnackbarVisible) {
                    Button(onClick = { onScore(score.toInt()) }) { Text(stringResource(android.R.string.ok)) }
                }
            }
        }
    }
}
