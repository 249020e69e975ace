package com.m360.android.classroom.ui.slotselection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.classroom.navigation.LocationNavigator
import com.m360.mobile.classroom.ui.slotselection.SlotSelectionPresenter
import com.m360.mobile.path.navigation.PathNavigator
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Screen for choosing a slot of a path session; needs both extras set by createIntent, or the
 * delegates below have no value to read.
 */
class SlotSelectionActivity : AppCompatActivity() {
    private val pathId: String by extra(EXTRA_PATH_ID)
    private val pathSessionId: String by extra(EXTRA_PATH_SESSION_ID)
    /**
     * The presenter lives in a ViewModel, so it is created once per ViewModel scope and survives
     * configuration changes; start runs with the extras read from this activity.
     */
    private val presenter: SlotSelectionPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<SlotSelectionPresenter> { parametersOf(scope) } },
        startPresenter = { start(pathId, pathSessionId) },
        onEachEvent = {
            it.pathNavigation.collect(pathNavigator::navigate)
        },
    )

    /**
     * Injected lazily, so it is first resolved when a navigation event arrives, after the activity
     * exists.
     */
    private val pathNavigator: PathNavigator by inject()
    private val locationNavigator: LocationNavigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                val uiModel = presenter.uiModel.collectAsState()
                SlotSelectionView(
                    model = uiModel,
                    selectSlot = presenter::onDone,
                    navigateBack = ::finish,
                    retry = presenter::onRefresh,
                    undo = { presenter.start(pathId, pathSessionId) },
                    click = locationNavigator::navigate,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    companion object {
        private const val EXTRA_PATH_ID = "pathId"
        private const val EXTRA_PATH_SESSION_ID = "pathSessionId"

        /**
         * Use this to open the screen so the extra keys match the ones read above.
         */
        fun createIntent(context: Context, pathId: String, pathSessionId: String): Intent =
            Intent(context, SlotSelectionActivity::class.java).apply {
                putExtra(EXTRA_PATH_ID, pathId)
                putExtra(EXTRA_PATH_SESSION_ID, pathSessionId)
            }
    }
}
