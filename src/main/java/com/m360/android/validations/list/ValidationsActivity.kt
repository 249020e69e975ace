package com.m360.android.validations.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import com.m360.android.core.amplitude.FeatureAnalytics
import com.m360.android.core.amplitude.model.ChangeAppHashApp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.validations.navigation.ValidationsNavigator
import com.m360.mobile.validations.ui.list.ValidationsPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ValidationsActivity : AppCompatActivity() {

  /**
   * The navigator receives this activity as its Koin parameter.
   */
  internal val navigator: ValidationsNavigator by inject { parametersOf(this) }
  /**
   * The presenter is created through the Koin scope with the given scope as parameter.
   */
  internal val presenter: ValidationsPresenter by presenterInViewModel(
    createPresenter = { scope -> getKoinScope().get { parametersOf(scope) } },
    startPresenter = { _, _ -> },
  ) {
    // Forwards every navigation event of the bound presenter to the navigator
    navigation.collect { navigator.navigate(it) }
  }
  private val analytics: FeatureAnalytics by inject()

  /**
   * Runs at construction, before onCreate. The presenter is only read when the callback fires, and
   * only a true result triggers a refresh.
   */
  init {
    navigator.registerFiltersNavigation {
      if (it) presenter.onRefresh()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContent {
      M360Theme {
        val uiModel = presenter.uiModel.collectAsState()
        ValidationsPage(
          uiModel,
          presenter::onRefresh,
          presenter::onTryAgain,
          presenter::onValidationSelected,
          presenter::onTabSelected,
          ::finish,
          presenter::onFiltersRequested,
        )
      }
    }

    analytics.onChangeApp(ChangeAppHashApp.VALIDATION)
  }

  override fun onResume() {
    super.onResume()
    // The start hook passed to presenterInViewModel does nothing, so the presenter is started here
    // instead, on every resume rather than once per creation.
    presenter.start()
  }

  companion object {
    fun createIntent(context: Context) = Intent(context, ValidationsActivity::class.java)
  }
}
