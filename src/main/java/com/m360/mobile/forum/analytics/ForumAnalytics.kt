/*
 * Logs forum events to the analytics manager, each as a named event with a property map. Enum
 * arguments are sent in their toAmplitudeJsonString form.
 */
package com.m360.mobile.forum.analytics

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.Reply
import com.m360.mobile.util.Id

class ForumAnalytics(private val analytics: AnalyticsManager) {

  fun onPostMessage(
    type: PostMessageType,
    origin: PostMessageOrigin,
    withMention: Boolean,
    withDocument: Boolean,
  ) {
    analytics.logEvent(
      name = "Post message",
      properties = mapOf(
        "type" to type.toAmplitudeJsonString(),
        "origin" to origin.toAmplitudeJsonString(),
        "withMention" to withMention,
        "withDocument" to withDocument,
      )
    )
  }

  fun onLike(origin: LikeOrigin) {
    analytics.logEvent(
      name = "Social - Like",
      properties = mapOf("origin" to origin.toAmplitudeJsonString())
    )
  }

  /**
   * Post and reply reports share one event name and differ only in whether the property key is
   * postId or replyId, each holding the raw id.
   */
  fun onPostReported(postId: Id<Post>) {
    analytics.logEvent(
      name = "Mobile - Content report",
      properties = mapOf("postId" to postId.raw)
    )
  }

  fun onReplyReported(replyId: Id<Reply>) {
    analytics.logEvent(
      name = "Mobile - Content report",
      properties = mapOf("replyId" to replyId.raw)
    )
  }

}
