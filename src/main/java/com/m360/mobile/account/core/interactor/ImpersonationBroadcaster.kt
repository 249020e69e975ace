/*
 * Keeps a state flow saying whether the current session is an impersonation. The flow is
 * recomputed from the stored authentication on app creation, app start and login, and cleared on
 * logout. The access token is read as a JWT: its middle segment is base64url-decoded and parsed as
 * JSON to find the impersonator claim.
 */
package com.m360.mobile.account.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.boundary.SessionListener
import com.m360.mobile.account.core.entity.Impersonation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * Publishes whether the current session is an impersonation. The access token's payload names the
 * impersonating user in its "impersonator" claim (a mail, or an object with a "mail"); the
 * impersonated user is the session's own mail.
 */
class ImpersonationBroadcaster(
    private val accountRepository: AccountRepository,
) : SessionListener {

    private val _impersonation = MutableStateFlow<Impersonation?>(null)
    val impersonation: StateFlow<Impersonation?> = _impersonation.asStateFlow()

    override suspend fun onAppCreated() = update()

    override suspend fun onAppStarted() = update()

    override suspend fun onLogin() = update()

    override suspend fun onLogout() {
        _impersonation.value = null
    }

    private fun update() {
        val authentication = accountRepository.getAuthentication()
        val accessToken = authentication?.apiTokens?.accessToken
        val impersonatingMail = accessToken?.let(::readImpersonator)
        // An impersonation is published only when both a session and an impersonator mail exist.
        // Every other case sets null, so a later token without the claim clears an earlier value.
        _impersonation.value = if (authentication != null && impersonatingMail != null) {
            Impersonation(
                impersonatingUserMail = impersonatingMail,
                impersonatedUserMail = authentication.mail,
            )
        } else {
            null
        }
    }

    @OptIn(ExperimentalEncodingApi::class)
    private fun readImpersonator(accessToken: String): String? = try {
        // A token with fewer than two dot-separated segments has no payload to read.
        val payload = accessToken.split('.').getOrNull(1) ?: return null
        val json = Base64.UrlSafe
            .withPadding(Base64.PaddingOption.ABSENT_OPTIONAL)
            .decode(payload)
            .decodeToString()
        // A string claim is the mail itself, and an object claim gives its mail field. A number,
        // boolean, null or missing claim gives null.
        when (val claim = Json.parseToJsonElement(json).jsonObject[IMPERSONATOR_CLAIM]) {
            is JsonPrimitive -> claim.content.takeIf { claim.isString }
            is JsonObject -> (claim["mail"] as? JsonPrimitive)?.content
            else -> null
        }
    } catch (e: Exception) {
        // Bad base64, invalid JSON or a payload that is not a JSON object all end here and count
        // as no impersonation.
        null
    }

    private companion object {
        const val IMPERSONATOR_CLAIM = "impersonator"
    }
}
