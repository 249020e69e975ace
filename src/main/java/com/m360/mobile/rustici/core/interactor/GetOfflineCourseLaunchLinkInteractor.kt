package com.m360.mobile.rustici.core.interactor

import com.m360.mobile.media.data.FilePathProvider
import java.io.File

/**
 * The link at which the downloaded Rustici player opens: its home web page on the device.
 */
class GetOfflineCourseLaunchLinkInteractor(
    private val filePathProvider: FilePathProvider,
) {
    sealed class Response {
        data class Success(val launchLink: String) : Response()
        object GetPlayerHomeWebPagePathFailed : Response()
    }

    fun execute(): Response {
        val homeWebPage = File(filePathProvider.getPlayerHomeWebPagePath())
        return if (homeWebPage.isFile) {
            Response.Success(homeWebPage.toURI().toString())
        } else {
            Response.GetPlayerHomeWebPagePathFailed
        }
    }
}
