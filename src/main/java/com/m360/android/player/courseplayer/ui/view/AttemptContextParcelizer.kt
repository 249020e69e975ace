/*
 * Stores each AttemptContext subtype in a Parcel as an int tag followed by its strings, and reads
 * it back in the same order. The writer and reader must agree on tags 0 to 3 and on field order.
 * Path also carries a string map prefixed by its size. Reading an unknown tag throws.
 */
package com.m360.android.player.courseplayer.ui.view

import android.os.Parcel
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.util.toId
import kotlin.collections.emptyMap
import kotlin.collections.toMap

/**
 * Extension function to read an [AttemptContext] from a [Parcel].
 */
fun Parcel.readAttemptContext(): AttemptContext {
  // The tag written by writeAttemptContext picks the subtype. Fields must then be read in exactly
  // the order they were written.
  val ordinal = readInt()
  return when (ordinal) {
    0 -> AttemptContext.Challenge(
      courseId = readString()!!.toId(),
    )
    1 -> AttemptContext.Free(
      courseId = readString()!!.toId(),
    )
    2 -> AttemptContext.Program(
      courseId = readString()!!.toId(),
      programSessionId = readString()!!,
    )
    // Reads courseId and pathSessionId, then a count followed by that many key/value pairs.
    3 -> AttemptContext.Path(
      courseId = readString()!!.toId(),
      pathSessionId = readString()!!,
      data = readStringMap(this),
    )
    else -> error("Can't read AttemptContext with ordinal $ordinal")
  }
}

private fun readStringMap(parcel: Parcel): Map<String, String> {
  val size = parcel.readInt()
  // A zero or negative count gives an empty map and reads nothing more.
  if (size <= 0) return emptyMap()
  val map = HashMap<String, String>(size)
  for (i in 0 until size) {
    val key = parcel.readString()
    val value = parcel.readString()
    // Pairs whose key reads back as null are dropped, so the map can hold fewer than size entries.
    key?.let { map[key] = value }
  }
  // Returns a read-only copy.
  return map.toMap()
}

/**
 * Extension function to write an [AttemptContext] to a [Parcel].
 */
fun Parcel.writeAttemptContext(attemptContext: AttemptContext) =
  when (attemptContext) {
    is AttemptContext.Challenge -> {
      // Each tag must match its branch in readAttemptContext.
      writeInt(0)
      writeString(attemptContext.courseId.raw)
    }
    is AttemptContext.Free -> {
      writeInt(1)
      writeString(attemptContext.courseId.raw)
    }
    is AttemptContext.Program -> {
      writeInt(2)
      writeString(attemptContext.courseId.raw)
      writeString(attemptContext.programSessionId)
    }
    is AttemptContext.Path -> {
      writeInt(3)
      writeString(attemptContext.courseId.raw)
      writeString(attemptContext.pathSessionId)
      // When data is null, nothing is written after pathSessionId.
      attemptContext.data?.let {
        writeStringMap(it, this)
      }
    }
  }

private fun writeStringMap(
  data: Map<String, String?>,
  parcel: Parcel,
) {
  // The size goes first so readStringMap knows how many key/value pairs to read.
  parcel.writeInt(data.size)
  // For example, {a=1, b=2} is written as 2, "a", "1", "b", "2", in the map's iteration order.
  data.forEach {
    parcel.writeString(it.key)
    parcel.writeString(it.value)
  }
}
