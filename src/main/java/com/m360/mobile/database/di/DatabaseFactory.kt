/*
 * Registers the database as a Koin single, so every DAO provider gets the same instance.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import org.koin.core.module.Module

fun Module.databaseFactory() {
    single<M360Database>(definition = M360DatabaseProvider)
}
