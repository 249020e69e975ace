package com.m360.android.util

import android.content.Context
import com.m360.mobile.util.log.report
import java.io.IOException
import java.nio.charset.Charset

internal object AssetsUtils {
    /**
     * Get a [String] from an asset file.
     *
     * @param ctx  Context context used to access assets.
     * @param jsonFile Name of the asset file
     */
    fun loadStringFromAsset(ctx: Context, jsonFile: String): String? {
        return try {
            // use closes the reader and asset stream even if reading throws.
            ctx.assets.open(jsonFile).bufferedReader(Charset.forName("UTF-8")).use {
                it.readText()
            }
        } catch (e: IOException) {
            e.report()
            null
        }
    }
}
