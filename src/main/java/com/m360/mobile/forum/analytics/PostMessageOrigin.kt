/*
 * Places a message can be posted from, sent as lowercase names, so PATH gives "path".
 */
package com.m360.mobile.forum.analytics

enum class PostMessageOrigin {

  GROUP,
  FORUM,
  PROGRAM,
  PATH,
  USER;

  fun toAmplitudeJsonString(): String {
    return name.lowercase()
  }
}
