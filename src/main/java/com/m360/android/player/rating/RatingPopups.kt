package com.m360.android.player.rating

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.popup.PopupDialogFragment
import com.m360.android.player.R

/**
 * A two-button popup handler: the first button is the positive answer, any other the negative one.
 */
abstract class RatingPopupHandler : PopupDialogFragment.SimplePopupHandler() {
    abstract fun onPositiveButtonClick()
    abstract fun onNegativeButtonClick()

    override fun onButton(index: Int, currentValue: String) {
        if (index == 0) onPositiveButtonClick() else onNegativeButtonClick()
    }
}

/**
 * Asks the learner to rate the app; accepting opens the app's store page. The tag lets the
 * fragment give the popup its handler back after recreation.
 */
fun showRatingPopup(activity: FragmentActivity, handler: PopupDialogFragment.PopupHandler) {
    val storeHandler = object : PopupDialogFragment.PopupHandler by handler {
        override fun onButton(index: Int, currentValue: String) {
            if (index == 0) openStorePage(activity)
            handler.onButton(index, currentValue)
        }
    }
    showPopup(activity, R.string.rating_popup_title, R.string.rating_popup_message, storeHandler, "RatingPopupDialogFragment")
}

/**
 * Offered after the rating was declined, to ask what could be better.
 */
fun showFeedbackPopup(activity: FragmentActivity, handler: PopupDialogFragment.PopupHandler) =
    showPopup(activity, R.string.feedback_popup_title, R.string.feedback_popup_message, handler, "FeedbackPopupDialogFragment")

private fun showPopup(activity: FragmentActivity, title: Int, message: Int, handler: PopupDialogFragment.PopupHandler, tag: String) {
    PopupDialogFragment.newWhiteHeaderInstance(
        title = activity.getString(title),
        message = activity.getString(message),
        buttons = listOf(
            Triple(activity.getString(R.string.rating_popup_yes), "positiveButton", M360ButtonStyle.Primary),
            Triple(activity.getString(R.string.rating_popup_no), "negativeButton", M360ButtonStyle.Secondary),
        ),
    ).apply { popupHandler = handler }
        .show(activity.supportFragmentManager, tag)
}

private fun openStorePage(activity: FragmentActivity) {
    val packageName = activity.packageName
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (exception: ActivityNotFoundException) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}
