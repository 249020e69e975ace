/*
 * Resolves which image a path shows. When a library image key is given it is used, and otherwise
 * the path's own image is used. The path's own image is looked up with the company id of the
 * current account user. Library images are looked up by key alone, with no account data involved.
 */
package com.m360.mobile.path.ui.image

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.getOrNull
import kotlinx.coroutines.runBlocking

class PathImageFactory(
    private val accountRepository: AccountRepository,
    private val mediaContentRepository: MediaContentRepository,
) {
    fun getImage(pathId: Id<Path>, libraryImage: String?): MediaContentImage {
        return if (libraryImage != null) {
            getLibraryImage(libraryImage)
        } else {
            getImage(pathId)
        }
    }

    fun getImage(pathId: Id<Path>): PathImage {
        // `runBlocking` makes the calling thread wait until the account lookup on the IO
        // dispatcher finishes. A failed lookup becomes null through `getOrNull`, and then the
        // fallback `Id` is passed as the company id.
        val user = runBlocking(Dispatchers.IO) { accountRepository.getAccountUser() }.getOrNull()
        return PathImage(
            mediaContentRepository.getPathImage(
                pathId = pathId,
                companyId = user?.companyId ?: Id(""),
            ),
        )
    }

    fun getLibraryImage(libraryImage: String): PathLibraryImage {
        return PathLibraryImage(
            mediaContentRepository.getPathLibraryImage(
                key = libraryImage,
            ),
        )
    }
}
