package com.m360.android.util.realm

import android.content.Context

/**
 * Prepares the local storage at application start: the data of the legacy Realm store, if any, is
 * handed to the database through [AppRealmMigration].
 */
internal class RealmInitializer(
    private val appRealmMigration: AppRealmMigration,
) {

    fun init(context: Context) {
        appRealmMigration.migrateIfNeeded(context)
    }
}
