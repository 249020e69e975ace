/*
 * Shows a list of users who reacted, under a header with their count. Content can arrive before or
 * after the view exists. setContent always stores the model, and onCreateView applies whatever is
 * stored once the views are bound. Row clicks go to the parent fragment if it implements
 * UserViewHolder.Listener.
 */
package com.m360.android.player.reactions.summary.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.list.VerticalMiddleDividerItemDecoration
import com.m360.android.design.user.UserViewHolder
import com.m360.android.player.R
import com.m360.mobile.reactions.ui.summary.ReactionSummaryUiModel

internal class ReactedUsersListFragment : Fragment() {
    /**
     * Holds the model between setContent and view creation, so content set early is still shown.
     */
    private var userList: ReactionSummaryUiModel.ReactedUsersList? = null

    private lateinit var adapter: ReactedUsersListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var userCountTextView: TextView

    /**
     * Null when there is no parent fragment or it does not implement the listener; the adapter
     * then gets null.
     */
    private fun getListener() = parentFragment as? UserViewHolder.Listener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_reacted_users_list, container, false)
        initViews(view)
        // Must run after initViews, because hydrateViews reads the lateinit views that initViews
        // assigns.
        hydrateViews()
        return view
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val decoration = VerticalMiddleDividerItemDecoration(context = view.context)
        recyclerView.addItemDecoration(decoration)
        adapter = ReactedUsersListAdapter(getListener())
        recyclerView.adapter = adapter
        userCountTextView = view.findViewById(R.id.usersCount)
    }

    private fun hydrateViews() {
        userCountTextView.text = userList?.reactionHeader?.countText
        // A null model clears the count text but leaves the adapter's current rows in place.
        userList?.let { adapter.setContent(it.reactedUsers) }
    }

    fun setContent(userList: ReactionSummaryUiModel.ReactedUsersList?) {
        this.userList = userList
        // Before onCreateView the lateinit views are unassigned, so touching them would throw; the
        // stored model is applied there instead.
        if (view != null) {
            hydrateViews()
        }
    }
}
