// Stand-in for the unserved panel library (unnamed.PanelProxy): only the members the app calls.
// It shows the given view as a banner over the top of the activity's content.
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class PanelProxy(private val activity: Activity, private val view: View) {

    fun show() {
        if (view.parent != null) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.addView(
            view,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP,
            ),
        )
    }

    fun cancel() {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
