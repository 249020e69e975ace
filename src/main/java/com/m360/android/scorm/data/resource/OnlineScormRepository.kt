package com.m360.android.scorm.data.resource

import com.m360.android.scorm.core.boundary.ScormRepository
import com.m360.mobile.util.network.UrlConfigProvider

/**
 * SCORM files are read from the platform's media API.
 */
class OnlineScormRepository(
    private val urlConfigProvider: UrlConfigProvider,
) : ScormRepository {
    override fun getIFrameBaseUrl(scormId: String): String =
        "${urlConfigProvider.urlConfig.mediaApiUrl}/$scormId/scorm/"
}
