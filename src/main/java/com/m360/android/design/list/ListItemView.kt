/*
 * Builds the row from view_list_item, then reads the title and the mode from XML attributes; the
 * mode setter shows the radio button and makes a click on the row toggle it. The other properties
 * write straight to their child views, most of them showing or hiding the view from the value.
 */
package com.m360.android.design.list

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.m360.android.design.R

/**
 * A list row: an optional icon, a title, an optional badge count, and in [Mode.RADIO] a radio
 * button that the whole row toggles. A divider runs under the row unless [isDividerVisible] is
 * off.
 */
class ListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Listed in the order the listItemMode attribute indexes them: 0 is DEFAULT and 1 is RADIO;
     * any other value makes the lookup in init throw.
     */
    enum class Mode {
        DEFAULT,
        RADIO,
    }

    private val iconView: ImageView
    private val titleView: TextView
    private val badgeView: TextView
    private val radioButton: RadioButton
    private val dividerView: View

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_list_item, this)
        iconView = findViewById(R.id.listItemIcon)
        titleView = findViewById(R.id.listItemTitle)
        badgeView = findViewById(R.id.listItemBadge)
        radioButton = findViewById(R.id.listItemRadio)
        dividerView = findViewById(R.id.listItemDivider)
    }

    /**
     * The initial DEFAULT is stored without running the setter, so only the second init block
     * applies a mode. Switching to RADIO replaces any click listener on the row, and leaving RADIO
     * clears the row's click listener.
     */
    var mode: Mode = Mode.DEFAULT
        set(value) {
            val wasRadio = field == Mode.RADIO
            field = value
            radioButton.isVisible = value == Mode.RADIO
            if (value == Mode.RADIO) {
                setOnClickListener { radioButton.isChecked = !radioButton.isChecked }
            } else if (wasRadio) {
                setOnClickListener(null)
            }
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ListItemView).apply {
            titleView.text = getString(R.styleable.ListItemView_title)
            mode = Mode.entries[getInt(R.styleable.ListItemView_listItemMode, 0)]
            recycle()
        }
    }

    /**
     * Renamed on the JVM because the property's setter would otherwise clash with the explicit
     * setTitle below.
     */
    @set:JvmName("updateTitle")
    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    fun setTitle(title: CharSequence?) {
        this.title = title
    }

    /**
     * Resource id 0 means no icon: the image is cleared and the view hidden.
     */
    @DrawableRes
    var icon: Int = 0
        set(value) {
            field = value
            if (value == 0) iconView.setImageDrawable(null) else iconView.setImageResource(value)
            iconView.isVisible = value != 0
        }

    /**
     * Only applied once assigned; the initial 0 never reaches the view.
     */
    @ColorInt
    var iconTint: Int = 0
        set(value) {
            field = value
            iconView.imageTintList = ColorStateList.valueOf(value)
        }

    /**
     * The number is always written, but the badge shows only for counts above 0, so 0 or a
     * negative count hides it.
     */
    var badgeCount: Int = 0
        set(value) {
            field = value
            badgeView.text = value.toString()
            badgeView.isVisible = value > 0
        }

    var isChecked: Boolean
        get() = radioButton.isChecked
        set(value) {
            radioButton.isChecked = value
        }

    var isDividerVisible: Boolean
        get() = dividerView.isVisible
        set(value) {
            dividerView.isVisible = value
        }

    fun setOnToggleListener(listener: CompoundButton.OnCheckedChangeListener?) {
        radioButton.setOnCheckedChangeListener(listener)
    }
}
