/*
 * Turns a loaded group into the header content of the group page. Images and the member count come
 * from the shared mapper helper, portraits come from the group's user ids, and the message goes
 * through the rich-text parser.
 */
package com.m360.android.navigation.groups.detailed.presenter

import com.m360.android.core.group.core.interactor.LoadGroupInteractor
import com.m360.android.core.group.ui.mapper.GroupUiModelMapperHelper
import com.m360.android.navigation.groups.detailed.model.GroupDetailUiModel
import com.m360.mobile.richtext.RichTextParser
import com.m360.mobile.util.network.UrlConfigProvider
import javax.inject.Inject

class GroupUiModelMapper @Inject constructor(
    private val helper: GroupUiModelMapperHelper,
    private val urlConfigProvider: UrlConfigProvider,
    private val richTextParser: RichTextParser,
) {

    /**
     * The header shows up to MAX_PORTRAITS member portraits; the message's media urls are made
     * absolute against the media host.
     */
    fun map(response: LoadGroupInteractor.Response): GroupDetailUiModel.Content {
        val group = response.group
        // memberPortraits applies distinct before take, so a repeated user fills only one slot:
        // ids a, b, a, c, d, e, f give portraits for a, b, c, d and e.
        return GroupDetailUiModel.Content(
            groupId = group.id.raw,
            name = group.name,
            logo = helper.getGroupLogo(group),
            image = helper.getGroupImage(group),
            membersCount = helper.getMembersCount(group),
            memberPortraits = group.allUserIds.distinct().take(MAX_PORTRAITS).map(helper::getUserPortrait),
            message = response.message?.let {
                // Only newBody is kept; a null message stays null, and a null message hides the
                // header's message box.
                richTextParser.parseRichText(baseUrl = urlConfigProvider.urlConfig.mediaAppUrl, body = it).newBody
            },
            isAdmin = response.isAdmin,
        )
    }

    private companion object {
        const val MAX_PORTRAITS = 5
    }
}
