/*
 * Shows one step of a path by handing the path and step ids from the launching intent to a
 * presenter and rendering each UI model it emits. The presenter lives in a ViewModel; its UI model
 * flow drives `setUiModel`, and its navigation flow is routed to `classroomNavigator`. A Content
 * model whose step is a classroom is shown in a `ClassroomFragment` whose start and
 * add-to-calendar clicks go back to the presenter by classroom id. The presenter is started again
 * on error retry and whenever the activity restarts.
 */
package com.m360.android.path.ui.steps

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.m360.android.classroom.navigation.ContextClassroomNavigator
import com.m360.android.classroom.ui.ClassroomFragment
import com.m360.android.path.R
import com.m360.android.path.databinding.PathStepsActivityBinding
import com.m360.android.util.extensions.addWindowInsetToTopMargin
import com.m360.android.util.extensions.extra
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.classroom.navigation.ClassroomNavigator
import com.m360.mobile.classroom.ui.ClassroomAnalytics
import com.m360.mobile.design.ClassroomUiModel
import com.m360.mobile.path.ui.steps.PathStepsPresenter
import com.m360.mobile.path.ui.steps.PathStepsUiModel
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class PathStepsActivity : AppCompatActivity(), ClassroomFragment.Listener {

  /**
   * Both ids are read from extras stored under the keys that `createIntent` writes, so every
   * launch should go through that factory.
   */
  private val pathId: String by extra(EXTRA_PATH_ID)
  private val stepId: String by extra(EXTRA_STEP_ID)

  private lateinit var binding: PathStepsActivityBinding

  /**
   * Built when the activity instance is constructed, with the activity as its context and
   * analytics taken from the Koin scope.
   */
  private val classroomNavigator: ClassroomNavigator = ContextClassroomNavigator(
    context = this,
    analytics = getKoinScope().get<ClassroomAnalytics>()
  )

  // Presenter is kept in a ViewModel; its UI model and navigation flows are bound to this activity
  private val presenter: PathStepsPresenter by presenterInViewModel(
    { scope: CoroutineScope ->
      getKoinScope().get<PathStepsPresenter>(parameters = { parametersOf(scope) })
    },
    { start(pathId, stepId) },
    { uiModel.collect(::setUiModel) },
    { navigation.collect(classroomNavigator::navigate) }
  )

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initStatusBar()
    binding = PathStepsActivityBinding.inflate(LayoutInflater.from(this))
    setContentView(binding.root)
    initView()
  }

  private fun initStatusBar() {
    // `SYSTEM_UI_FLAG_LIGHT_STATUS_BAR` needs API 23, so older devices keep the default status
    // bar.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    with(window) {
      addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      // `xor` and `or` share one precedence and group left to right, so the light-status bit is
      // toggled (off becomes on, on becomes off) and full-screen layout is then always set.
      decorView.systemUiVisibility =
        decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      statusBarColor = STATUS_BAR_TRANSPARENT_COLOR.toInt()
    }
  }

  private fun initView() {
    binding.errorView.setOnActionButtonClickListener {
      presenter.start(pathId, stepId)
    }
    binding.backView.setOnClickListener { finish() }
    // The layout is full screen, so the back button's top margin is raised by the window's top
    // inset.
    binding.backView.addWindowInsetToTopMargin()
  }

  // Coming back from the slot choice reloads the step, so the chosen slot is shown.
  override fun onRestart() {
    super.onRestart()
    presenter.start(pathId, stepId)
  }

  /**
   * Returns `Unit?` only because `setError` does; `collect` ignores the value.
   */
  private fun setUiModel(uiModel: PathStepsUiModel): Unit? =
    when (uiModel) {
      is PathStepsUiModel.Content -> setContent(uiModel)
      is PathStepsUiModel.Error -> setError(uiModel)
      is PathStepsUiModel.Loading -> setLoading()
    }

  private fun setContent(uiModel: PathStepsUiModel.Content) {
    binding.loadingView.visibility = View.GONE
    binding.errorView.visibility = View.GONE
    val step = uiModel.step
    // A Content step that is not a classroom falls back to the error state, with no error message
    // bound.
    if (step !is ClassroomUiModel) {
      setError(null)
    } else {
      // Each Content emission builds a fresh fragment that replaces the one shown before.
      ClassroomFragment.newInstance().apply {
        this.uiModel = step
        listener = this@PathStepsActivity
      }.also { showFragment(it) }
    }
  }

  private fun showFragment(fragment: Fragment) {
    supportFragmentManager
      .beginTransaction()
      .replace(R.id.fragmentContainer, fragment)
      .runOnCommit {
        binding.fragmentContainer.visibility = View.VISIBLE
      }
      .commitNowAllowingStateLoss()
  }

  private fun setError(uiModel: PathStepsUiModel.Error?): Unit? {
    binding.loadingView.visibility = View.GONE
    binding.errorView.visibility = View.VISIBLE
    binding.fragmentContainer.visibility = View.GONE
    // With a null model or error, the error view keeps whatever it was last bound to, and null is
    // returned.
    return uiModel?.error?.let {
      binding.errorView.bind(it)
    }
  }

  private fun setLoading() {
    binding.loadingView.visibility = View.VISIBLE
    binding.errorView.visibility = View.GONE
    binding.fragmentContainer.visibility = View.GONE
  }

  override fun onStartClick(uiModel: ClassroomUiModel) {
    presenter.onStartModule(uiModel.classroomId)
  }

  override fun onAddToCalendarClick(uiModel: ClassroomUiModel) {
    presenter.onAddToCalendar(uiModel.classroomId)
  }

  companion object {

    /**
     * These keys are shared by `createIntent` and the `extra` delegates above.
     */
    private const val EXTRA_PATH_ID = "pathId"
    private const val EXTRA_STEP_ID = "stepId"

    private const val STATUS_BAR_TRANSPARENT_COLOR = 0x61000000

    fun createIntent(context: Context, pathId: String, stepId: String): Intent {
      return Intent(context, PathStepsActivity::class.java).apply {
        putExtra(EXTRA_PATH_ID, pathId)
        putExtra(EXTRA_STEP_ID, stepId)
      }
    }
  }
}
