package com.m360.android.design.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import com.m360.android.design.R

/**
 * A text field with an action button at its end (for instance a search field and its search
 * button). [text] is the field's current text.
 */
class ActionEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val editText: EditText
    private val actionButton: ImageButton

    /** Hint of the text field. */
    var hint: CharSequence?
        get() = editText.hint
        set(value) { editText.hint = value }

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_action_edit_text, this)
        editText = findViewById(R.id.actionEditTextInput)
        actionButton = findViewById(R.id.actionEditTextButton)
    }

    val text: String
        get() = editText.text.toString()

    /** The action button was clicked. */
    fun setOnActionListener(listener: () -> Unit) {
        actionButton.setOnClickListener { listener() }
    }

    /** The keyboard's action key was pressed. */
    fun setOnEditorActionListener(listener: () -> Unit) {
        editText.setOnEditorActionListener { _, actionId, _ ->
            val isAction = actionId != EditorInfo.IME_NULL
            if (isAction) listener()
            isAction
        }
    }

    /** The text changed; the listener gets the new text. */
    fun setOnChangeListener(listener: (String) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = listener(s?.toString().orEmpty())
        })
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: android.graphics.Rect?): Boolean =
        editText.requestFocus(direction, previouslyFocusedRect)
}
