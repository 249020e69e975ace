package com.m360.android.rustici.di

import com.m360.android.di.FileUnzipperFactory
import com.m360.android.di.FileWriterFactory
import com.m360.android.di.RusticiFileDownloaderFactory
import com.m360.mobile.rustici.data.FileUnzipper
import com.m360.mobile.rustici.data.FileWriter
import com.m360.mobile.rustici.data.RusticiFileDownloader
import org.koin.dsl.module

/**
 * Android file helpers the offline Rustici player needs: unzipping, writing and downloading files.
 */
fun rusticiAndroidModule() = module {
    factory<FileUnzipper>(definition = FileUnzipperFactory)
    factory<FileWriter>(definition = FileWriterFactory)
    factory<RusticiFileDownloader>(definition = RusticiFileDownloaderFactory)
}
