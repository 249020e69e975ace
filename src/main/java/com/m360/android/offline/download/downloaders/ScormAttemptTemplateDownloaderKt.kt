/*
 * Turns a ScormAttempt into a ScormAttemptTemplate by copying its fields, with scormId converted
 * via toId. It returns null when the attempt has no companyId, so callers get no template in that
 * case.
 */
@file:JvmName("ScormAttemptTemplateDownloaderKt")

package com.m360.android.offline.download.downloaders

import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.scorm.core.entity.ScormAttemptTemplate
import com.m360.mobile.util.toId

internal fun ScormAttempt.mapToScormAttemptTemplate(): ScormAttemptTemplate? =
    companyId?.let {
        ScormAttemptTemplate(
            id = scormId.toId(),
            activities = activities,
            cam = cam,
            companyId = it,
            sharedData = sharedData,
            sharedObjectives = sharedObjectives,
            title = title,
            version = version
        )
    }
