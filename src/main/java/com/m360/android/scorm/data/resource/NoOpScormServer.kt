package com.m360.android.scorm.data.resource

import com.m360.android.scorm.core.boundary.ScormServer

/**
 * Online content is served by the platform, so nothing runs locally.
 */
class NoOpScormServer : ScormServer {
    override fun start() = Unit
    override fun stop() = Unit
}
