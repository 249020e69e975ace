package com.m360.mobile.profile.core.interactor

import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.externallink.core.GetUserExternalLinksInteractor
import com.m360.mobile.externalplugin.config.ExternalPluginConfig
import com.m360.mobile.validations.core.interactor.HasAccessToValidationsInteractor

/**
 * The entries of the logged-in user's profile menu, in display order. External links appear only
 * when the user has some, validations and corrections only with access to validations, my
 * classrooms only when its config turns it on.
 */
class GetMyProfileMenuInteractor(
    private val getUserExternalLinks: GetUserExternalLinksInteractor,
    private val hasAccessToValidations: HasAccessToValidationsInteractor,
    private val configRepository: ConfigRepository,
) {
    enum class Item { FEED, GROUPS, SESSIONS, MY_CLASSROOMS, TRAINING_HISTORY, CERTIFICATES, EXTERNAL_LINKS, VALIDATIONS, CORRECTIONS, SETTINGS }

    suspend fun execute(): List<Item> {
        val hasExternalLinks = getUserExternalLinks.execute() is GetUserExternalLinksInteractor.Response.Success
        val hasValidations = hasAccessToValidations.execute()
        return Item.entries.filter {
            when (it) {
                Item.EXTERNAL_LINKS -> hasExternalLinks
                Item.VALIDATIONS, Item.CORRECTIONS -> hasValidations
                Item.MY_CLASSROOMS -> configRepository.getConfigValue(ExternalPluginConfig.isMyClassroomsEnabled)
                else -> true
            }
        }
    }
}
