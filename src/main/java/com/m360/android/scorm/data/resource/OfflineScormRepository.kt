package com.m360.android.scorm.data.resource

import android.content.Context
import com.m360.android.scorm.core.boundary.ScormRepository
import java.io.File

/**
 * SCORM files downloaded for offline use, one folder per SCORM package under [allScormDirectory],
 * served by the local web server on [port].
 */
class OfflineScormRepository(
    context: Context,
) : ScormRepository {

    val allScormDirectory: File = File(context.filesDir, SCORM_DIRECTORY)

    val port: Int = PORT

    override fun getIFrameBaseUrl(scormId: String): String = "http://localhost:$port/$scormId/"

    companion object {
        private const val SCORM_DIRECTORY = "scorm"
        private const val PORT = 8765
    }
}
