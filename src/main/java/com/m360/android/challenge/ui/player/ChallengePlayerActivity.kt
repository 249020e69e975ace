/*
 * Loads one challenge by the id carried in the launching intent and shows it with Compose. While
 * nothing is loaded it shows a spinner; on failure it shows an error text and a retry button; once
 * loaded it shows the title, the expiry text and a play button. challenge and isError are Compose
 * state, so the result of load's coroutine recomposes the screen. The mapper formats dates with
 * this activity as its context. The play button opens the challenge's course through the course
 * navigator, and it appears only when the challenge has a course and isn't finished.
 */
package com.m360.android.challenge.ui.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.m360.android.challenge.R
import com.m360.android.challenge.ui.home.ChallengeUiModelMapperDelegate
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.challenge.core.model.Challenge
import com.m360.mobile.challenge.core.repository.ChallengeRepository
import com.m360.mobile.challenge.ui.model.ChallengeUiModel
import com.m360.mobile.challenge.ui.presenter.ChallengeUiModelMapper
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.util.Either
import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.toId
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * One challenge: its name and expiry date, and the button that plays its course.
 */
class ChallengePlayerActivity : AppCompatActivity() {

    private val challengeRepository: ChallengeRepository by inject()
    /**
     * Resolved lazily from the Koin scope with this activity as a parameter, so it is built on
     * first use, when play is tapped.
     */
    private val courseNavigator: CourseNavigator by lazy { getKoinScope().get { parametersOf(this) } }
    /**
     * The lambda returns this activity each time it is called, so the delegate reads resources at
     * mapping time.
     */
    private val mapper = ChallengeUiModelMapper(ChallengeUiModelMapperDelegate { this })

    private var challenge by mutableStateOf<Challenge?>(null)
    private var isError by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                // Read into a local so the smart cast to non-null holds in the else branch; the
                // property itself is a delegated var.
                val challenge = challenge
                Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
                    // The order matters: the error wins over the spinner, and the spinner shows
                    // until a challenge arrives.
                    when {
                        isError -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(stringResource(R.string.placeholder_no_connection_title))
                            // Retry clears the error first, so the spinner shows while the new
                            // request runs.
                            Button(onClick = ::load) { Text(stringResource(R.string.retry)) }
                        }
                        challenge == null -> CircularProgressIndicator()
                        else -> ChallengeContent(challenge, mapper.map(challenge))
                    }
                }
            }
        }
        // Runs after setContent; each new activity instance starts with empty state and fetches
        // again.
        load()
    }

    @androidx.compose.runtime.Composable
    private fun ChallengeContent(challenge: Challenge, uiModel: ChallengeUiModel) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(uiModel.title)
            uiModel.expiryDateText?.let { Text(it) }
            val courseId = challenge.courseId
            // With no course, or a finished challenge, no play button is shown.
            if (courseId != null && !challenge.isFinished) {
                Button(onClick = { courseNavigator.navigate(CourseNavigation.FreeCourse(courseId.raw, HomeTab.Challenge)) }) {
                    Text(stringResource(R.string.challenge_play))
                }
            }
        }
    }

    private fun load() {
        isError = false
        lifecycleScope.launch {
            // Reads the id extra set by createIntent. The request runs in lifecycleScope, so it is
            // cancelled when the activity is destroyed; Either.First carries the challenge and
            // Either.Second a failure.
            when (val response = challengeRepository.getChallenge(intent.getStringExtra(EXTRA_CHALLENGE_ID)!!.toId())) {
                is Either.First -> challenge = response.value
                is Either.Second -> isError = true
            }
        }
    }

    companion object {
        private const val EXTRA_CHALLENGE_ID = "challengeId"

        /**
         * Builds the intent that load reads its challenge id from.
         */
        fun createIntent(context: Context, challengeId: String): Intent =
            Intent(context, ChallengePlayerActivity::class.java).putExtra(EXTRA_CHALLENGE_ID, challengeId)
    }
}
