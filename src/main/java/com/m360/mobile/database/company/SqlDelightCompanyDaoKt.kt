/*
 * Converts between the company row and the Company entity, moving the id through toId and raw and
 * syncedAt between a Timestamp and milliseconds.
 */
@file:JvmName("SqlDelightCompanyDaoKt")

package com.m360.mobile.database.company

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toId

/**
 * Reads back exactly what toDb writes.
 */
internal fun DbCompany.toModel() = Company(
    id = id.toId(),
    name = name,
    forceSso = forceSso,
    salesType = salesType,
    hasCatalog = hasCatalog,
    syncedAt = Timestamp(syncedAt),
)

internal fun Company.toDb() = DbCompany(
    id = id.raw,
    name = name,
    forceSso = forceSso,
    salesType = salesType,
    hasCatalog = hasCatalog,
    syncedAt = syncedAt.milliseconds,
)
