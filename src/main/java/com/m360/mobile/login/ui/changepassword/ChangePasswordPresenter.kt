/*
 * Drives a change-password screen: start() fetches the password-restriction flag and the legal
 * URLs in parallel, then shows either the consent message or a consent error and ends the loading
 * state. Edits to the old password toggle the validation button. Validation runs local checks
 * first and, only if they pass, records terms consent and asks the interactor to change the
 * password. Outcomes land in uiModel as field or dialog errors, or on the navigation flow, which
 * also carries external link openings. isPasswordRestriction, termsOfUseUrl and oldPassword are
 * mutable state that earlier calls set and later calls read.
 */
package com.m360.mobile.login.ui.changepassword

import com.m360.mobile.account.core.entity.LegalAgreement
import com.m360.mobile.account.core.interactor.AgreeToLegalUrlsInteractor
import com.m360.mobile.account.core.interactor.ChangePasswordInteractor
import com.m360.mobile.account.core.interactor.GetLegalUrlsInteractor
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.login.config.LoginConfig
import com.m360.mobile.login.core.helper.ChangePasswordInputChecker
import com.m360.mobile.login.core.helper.ChangePasswordUserInput
import com.m360.mobile.login.core.interactor.GetPasswordRestrictionInteractor
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.navigation.ExternalNavigation
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.ui.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ChangePasswordPresenter(
  uiScope: CoroutineScope,
  private val uiModelMapper: ChangePasswordUiModelMapper,
  private val getLegalUrlsInteractor: GetLegalUrlsInteractor,
  private val agreeToLegalUrlsInteractor: AgreeToLegalUrlsInteractor,
  private val changePasswordInteractor: ChangePasswordInteractor,
  private val getPasswordRestrictionInteractor: GetPasswordRestrictionInteractor,
  private val configRepository: ConfigRepository,
) : CoroutineScope by uiScope {

  /**
   * Starts in the loading state, so the screen shows progress until fetchBaseInfo has handled the
   * legal URL response.
   */
  private val _uiModel = MutableStateFlow(ChangePasswordUiModel(isLoading = true))
  val uiModel = KmpStateFlow(_uiModel)

  /**
   * With no replay or buffer, a navigation emitted while nothing collects is dropped, and emit
   * suspends until active collectors receive it.
   */
  private val _navigation = MutableSharedFlow<Navigation>()
  val navigation = KmpFlow(_navigation)

  /**
   * Fed to the input checker on each validation; it can become true from the initial fetch or
   * later from a server InvalidNewPassword reply.
   */
  private var isPasswordRestriction: Boolean = false

  /**
   * Set only by handlePolicy; sent as the mobile terms agreement when the user accepted the terms.
   */
  private var termsOfUseUrl: String = ""
  private var oldPassword: String = ""

  fun start() = launch {
    fetchBaseInfo()
  }

  private suspend fun fetchBaseInfo() {
    coroutineScope {
      // Both requests start before either is awaited, so the wait is roughly the slower of the two
      // rather than their sum.
      val passwordRestriction = async { getPasswordRestrictionInteractor.execute() }
      val privacyPolicy = async { getLegalUrlsInteractor.execute() }
      val passwordRestrictionResponse = passwordRestriction.await()
      val privacyPolicyResponse = privacyPolicy.await()
      // A failed restriction fetch is ignored and leaves the flag at its current value, false
      // unless set earlier.
      when (passwordRestrictionResponse) {
        is GetPasswordRestrictionInteractor.Response.Success -> {
          isPasswordRestriction = passwordRestrictionResponse.hasPasswordRestriction
        }
        else -> Unit
      }
      when (privacyPolicyResponse) {
        is GetLegalUrlsInteractor.Response.Success -> {
          handlePolicy(
            privacyPolicyUrl = privacyPolicyResponse.privacyPolicyUrl,
            termsOfUseUrl = privacyPolicyResponse.mobileTermsOfUseUrl,
            platformTermsOfUseUrl = privacyPolicyResponse.platformTermsOfUseUrl,
          )
        }

        is GetLegalUrlsInteractor.Response.Failure -> {
          handlePrivacyPolicyInteractorFailure(privacyPolicyResponse.error)
        }
      }
    }
  }

  private fun handlePolicy(
    privacyPolicyUrl: String,
    termsOfUseUrl: String,
    platformTermsOfUseUrl: String,
  ) {
    this@ChangePasswordPresenter.termsOfUseUrl = termsOfUseUrl
    // The button state is recomputed from oldPassword because the user may already have typed it
    // while the URLs were loading.
    _uiModel.update {
      it.copy(
        consentMessage = uiModelMapper.getConsentMessage(
          privacyPolicyUrl,
          termsOfUseUrl,
          platformTermsOfUseUrl,
        ),
        isLoading = false,
        isValidationButtonEnabled = oldPassword.isNotEmpty(),
      )
    }
  }

  private fun handlePrivacyPolicyInteractorFailure(error: M360Error) {
    _uiModel.update {
      it.copy(
        consentError = uiModelMapper.getDialogError(error),
        isLoading = false,
        isValidationButtonEnabled = oldPassword.isNotEmpty(),
      )
    }
  }

  fun onOldPasswordUpdate(oldPassword: String) = launch {
    // The parameter shadows the property, hence the qualified assignment.
    this@ChangePasswordPresenter.oldPassword = oldPassword
    _uiModel.update {
      it.copy(
        isValidationButtonEnabled = oldPassword.isNotEmpty(),
      )
    }
  }

  fun onLink(url: String) = launch {
    _navigation.emit(ExternalNavigation.Url(url))
  }

  fun onCookiePolicy() = launch {
    // Emits only when the localized string starts with "http"; otherwise the tap does nothing.
    val cookiePolicyUrl = Strings.get("account_creation_cookie_policy_ios_link")
    if (cookiePolicyUrl.startsWith("http")) {
      _navigation.emit(ExternalNavigation.Url(cookiePolicyUrl))
    }
  }

  fun onPasswordsValidation(input: ChangePasswordUserInput) {
    // Runs synchronously with a fresh checker; only a passing check launches the network work.
    when (val inputCheckResult =
      ChangePasswordInputChecker().check(input, isPasswordRestriction)) {
      is ChangePasswordInputChecker.Result.Failure -> {
        showPasswordsError(inputCheckResult.errors)
      }

      ChangePasswordInputChecker.Result.Success -> {
        agreeToLegalAndChangePassword(input)
      }
    }
  }

  private fun showPasswordsError(errors: List<ChangePasswordInputChecker.Error>) {
    // Starts from the current model with errors cleared, so errors from a previous attempt do not
    // linger; the mapper then folds in each error in list order.
    var newUiModel = _uiModel.value.withoutErrors()
    for (error in errors) {
      newUiModel = uiModelMapper.getUiModelWithError(newUiModel, error)
    }
    // TermsNotAccepted also sets a fixed consent error text, overriding any consentError the
    // mapper set.
    if (errors.contains(ChangePasswordInputChecker.Error.TermsNotAccepted)) {
      newUiModel =
        newUiModel.copy(consentError = Strings.get("error_should_give_explicit_consent"))
    }
    _uiModel.update {
      newUiModel
    }
  }

  /**
   * Positional arguments: the first constructor parameter of ChangePasswordUiModel gets
   * consentMessage and the next three get null, so this depends on that parameter order.
   */
  private fun ChangePasswordUiModel.withoutErrors() = copy(
    consentMessage,
    null,
    null,
    null,
    consentError = null,
  )

  private fun agreeToLegalAndChangePassword(input: ChangePasswordUserInput) = launch {
    // Keeps the consent message, clears every error and disables the button while loading
    _uiModel.update {
      it.withoutErrors().copy(
        error = null,
        isLoading = true,
        isValidationButtonEnabled = false,
      )
    }
    // The agreement is sent before the change and its result is not checked, so the password
    // change goes ahead either way.
    if (input.isTermsAccepted) {
      agreeToLegalUrlsInteractor.execute(listOf(LegalAgreement.MobileTermsOfUse(termsOfUseUrl)))
    }
    val changePasswordResponse = changePasswordInteractor.changePassword(
      ChangePasswordInteractor.Request(
        currentPassword = input.oldPassword,
        newPassword = input.newPassword,
        companyId = configRepository.getOptionalConfigValue(LoginConfig.companyId),
      ),
    )
    when (changePasswordResponse) {
      is ChangePasswordInteractor.Response.Success -> {
        // On success uiModel is not updated, so isLoading stays true while the home navigation is
        // delivered.
        _navigation.emit(HomeNavigation(clearBackStack = true))
      }

      ChangePasswordInteractor.Response.InvalidNewPassword,
      ChangePasswordInteractor.Response.ReusedPassword,
      ChangePasswordInteractor.Response.WrongCurrentPassword,
      -> {
        handleChangePasswordError(changePasswordResponse)
      }

      is ChangePasswordInteractor.Response.Failure -> {
        handleChangePasswordFailure(changePasswordResponse)
      }
    }
  }

  /**
   * Maps server rejections to inline errors; InvalidNewPassword also turns the restriction on so
   * the next local check enforces it before calling the server.
   */
  private fun handleChangePasswordError(error: ChangePasswordInteractor.Response) {
    if (error == ChangePasswordInteractor.Response.InvalidNewPassword) {
      isPasswordRestriction = true
    }
    _uiModel.update {
      uiModelMapper.getUiModelWithError(_uiModel.value, error).copy(
        isLoading = false,
        isValidationButtonEnabled = oldPassword.isNotEmpty(),
      )
    }
  }

  /**
   * Other failures become a dialog error while the entered values stay in place; the button is
   * re-enabled when an old password is present.
   */
  private fun handleChangePasswordFailure(failure: ChangePasswordInteractor.Response.Failure) {
    _uiModel.update {
      it.copy(
        error = uiModelMapper.getDialogError(failure.error),
        isLoading = false,
        isValidationButtonEnabled = oldPassword.isNotEmpty(),
      )
    }
  }
}
