/*
 * Builds ProgramImage instances for program templates and program sessions from media content that
 * MediaContentRepository looks up. Template images take the company id from the caller, while
 * session images read it from the current account user.
 */
package com.m360.mobile.program.ui.image

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.util.Id
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Image
import kotlinx.coroutines.runBlocking

class ProgramImageFactory(
    private val accountRepository: AccountRepository,
    private val mediaContentRepository: MediaContentRepository,
) {

    fun getTemplateImage(templateId: String, companyId: String): Image {
        return ProgramImage(mediaContentRepository.getProgramTemplateImage(templateId.toId(), companyId.toId()))
    }

    fun getSessionImage(programId: String): Image {
        // runBlocking holds the calling thread until the account user has been read on the IO
        // dispatcher; getOrNull turns a failed read into null.
        val accountUser = runBlocking(Dispatchers.IO) { accountRepository.getAccountUser().getOrNull() }
        // When no account user is available, an empty Id is passed as the company id.
        return ProgramImage(mediaContentRepository.getProgramSessionImage(programId.toId(), accountUser?.companyId ?: Id("")))
    }
}
