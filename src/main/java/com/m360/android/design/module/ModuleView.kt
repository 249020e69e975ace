package com.m360.android.design.module

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.m360.android.design.compose.chips.OptionChips
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.databinding.ModuleViewBinding
import com.m360.mobile.design.ModuleUiModel
import com.m360.mobile.util.ui.setImage

/**
 * The header of a module (a course or a classroom): its image, title, author and their avatars,
 * the option chips, why it cannot be played if so, and the button showing its description. The
 * screen puts its own actions in [actionContainer].
 */
class ModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    private val binding = ModuleViewBinding.inflate(LayoutInflater.from(context), this)

    val actionContainer: FrameLayout
        get() = binding.actionContainer

    fun setOnShowDescriptionButtonClick(listener: () -> Unit) {
        binding.showDescriptionButton.setOnClickListener { listener() }
    }

    fun bind(module: ModuleUiModel.Course.Module) = with(binding) {
        imageView.setImage(module.image)
        iconImageView.isVisible = false
        moduleNameView.text = module.title
        authorNameView.text = module.author
        authorNameView.isVisible = module.author.isNotEmpty()
        userAvatarsView.setAvatars(module.authorsAvatars)
        optionChips.isVisible = module.options.isNotEmpty()
        optionChips.setContent { M360Theme { OptionChips(module.options) } }
        val unplayableMessage = module.unplayableMessage
        unplayableContainer.isVisible = unplayableMessage != null
        unplayableTitle.text = unplayableMessage?.title
        unplayableText.text = unplayableMessage?.subtitle
        showDescriptionButton.isVisible = module.hasDescription
    }
}
