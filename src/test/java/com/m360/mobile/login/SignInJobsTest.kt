/*
 * Drives the sign-in interactors (password login, forgotten password, magic link and invitation)
 * from the default container against the in-process server. Tokens that would be mailed are read
 * straight from app.server.store, where the request interactors left them. Each test checks the
 * interactor's response, then checks the effect with a second login or through the account
 * repository. tearDown stops the container after every test.
 */
package com.m360.mobile.login

import com.m360.android.testing.StandInKoin
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.login.core.interactor.ChangeForgottenPasswordInteractor
import com.m360.mobile.login.core.interactor.CreateAccountInteractor
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor.Response
import com.m360.mobile.login.core.interactor.MagicLinkLoginInteractor
import com.m360.mobile.login.core.interactor.ResetPasswordInteractor
import com.m360.mobile.login.core.interactor.TriggerMagicLinkEmailInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.apiserver.string

/** Jobs 2, 4, 5/6 and 7 of the sign-in area, through the login module against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {

    /**
     * No extra modules are passed, so the container is the default one.
     */
    private val app = StandInKoin()
    /**
     * A getter, so the repository is resolved again from the container on each access.
     */
    private val accounts get() = app.koin.get<AccountRepository>()

    @After
    fun tearDown() = app.stop()

    /**
     * The helper always logs in online, with null as the third argument.
     */
    private fun login(mail: String, password: String) =
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute(mail, password, null, isOnline = true) }

    @Test
    fun passwordLoginChecksThePasswordAndKeepsTheSession() {
        assertEquals(Response.WrongPassword, login("ada@example.com", "wrong"))
        // A wrong password leaves no stored authentication behind.
        assertFalse(accounts.hasAuthentication())

        // Spaces around the mail are accepted, and the stored authentication keeps the mail
        // without them.
        assertEquals(Response.Success, login(" ada@example.com ", "analytical-engine"))
        assertEquals("ada@example.com", accounts.getAuthentication()?.mail)
    }

    @Test
    fun aDefaultPasswordAsksForANewOne() {
        // The seeded account still has a default password, so login answers RefreshPassword
        // instead of Success.
        assertEquals(Response.RefreshPassword, login("grace@example.com", "welcome"))
    }

    @Test
    fun offlineLoginWithoutAStoredAccountHasNoData() {
        val response = runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "x", null, isOnline = false) }
        // Offline login with no account stored on the device answers NoOfflineData; the password
        // is never checked.
        assertEquals(Response.NoOfflineData, response)
    }

    @Test
    fun forgottenPasswordMailThenNewPasswordFromTheLink() = runBlocking {
        assertEquals(ResetPasswordInteractor.Response.Success, app.koin.get<ResetPasswordInteractor>().execute("ada@example.com"))
        // single() fails unless the reset request left exactly one token on the server.
        val token = app.server.store.getValue("resetTokens").single().string("token")!!

        val changed = app.koin.get<ChangeForgottenPasswordInteractor>()
            .changePassword(ChangeForgottenPasswordInteractor.Request(token, "difference-engine"))
        assertTrue(changed is ChangeForgottenPasswordInteractor.Response.Success)
        // The new password from the reset now signs in.
        assertEquals(Response.Success, login("ada@example.com", "difference-engine"))
    }

    @Test
    fun magicLinkFromTheMailSignsIn() = runBlocking {
        app.koin.get<TriggerMagicLinkEmailInteractor>().execute("ada@example.com", "en")
        // single() requires exactly one magic link stored by the request above.
        val token = app.server.store.getValue("magicLinks").single().string("magicToken")!!

        assertEquals(MagicLinkLoginInteractor.Response.Success, app.koin.get<MagicLinkLoginInteractor>().execute(token))
        // Using the same token a second time gives BadToken, so a magic link works only once.
        assertEquals(MagicLinkLoginInteractor.Response.BadToken, app.koin.get<MagicLinkLoginInteractor>().execute(token))
    }

    @Test
    fun invitationActivatesTheAccount() = runBlocking {
        val result = app.koin.get<CreateAccountInteractor>()
            .execute(CreateAccountInteractor.Request(signToken = "invite-1", firstName = "Alan", lastName = "Turing", password = "enigma-1"))
        // Accepting the invitation creates an account whose mail comes from the invitation, and
        // the test then signs in with it.
        assertTrue(result is CreateAccountInteractor.Result.Success)
        assertEquals(Response.Success, login("alan@example.com", "enigma-1"))
        val again = app.koin.get<CreateAccountInteractor>()
            .execute(CreateAccountInteractor.Request(signToken = "invite-1", firstName = "Alan", lastName = "Turing", password = "enigma-1"))
        // Using the same invitation token again gives the INVITATION_NO_LONGER_VALID problem.
        assertEquals(CreateAccountInteractor.Result.Problem(CreateAccountInteractor.Error.INVITATION_NO_LONGER_VALID), again)
    }
}
