/*
 * Declares a single hook that routes, from a host activity, to the user with a given id.
 */
package com.m360.android.player.reactions.summary.ui

import android.app.Activity

interface ReactionSummaryFlowController {
    fun routeToUser(activity: Activity, userId: String)
}
