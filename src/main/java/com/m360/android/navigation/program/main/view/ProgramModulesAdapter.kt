/*
 * Shows program modules as cards in a RecyclerView and reports a tap by position to the Listener
 * given at construction. setModules swaps the whole list and redraws every card, and each holder
 * fills its views from the module at its position.
 */
package com.m360.android.navigation.program.main.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.R
import com.m360.android.navigation.program.main.model.ProgramMainUiModel

/**
 * The modules of a program session, one card each; a click gives the card's position to [listener].
 */
class ProgramModulesAdapter(private val listener: Listener) : RecyclerView.Adapter<ProgramModulesAdapter.ModuleViewHolder>() {

    interface Listener {
        fun onModuleClick(index: Int)
    }

    private var modules: List<ProgramMainUiModel.Module> = emptyList()

    fun setModules(modules: List<ProgramMainUiModel.Module>) {
        // Skips the redraw when the new list equals the old one, element by element in order, so
        // passing an equal list again does nothing.
        if (modules == this.modules) return
        this.modules = modules
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = modules.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder =
        ModuleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_program_module, parent, false))

    override fun onBindViewHolder(holder: ModuleViewHolder, position: Int) = holder.bind(modules[position])

    inner class ModuleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.programModuleImage)
        private val titleView: TextView = view.findViewById(R.id.programModuleTitle)
        private val subtitleView: TextView = view.findViewById(R.id.programModuleSubtitle)
        private val currentView: View = view.findViewById(R.id.programModuleCurrent)

        fun bind(module: ProgramMainUiModel.Module) {
            // A recycled holder may still show an earlier module's image, so a module without an
            // image clears the view.
            module.image?.showInto(imageView) ?: imageView.setImageDrawable(null)
            titleView.text = module.title
            subtitleView.text = module.subtitle
            currentView.visibility = if (module.isCurrent) View.VISIBLE else View.GONE
            itemView.alpha = if (module.isEnabled) 1f else DISABLED_ALPHA
            // The position is read when the tap happens, not at bind time. A card that has moved
            // still reports its current index, and a card already removed reports NO_POSITION
            // (-1).
            itemView.setOnClickListener { listener.onModuleClick(bindingAdapterPosition) }
        }
    }

    private companion object {
        const val DISABLED_ALPHA = 0.5f
    }
}
