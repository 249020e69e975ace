package com.m360.android.core.group.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.group.core.boundary.GroupMessageRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id
import javax.inject.Inject

/**
 * Hides the message of a group once the user has dismissed it; nothing is stored without a
 * logged-in user.
 */
class HideGroupMessageInteractor @Inject constructor(
    private val groupMessageRepository: GroupMessageRepository,
    private val accountRepository: AccountRepository,
) {

    fun execute(groupId: Id<Group>, message: String) {
        if (accountRepository.hasAuthentication()) {
            groupMessageRepository.hideMessage(groupId, message)
        }
    }
}
