/*
 * Stand-in routes for viewing medias: a media's record in "medias" (name, type, company, self,
 * url, extension, formats, convertedToPdf, isDownloadable, hideSubtitle, modifiedAt), whether a
 * video has subtitles (a "transcript"), and the stored file of an image or a PDF ("file": its
 * content type and base64 content; a file converted to PDF holds its PDF) as the media API serves
 * them under medias/medias. A video's file and its "thumbnail" (an image file) are served the
 * same way, as is an embed's "thumbnail", and a video's stream as an HLS playlist of one segment,
 * the video's file.
 */
package stubs.apiserver

import java.util.Base64
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import stubs.apiserver.ApiServer.Reply

fun ApiServer.mediaViewerRoutes() {
    route("GET", "medias/{id}", authenticated { call, user ->
        companyMedia(call.params[0], user)?.let { Reply(200, JsonObject(it - "file" - "transcript" - "scorm" - "files")) }
            ?: Reply(404, ApiServer.error("Unknown media"))
    })
    route("GET", "medias/{id}/hasSubtitle", authenticated { call, user ->
        val media = companyMedia(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown media"))
        Reply(200, buildJsonObject { put("hasSubtitle", media["transcript"] != null) })
    })
    route("GET", "medias/medias/get/images/{id}", authenticated { call, user ->
        fileOf(companyMedia(call.params[0], user)?.takeIf { it.string("type") == "image" && it.string("company") == call.query["company"] })
    })
    // A group's image and a user's portrait and banner: the image media the group or user has ("image", "picture", "banner").
    route("GET", "medias/medias/group/{id}") { call -> fileOf(find("medias", find("groups", call.params[0])?.string("image"))) }
    route("GET", "medias/medias/user/{id}/portrait") { call -> fileOf(find("medias", find("users", call.params[0])?.string("picture"))) }
    route("GET", "medias/medias/user/{id}/banner") { call -> fileOf(find("medias", find("users", call.params[0])?.string("banner"))) }
    // A video's file, or its thumbnail image with thumbnail=true.
    route("GET", "medias/medias/get/videos/{id}", authenticated { call, user ->
        val video = companyMedia(call.params[0], user)?.takeIf { it.string("type") == "video" && it.string("company") == call.query["company"] }
        if (call.query["thumbnail"] == "true") thumbnailOf(video) else fileOf(video)
    })
    // An embed's thumbnail image.
    route("GET", "medias/medias/get/embeds/{id}", authenticated { call, user ->
        val embed = companyMedia(call.params[0], user)?.takeIf { it.string("type") == "embed" && it.string("company") == call.query["company"] }
        thumbnailOf(embed)
    })
    // The stream of a video (the app plays it without a token): a playlist whose only segment is the video's file.
    route("GET", "mediacache/_definst_/smil:cache0/{company}/{id}.smil/playlist.m3u8") { call ->
        val video = streamed(call.params[1], call.params[0]) ?: return@route Reply(404, ApiServer.error("Unknown video"))
        val playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nmedia.${video.string("extension")}\n#EXT-X-ENDLIST\n"
        Reply(200, file = "application/vnd.apple.mpegurl" to playlist.encodeToByteArray())
    }
    route("GET", "mediacache/_definst_/smil:cache0/{company}/{id}.smil/media.{extension}") { call -> fileOf(streamed(call.params[1], call.params[0])) }
    // The PDF of a PDF media or of a file converted to PDF.
    route("GET", "medias/medias/proxy/{company}/{id}/pdf", authenticated { call, user ->
        fileOf(companyMedia(call.params[1], user)?.takeIf {
            it.string("company") == call.params[0] && (it.string("type") == "pdf" || it.string("convertedToPdf") == "true")
        })
    })
}

private fun ApiServer.streamed(id: String, company: String): JsonObject? =
    find("medias", id)?.takeIf { it.string("type") == "video" && it.string("company") == company }

/** A media of one of the user's companies. */
private fun ApiServer.companyMedia(id: String, user: JsonObject): JsonObject? =
    find("medias", id)?.takeIf { it.string("company") in user.companies() }

/** The "thumbnail" image file of a video or an embed, served as [fileOf] serves a media's file. */
private fun thumbnailOf(media: JsonObject?): Reply = fileOf(media?.let { JsonObject(it + ("file" to (it["thumbnail"] ?: JsonNull))) })

private fun fileOf(media: JsonObject?): Reply {
    val file = media?.get("file") as? JsonObject ?: return Reply(404, ApiServer.error("Unknown file"))
    return Reply(200, file = file.string("type")!! to Base64.getDecoder().decode(file.string("base64")))
}
