package com.m360.mobile.rustici.di

import com.m360.mobile.rustici.data.OfflineRusticiRepository
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * Shared Rustici module. The file helpers (unzipper, writer, downloader) come from the Android
 * Rustici module.
 */
fun rusticiCommonModule(): Module = module {
    factoryOf(::OfflineRusticiRepository)
}
