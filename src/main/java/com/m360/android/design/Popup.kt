/*
 * Shows a modal popup dialog described by a PopupUiModel and reports which button was pressed. The
 * companion's show functions convert the model into a parcelable copy and store it in the fragment
 * arguments, so it is still there when the fragment is recreated. They can also set a target
 * fragment, then show the dialog under the "Popup" tag. When the view is created, the dialog reads
 * that copy, sets cancelability and a transparent window, and fills the text, icon and buttons. A
 * click sends RESULT_OK or RESULT_CANCEL to a Listener (the target fragment first, otherwise the
 * host activity) and then dismisses the dialog.
 */
package com.m360.android.design

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.m360.mobile.design.PopupUiModel
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.log.report
import com.m360.mobile.util.ui.Strings

class Popup : DialogFragment() {

    /**
     * Read lazily on first use and never synchronized; it throws IllegalStateException if
     * initArguments has not stored the model under POPUP_CONTENT_ARG.
     */
    private val uiModel: PopupAndroidUiModel by lazy(LazyThreadSafetyMode.NONE) {
        val args = arguments
        if (args == null || !args.containsKey(POPUP_CONTENT_ARG)) {
            throw IllegalStateException("Extra $POPUP_CONTENT_ARG is required")
        }
        args.getParcelable<PopupAndroidUiModel>(POPUP_CONTENT_ARG) as PopupAndroidUiModel
    }

    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var positiveButton: Button
    private lateinit var negativeButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A recreated popup that must not survive configuration changes closes itself
        if (!uiModel.restoreOnConfigChange && savedInstanceState != null) {
            dismiss()

            return null
        }

        initDialog()
        return createView(inflater, container)
    }

    private fun initDialog() {
        // When the fragment has no dialog, these settings are skipped and the view is still built.
        dialog?.apply {
            isCancelable = uiModel.cancelable
            setCanceledOnTouchOutside(uiModel.cancelable)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val layout = inflater.inflate(R.layout.view_popup, container, false)
        iconView = layout.findViewById(R.id.icon)
        titleView = layout.findViewById(R.id.title)
        descriptionView = layout.findViewById(R.id.description)
        positiveButton = layout.findViewById(R.id.positiveButton)
        negativeButton = layout.findViewById(R.id.negativeButton)

        hydrateView()

        return layout
    }

    private fun hydrateView() {
        titleView.text = uiModel.title
        // A null description hides the description view instead of setting empty text.
        uiModel.description
            ?.let { descriptionView.text = it }
            ?: run { descriptionView.isVisible = false }

        // Without an icon, the icon is hidden and both texts switch to start alignment.
        uiModel.iconResourceId
            ?.let { iconView.setImageResource(it) }
            ?: run { useNoIconMode() }

        hydrateButton(positiveButton, uiModel.positiveActionNameResourceId, RESULT_OK)
        // The negative button is made visible only when a negative label exists, since
        // hydrateButton is the only place that shows a button.
        uiModel.negativeActionNameResourceId
            ?.let { hydrateButton(negativeButton, it, RESULT_CANCEL) }
    }

    private fun useNoIconMode() {
        iconView.isVisible = false
        titleView.gravity = Gravity.START
        descriptionView.gravity = Gravity.START
    }

    /**
     * The label is a string key resolved through Strings.get. The result is sent before dismiss,
     * so the listener is called while the dialog is still attached.
     */
    private fun hydrateButton(button: Button, actionNameResource: String, resultCodeToSend: Int) = button.apply {
        isVisible = true
        text = Strings.get(actionNameResource)
        setOnClickListener {
            sendDialogResult(resultCodeToSend)
            dismiss()
        }
    }

    private fun sendDialogResult(resultCode: Int) {
        if (targetFragment == null) {
            sendResultToActivity(resultCode)
        } else {
            // Both senders return null when the receiver is not a Listener, which triggers the
            // fallback to the activity. For example, if the target fragment is not a Listener and
            // the activity is, pressing the positive button with requestCode 7 calls the
            // activity's onPopupResult(7, 1).
            sendResultToFragment(resultCode) ?: sendResultToActivity(resultCode)
        }
    }

    private fun sendResultToFragment(resultCode: Int): Unit? {
        // Uses targetRequestCode, which show(Fragment, …) sets to the model's requestCode.
        return (targetFragment as? Listener)?.onPopupResult(targetRequestCode, resultCode)
    }

    private fun sendResultToActivity(resultCode: Int): Unit? {
        return (activity as? Listener)?.onPopupResult(uiModel.requestCode, resultCode)
    }

    private fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, "Popup")
    }

    private fun toAndroidModel(model: PopupUiModel) = PopupAndroidUiModel(
        iconResourceId = model.iconResourceId,
        title = model.title,
        description = model.description,
        positiveActionNameResourceId = model.positiveActionNameResourceId,
        negativeActionNameResourceId = model.negativeActionNameResourceId,
        restoreOnConfigChange = model.restoreOnConfigChange,
        cancelable = model.cancelable,
        requestCode = model.requestCode,
    )

    interface Listener {
        fun onPopupResult(requestCode: Int, resultCode: Int)
    }

    /**
     * Platform-parcelable copy of PopupUiModel, so the model can be stored in the arguments
     * Bundle.
     */
    private data class PopupAndroidUiModel(
        val iconResourceId: Int?,
        val title: String,
        val description: String?,
        val positiveActionNameResourceId: String,
        val negativeActionNameResourceId: String?,
        val restoreOnConfigChange: Boolean,
        val cancelable: Boolean,
        val requestCode: Int,
    ) : Parcelable {

        /**
         * Values must be read in exactly the order writeToParcel writes them. The icon is preceded
         * by a presence flag, where 0 means null.
         */
        constructor(parcel: Parcel) : this(
            iconResourceId = if (parcel.readInt() == 0) null else parcel.readInt(),
            title = parcel.readString()!!,
            description = parcel.readString(),
            positiveActionNameResourceId = parcel.readString()!!,
            negativeActionNameResourceId = parcel.readString(),
            restoreOnConfigChange = parcel.readInt() != 0,
            cancelable = parcel.readInt() != 0,
            requestCode = parcel.readInt(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // For example, icon 42 is written as 1 followed by 42, while a null icon is written as
            // a single 0.
            iconResourceId.let {
                if (it == null) parcel.writeInt(0)
                else { parcel.writeInt(1); parcel.writeInt(it) }
            }
            parcel.writeString(title)
            parcel.writeString(description)
            parcel.writeString(positiveActionNameResourceId)
            parcel.writeString(negativeActionNameResourceId)
            // Booleans are stored as 1 or 0, and the constructor turns any nonzero value back into
            // true.
            parcel.writeInt(if (restoreOnConfigChange) 1 else 0)
            parcel.writeInt(if (cancelable) 1 else 0)
            parcel.writeInt(requestCode)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PopupAndroidUiModel> = object : Parcelable.Creator<PopupAndroidUiModel> {
                override fun createFromParcel(parcel: Parcel) = PopupAndroidUiModel(parcel)
                override fun newArray(size: Int) = arrayOfNulls<PopupAndroidUiModel>(size)
            }
        }
    }

    companion object {
        @Suppress("MemberVisibilityCanBePrivate")
        const val RESULT_OK = 1
        const val RESULT_CANCEL = 0

        private const val POPUP_CONTENT_ARG = "POPUP_CONTENT_ARG"

        fun show(targetActivity: AppCompatActivity, model: PopupUiModel): Popup {
            val popup = Popup()

            popup.initArguments(model)
            popup.show(targetActivity.supportFragmentManager)

            return popup
        }

        fun show(targetFragment: Fragment, model: PopupUiModel): Popup {
            val popup = Popup()

            popup.initArguments(model)
            // If setTargetFragment throws, the popup is still shown without a target, so its
            // result goes to the activity.
            try {
                popup.setTargetFragment(targetFragment, model.requestCode)
                Success(Unit)
            } catch (e: Throwable) {
                Failure(e)
            }

            popup.show(targetFragment.parentFragmentManager)

            return popup
        }

        /**
         * An IllegalStateException from show is reported and Unit is returned instead of the
         * Popup, so the return type is Any. Any other exception still propagates.
         */
        fun safeShow(targetFragment: Fragment, model: PopupUiModel): Any = try {
            show(targetFragment, model)
        } catch (e: IllegalStateException) {
            report(e)
            Unit
        }

        fun safeShow(targetActivity: AppCompatActivity, model: PopupUiModel): Any = try {
            show(targetActivity, model)
        } catch (e: IllegalStateException) {
            report(e)
            Unit
        }

        /**
         * Replaces any existing arguments with a Bundle holding only the converted model.
         */
        private fun Popup.initArguments(content: PopupUiModel) {
            arguments = bundleOf(POPUP_CONTENT_ARG to toAndroidModel(content))
        }
    }
}
