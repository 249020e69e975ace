/*
 * Rewrites an HTML rich-text body for display and reports the media ids of its images.
 * parseRichText first collects img data-id values from the unchanged body and turns
 * protocol-relative src values into https. When the network is available it prefixes relative
 * image sources with the base URL; otherwise it points them at local thumbnail files. Both paths
 * find each id's src with getMediasUrls and swap it through replaceUrls. The result then has bare
 * URLs wrapped in links and, on request, dark-mode adjustments.
 */
package com.m360.mobile.richtext

import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.util.network.NetworkChecker
import com.m360.mobile.util.toId

class RichTextParser(
    private val mediaContentRepository: MediaContentRepository,
    private val networkChecker: NetworkChecker,
    private val urlActivator: RichTextUrlActivator,
    private val darkModeAdapter: RichTextDarkModeAdapter,
) {

    fun parseRichText(
        baseUrl: String,
        body: String,
        shouldEnforceDarkColor: Boolean = false
    ): ParsedRichText {
        val mediaIds = getMediaIds(body)
        // This must run before completeMediaUrls, because a src like //cdn/x.png does not start
        // with http and would otherwise get the base URL prepended.
        val bodyWithFixedPreviewUrls = fixYouTubePreviewUrls(body)
        val newBody = if (networkChecker.isNetworkAvailable()) {
            completeMediaUrls(mediaIds, bodyWithFixedPreviewUrls, baseUrl)
        } else {
            localizeMediaUrls(mediaIds, bodyWithFixedPreviewUrls)
        }
        val bodyWithActivatedLinks = urlActivator.activate(newBody)
        val bodyWithDarkModeEnforcedIfNeeded = if (shouldEnforceDarkColor) {
            darkModeAdapter.adapt(bodyWithActivatedLinks)
        } else {
            bodyWithActivatedLinks
        }
        return ParsedRichText(
            mediaIds = mediaIds,
            newBody = bodyWithDarkModeEnforcedIfNeeded,
        )
    }

    private fun fixYouTubePreviewUrls(body: String): String {
        return body.replace("src=\"//", "src=\"https://")
    }

    private fun getMediaIds(body: String): List<String> {
        return if (body.isNotBlank()) {
            // Only img tags with a quoted data-id value count, and ids come back in document order
            // and may repeat.
            val regex = "<img[^>]+data-id\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>".toRegex()
            regex.findAll(body).mapNotNull { match ->
                match.groups[1]?.value
            }.toList()
        } else {
            listOf()
        }
    }

    private fun completeMediaUrls(
        ids: List<String>,
        body: String,
        platformUrl: String
    ): String {
        val urls = getMediasUrls(body, ids, false)
        val fixedUrls = urls.mapValues { (_, value) ->
            if (!value.startsWith("http")) {
                platformUrl + value
            } else {
                value
            }
        }
        return replaceUrls(
            body = body,
            toReplaceStrings = urls,
            replacementStrings = fixedUrls,
        )
    }

    private fun localizeMediaUrls(ids: List<String>, body: String): String {
        val toReplaceStrings = getMediasUrls(body, ids, false)
        // Ids with no local thumbnail map to null, and replaceUrls then skips them, so their src
        // stays as it was.
        val replacementStrings = ids.associateWith { id ->
            mediaContentRepository.getLocalMediaThumbnail(id.toId())?.let { thumbnail ->
                "file://" + thumbnail.filePath
            }
        }
        return replaceUrls(
            body = body,
            toReplaceStrings = toReplaceStrings,
            replacementStrings = replacementStrings,
        )
    }

    // Maps each media id to the src of the img tag that mentions it, either in the src itself or anywhere in the tag
    private fun getMediasUrls(body: String, mediaIds: List<String>, shouldSourceContainId: Boolean): Map<String, String> {
        return if (body.isNotBlank()) {
            val regex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>".toRegex()
            val matches = regex.findAll(body)
            matches
                .mapNotNull {
                    val id = mediaIds.find { anId ->
                        val value = it.groups[if (shouldSourceContainId) 1 else 0]?.value
                        value?.contains(anId) == true
                    }
                    if (id != null) {
                        id to it.groups[1]!!.value
                    } else {
                        null
                    }
                }
                .toMap(mutableMapOf())
        } else {
            emptyMap()
        }
    }

    private fun replaceUrls(
        body: String,
        toReplaceStrings: Map<String, String?>,
        replacementStrings: Map<String, String?>
    ): String {
        var newBody = body
        for (mediaId in toReplaceStrings.keys) {
            val urlToReplace = toReplaceStrings[mediaId]
            val replacementUrl = replacementStrings[mediaId]
            if(urlToReplace != null && replacementUrl != null){
                // String.replace swaps every occurrence of the src text in the whole body, not
                // just in the tag that matched.
                newBody = newBody.replace(urlToReplace, replacementUrl)
            }
        }
        return newBody
    }

    data class ParsedRichText(
        val mediaIds: List<String>,
        val newBody: String,
    )

}
