/*
 * Stores and locates media files, thumbnails, sheet PDFs and course zip files on device storage.
 * Each media gets its own folder under the media directory, and files in it are named by the
 * media's modification time. A lookup first looks for a file matching the current modification
 * time. If none exists, it falls back to the newest file in that folder, or to a legacy file kept
 * directly in the media directory, and marks the result outdated. Thumbnails are found by trying a
 * fixed list of extensions. Every directory comes from the app's external files directory, or from
 * a folder created under internal storage when that is unavailable.
 */
package com.m360.mobile.media.data

import android.content.Context
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import java.io.File

class AndroidLocalMediaContentSource(
  private val context: Context,
  private val filePathProvider: FilePathProvider,
) : LocalMediaContentSource {

  companion object {
    private const val MEDIA_DIR_NAME = "media"
    private const val MEDIA_THUMBNAIL_DIR_NAME = "thumbnail"

    private const val SHEET_PDF_DIR_NAME = "sheetPdf"

    /**
     * Order matters: lookups return the first existing file in this order, and destination paths
     * accept only these extensions.
     */
    private val THUMBNAIL_EXTENSIONS = arrayOf("png", "jpg", "gif", "bmp", "webp", "svg", "jfif", "")
    private const val THUMBNAIL_SUFFIX = "thumb"
  }

  /**
   * Lazy, so the directory is resolved and possibly created on first use rather than at
   * construction.
   */
  private val mediaDir by lazy {
    context.getExternalFilesDir(MEDIA_DIR_NAME) ?: createFileDir(context, MEDIA_DIR_NAME)
  }

  private val mediaThumbnailDir by lazy {
    context.getExternalFilesDir(MEDIA_THUMBNAIL_DIR_NAME) ?: createFileDir(context, MEDIA_THUMBNAIL_DIR_NAME)
  }

  /**
   * Builds the folder under internal filesDir; mkdirs also creates parents, so a nested name such
   * as "sheetPdf/42" works.
   */
  private fun createFileDir(context: Context, dirName: String): File {
    return File(context.filesDir.absolutePath + File.separator + dirName).also {
      if (!it.exists()) it.mkdirs()
    }
  }

  override fun getRusticiPlayerZipFile(): MediaContent.Local {
    return MediaContent.Local(filePathProvider.getPlayerZipFilePath(), true)
  }

  override fun getRusticiCourseZipFile(courseId: String): MediaContent.Local {
    return MediaContent.Local(filePathProvider.getCourseZipFilePath(courseId), true)
  }

  override fun deleteRusticiCourseZipFile(courseId: String) {
    File(filePathProvider.getCourseZipFilePath(courseId)).delete()
  }

  /**
   * Returns null only when the media has neither a current, an older nor a legacy file.
   */
  override fun getMediaContent(media: Media): MediaContent.Local? {
    return getUpToDateMediaContent(media.id, media.modifiedAt) ?: getOutdatedMediaContent(media.id)
  }

  private fun getUpToDateMediaContent(mediaId: Id<Media>, modifiedAt: Timestamp): MediaContent.Local? {
    // Matches by name prefix: modifiedAt 1700000000000 finds "1700000000000.mp4". listFiles gives
    // null when the folder is missing, so the result is null.
    return getMediaDir(mediaId).listFiles { _, filename -> filename.startsWith(modifiedAt.milliseconds.toString()) }
      ?.firstOrNull()
      ?.let { MediaContent.Local(it.path, false) }
  }

  private fun getOutdatedMediaContent(mediaId: Id<Media>): MediaContent.Local? {
    // Names are compared as text, so "1700000000000.mp4" beats "1600000000000.mp4"; for timestamps
    // of equal length this picks the newest.
    return (getMediaDir(mediaId).listFiles()?.maxByOrNull { it.name }
      ?: getLegacyMediaContent(mediaId))
      ?.let { MediaContent.Local(it.path, true) }
  }

  /**
   * Overwrites any existing target and keeps the outdated flag of the source; copyTo throws if the
   * source file is missing.
   */
  override fun copyMediaContent(media: Media, mediaContent: MediaContent.Local, fileName: String): MediaContent.Local {
    val existingContent = File(mediaContent.filePath)
    val mediaDir = getMediaDir(media.id)
    val copiedFile = File(mediaDir, "$fileName.${media.extension}")
    existingContent.copyTo(copiedFile, true)
    return MediaContent.Local(copiedFile.path, mediaContent.outdated)
  }

  override fun deleteMediaContent(mediaId: Id<Media>): Boolean {
    getMediaDir(mediaId).deleteRecursively()
    getLegacyMediaContent(mediaId)?.delete()
    // Returns true whatever the deletions did.
    return true
  }

  override fun getMediaContentDestinationFilePath(media: Media): String {
    // Uses the same millisecond name that getUpToDateMediaContent later matches by prefix.
    return File(getMediaDir(media.id), "${media.modifiedAt.milliseconds}.${media.extension}").path
  }

  private fun getMediaDir(mediaId: Id<Media>): File = File(mediaDir, mediaId.raw)

  private fun getLegacyMediaContent(mediaId: Id<Media>): File? {
    // Legacy files sit directly in mediaDir named after the id; the isFile check skips the
    // per-media folder of the same name.
    return mediaDir.listFiles { dir, filename -> filename.startsWith(mediaId.raw) && File(dir, filename).isFile }?.firstOrNull()
  }

  override fun getMediaThumbnail(id: Id<*>): MediaContent.Local? {
    return THUMBNAIL_EXTENSIONS.map { extension -> File(mediaThumbnailDir, "${id.raw}$THUMBNAIL_SUFFIX.$extension") }
      .firstOrNull { it.exists() }
      ?.let { MediaContent.Local(it.path, false) }
  }

  override fun getMediaThumbnailDestinationFilePath(id: Id<*>, extension: String): String {
    // An unlisted extension such as "tiff" becomes "<id>thumb.png".
    val safeExtension = extension.takeIf { it in THUMBNAIL_EXTENSIONS } ?: "png"
    return File(mediaThumbnailDir, "${id.raw}$THUMBNAIL_SUFFIX.$safeExtension").path
  }

  override fun deleteMediaThumbnail(id: Id<*>): Boolean {
    // any stops at the first successful delete, so later extensions are not tried; it is false
    // when no file was deleted.
    return THUMBNAIL_EXTENSIONS.map { extension -> File(mediaThumbnailDir, "${id.raw}$THUMBNAIL_SUFFIX.$extension") }
      .any { it.delete() }
  }

  // SHEETS

  override fun getSheetPdfDestinationFilePath(id: String, fileName: String): String {
    val dir = getSheetPdfDir(id)
    return File(dir, "$fileName.pdf").path
  }

  private fun getSheetPdfDir(id: String): File {
    // Each sheet id gets its own nested "sheetPdf/<id>" folder.
    return context.getExternalFilesDir("$SHEET_PDF_DIR_NAME${File.separator}$id")
      ?: createFileDir(context, "$SHEET_PDF_DIR_NAME${File.separator}$id")
  }
}
