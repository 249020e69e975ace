/*
 * Builds a Coil ImageLoader for the app. Images are fetched through an OkHttp client with a
 * 10-second call timeout, and SVG and video-frame decoders are added. Results are kept in a memory
 * cache capped at 25% of the memory Coil computes as available and in a 512 MiB disk cache under
 * the app's files directory. Each call to newImageLoader builds a new loader; the factory holds
 * only the Application.
 */
package com.m360.android.util

import android.app.Application
import android.os.Build

import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.decode.VideoFrameDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.util.DebugLogger

import com.m360.android.BuildConfig

import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

class CoilImageFactory(private val application: Application) {

    fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(application)
            .okHttpClient {
                // Coil calls this builder lambda itself, so the client is not created here.
                OkHttpClient
                    .Builder()
                    .callTimeout(10, TimeUnit.SECONDS)
                    .applySSLPatchForNougat()
                    .build()
            }
            .components(
                ComponentRegistry.Builder()
                    .add(SvgDecoder.Factory())
                    .add(VideoFrameDecoder.Factory())
                    .build()
            )
            .memoryCache {
                MemoryCache.Builder(application)
                    .maxSizePercent(0.25)
                    .build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(application.filesDir.resolve("image_cache"))
                    .maxSizeBytes(512L * 1024 * 1024) // 512 MiB
                    .build()
            }
            .logger(DebugLogger().takeIf { BuildConfig.DEBUG })
            .build()
    }

    /**
     * Only on API 24 exactly, replaces OkHttp's connection specs with a MODERN_TLS spec limited to
     * the default SSLContext's cipher suites, plus cleartext. Other versions keep OkHttp's
     * defaults. apply returns the same builder so the chain above continues.
     */
    @Suppress("MagicNumber")
    private fun OkHttpClient.Builder.applySSLPatchForNougat(): OkHttpClient.Builder {
        return apply {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                val defaultCipherSuites = SSLContext.getDefault().socketFactory.defaultCipherSuites
                val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .cipherSuites(*defaultCipherSuites)
                    .build()
                this.connectionSpecs(listOf(cs, ConnectionSpec.CLEARTEXT))
            }
        }
    }
}
