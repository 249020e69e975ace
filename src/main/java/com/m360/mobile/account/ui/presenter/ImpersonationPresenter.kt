/*
 * Turns the broadcaster's impersonation state into a UI model for display. start runs in the
 * injected UI scope and passes the current value and each later emission through updateUiModel.
 * The model stays None until start is called.
 */
package com.m360.mobile.account.ui.presenter

import com.m360.mobile.account.core.entity.Impersonation
import com.m360.mobile.account.core.interactor.ImpersonationBroadcaster
import com.m360.mobile.account.ui.model.ImpersonationUiModel
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ImpersonationPresenter(
  uiScope: CoroutineScope,
  private val impersonationBroadcaster: ImpersonationBroadcaster,
) : CoroutineScope by uiScope {
  /**
   * Only updateUiModel writes this; callers observe it through uiModel.
   */
  private val _uiModel = MutableStateFlow<ImpersonationUiModel>(ImpersonationUiModel.None)
  val uiModel: KmpStateFlow<ImpersonationUiModel> = KmpStateFlow(_uiModel)

  /**
   * Collection lasts until the returned Job or the UI scope is cancelled.
   */
  fun start(): Job = launch {
    // The current value is applied first, so the model is set before the first collected emission
    // arrives.
    updateUiModel(impersonation = impersonationBroadcaster.impersonation.value)
    impersonationBroadcaster.impersonation.collect { impersonation ->
      updateUiModel(impersonation)
    }
  }

  private fun updateUiModel(impersonation: Impersonation?) =
    _uiModel.update {
      // A null impersonation means None. Otherwise the impersonating user's email fills the first
      // format argument and the impersonated user's email fills the second.
      impersonation?.let {
        ImpersonationUiModel.Some(
          text = Strings.format(
            "impersonation_disclaimer",
            impersonation.impersonatingUserMail,
            impersonation.impersonatedUserMail,
          )
        )
      } ?: ImpersonationUiModel.None
    }
}
