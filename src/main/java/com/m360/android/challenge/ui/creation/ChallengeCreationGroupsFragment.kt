/*
 * Lets the user choose one or more of their groups for a new challenge. Groups are loaded in the
 * fragment through LoadMyGroupsInteractor on the view lifecycle scope and shown either as adapter
 * rows or as a placeholder. The selection lives in selectedGroupIds: it is seeded from the
 * arguments in onCreate and toggled by row clicks. The adapter reads it for checkbox state, and
 * updateNextButton reads it to enable Next only while it is non-empty. Each selection change and
 * the Next tap hand the host a copy through Listener.
 */
package com.m360.android.challenge.ui.creation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.challenge.R
import com.m360.android.challenge.databinding.ChallengeCreationGroupsFragmentBinding
import com.m360.android.core.group.core.interactor.LoadMyGroupsInteractor
import com.m360.android.design.group.GroupViewHolder
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.GroupUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.group.ui.image.GroupImageFactory
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import com.m360.mobile.util.toIds
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * First creation step: the groups of the user, of which at least one is chosen.
 */
class ChallengeCreationGroupsFragment : Fragment(), KoinComponent {

    interface Listener {
        fun onGroupsSelected(groupIds: List<Id<Group>>)

        fun onGroupsValidated(groupIds: List<Id<Group>>)
    }

    private lateinit var binding: ChallengeCreationGroupsFragmentBinding
    /**
     * Both lazies resolve their dependencies from Koin on first use, which is in load, not at
     * construction.
     */
    private val loadMyGroups by lazy { LoadMyGroupsInteractor(get(), get()) }
    private val groupImageFactory: GroupImageFactory by lazy { get() }

    private val selectedGroupIds = mutableListOf<Id<Group>>()
    private val adapter = GroupAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument list leaves the selection empty, so Next starts disabled.
        selectedGroupIds += requireArguments().getStringArrayList(KEY_SELECTED_GROUP_IDS).orEmpty().toIds()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChallengeCreationGroupsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        // toList hands the host a snapshot, so later toggles do not change a list it already
        // received.
        binding.nextButton.setOnClickListener { (context as? Listener)?.onGroupsValidated(selectedGroupIds.toList()) }
        binding.placeholderView.setOnActionButtonClickListener { load() }
        // Set before loading so Next reflects the seeded selection even while groups are still
        // loading or fail to load.
        updateNextButton()
        load()
    }

    private fun load() {
        // Progress is shown and any earlier placeholder hidden before each attempt, so a retry
        // hides the previous error while it runs.
        binding.progressView.isVisible = true
        binding.placeholderView.isVisible = false
        // The coroutine runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val groups = loadMyGroups.execute()
            binding.progressView.isVisible = false
            // Either.First carries the loaded groups and Either.Second a failure; an empty success
            // shows a placeholder with no action, while a failure shows one whose retry calls load
            // again.
            when (groups) {
                is Either.First -> if (groups.value.isEmpty()) {
                    showPlaceholder(
                        ErrorUiModel(
                            icon = R.drawable.ic_placeholder_no_content,
                            title = getString(R.string.challengeCreation_group_title),
                            errorDescription = getString(R.string.challengeCreation_groups_empty),
                        ),
                    )
                } else {
                    adapter.setGroups(
                        groups.value.map { GroupUiModel(it.id.raw, it.name, groupImageFactory.getImage(it.id, it.companyId)) },
                    )
                }
                is Either.Second -> showPlaceholder(
                    ErrorUiModel(
                        icon = R.drawable.ic_placeholder_no_connection,
                        title = getString(R.string.placeholder_no_connection_title),
                        errorDescription = getString(R.string.placeholder_no_connection_description),
                        actionText = getString(R.string.retry),
                        action = { load() },
                    ),
                )
            }
        }
    }

    private fun showPlaceholder(error: ErrorUiModel) {
        binding.placeholderView.bind(error)
        binding.placeholderView.isVisible = true
    }

    private fun onGroupClick(groupId: Id<Group>) {
        // remove returns false when the id was not selected, so one click toggles: with selection
        // [a], clicking a empties it and disables Next, and clicking b then gives [b].
        if (!selectedGroupIds.remove(groupId)) selectedGroupIds += groupId
        updateNextButton()
        (context as? Listener)?.onGroupsSelected(selectedGroupIds.toList())
    }

    private fun updateNextButton() {
        binding.nextButton.isEnabled = selectedGroupIds.isNotEmpty()
    }

    private inner class GroupAdapter : RecyclerView.Adapter<GroupViewHolder>() {
        private var groups: List<GroupUiModel> = emptyList()

        @SuppressLint("NotifyDataSetChanged")
        fun setGroups(groups: List<GroupUiModel>) {
            this.groups = groups
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = groups.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder =
            GroupViewHolder.Factory.create(parent, R.layout.challenge_creation_group_item)

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            val group = groups[position]
            val groupId = group.groupId.toId<Group>()
            holder.bind(group)
            // The checkbox is set from selectedGroupIds on every bind, since a recycled row still
            // carries the check state of the row it last showed.
            holder.itemView.findViewById<CheckBox>(R.id.groupCheckBox).isChecked = groupId in selectedGroupIds
            holder.itemView.setOnClickListener {
                onGroupClick(groupId)
                // After toggling, this row is rebound so its checkbox follows the new selection;
                // bindingAdapterPosition is read at click time rather than using the position
                // captured at bind time, which may have shifted.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }

    companion object {
        private const val KEY_SELECTED_GROUP_IDS = "selectedGroupIds"

        /**
         * Ids travel as raw strings in an ArrayList, as a Bundle requires, and are turned back
         * into ids in onCreate.
         */
        fun newInstance(selectedGroupIds: List<Id<Group>>) = ChallengeCreationGroupsFragment().apply {
            arguments = bundleOf(KEY_SELECTED_GROUP_IDS to ArrayList(selectedGroupIds.map { it.raw }))
        }
    }
}
