/*
 * Holds the forum feature flag for coaching feedback, a boolean config parameter that defaults to
 * off.
 */
package com.m360.mobile.forum.config

import com.m360.mobile.config.core.BooleanConfigParameter

object ForumConfig {

  val isCoachingFeedbackEnabled = BooleanConfigParameter(
    id = "is_coaching_feedback_enabled",
    defaultValue = false,
    title = "Coaching feedback enabled",
    description = "When enabled, response forum are accessible in coaching feedback",
    group = "Features",
  )
}
