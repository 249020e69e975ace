/*
 * Shows a member list state using a swipe-refresh layout, a recycler view and a placeholder view.
 * The constructor sets up the adapter, section-header spacing and dividers. It also sends swipe
 * refreshes to the outer listener. setUiModel then decides for each state whether the placeholder
 * is visible, which users the adapter holds and whether the refresh spinner runs. User clicks come
 * up from the adapter and pass through this class to the same listener.
 */
package com.m360.android.navigation.user.members.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.m360.android.R
import com.m360.android.design.SectionHeaderMarginItemDecoration
import com.m360.android.design.list.PlaceholderView
import com.m360.android.design.list.VerticalMiddleDividerItemDecoration
import com.m360.android.navigation.user.members.model.MemberListUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.UserUiModel

internal class MembersView(
    private val swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView,
    private val placeholderView: PlaceholderView
) : MemberAdapter.Listener {

    interface Listener {

        fun onUserClick(user: UserUiModel)
        fun onRefresh()
    }

    /**
     * Nullable, so swipes, retries and clicks are dropped until it is set. Each callback reads it
     * when it fires, so setting it after construction still works.
     */
    var listener: Listener? = null
    val adapter = MemberAdapter()

    init {
        // Registers this view as the adapter's listener so row clicks reach onUserClick below.
        adapter.setListener(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            SectionHeaderMarginItemDecoration(
                recyclerView.resources,
                0,
                R.dimen.recycler_view_section_header_top_margin
            )
        )
        recyclerView.addItemDecoration(VerticalMiddleDividerItemDecoration(recyclerView.context))
        swipeRefreshLayout.setOnRefreshListener { listener?.onRefresh() }
    }

    /**
     * Passes the adapter's click on to the outer listener unchanged.
     */
    override fun onUserClick(user: UserUiModel) {
        listener?.onUserClick(user)
    }

    /**
     * Every branch sets the placeholder visibility, the adapter contents and the spinner. Any call
     * therefore fully replaces what the previous state showed.
     */
    fun setUiModel(uiModel: MemberListUiModel) {
        when (uiModel) {
            MemberListUiModel.Loading -> setLoading()
            MemberListUiModel.Error -> setError()
            MemberListUiModel.Empty -> setEmpty()
            is MemberListUiModel.Content -> setContent(uiModel)
        }
    }

    private fun setLoading() {
        placeholderView.visibility = View.GONE
        // Clears old rows so only the spinner is visible while loading.
        adapter.setUsers(mapOf())
        swipeRefreshLayout.isRefreshing = true
    }

    private fun setEmpty() {
        // Empty and Error both clear the list and stop the spinner. Empty only shows a message
        // with a blank description.
        placeholderView.visibility = View.VISIBLE
        placeholderView.bind(
            ErrorUiModel(
                R.drawable.ic_placeholder_no_user,
                title = placeholderView.context.getString(R.string.placeholder_members),
                errorDescription = "",
            )
        )
        adapter.setUsers(mapOf())
        swipeRefreshLayout.isRefreshing = false
    }

    private fun setError() {
        placeholderView.visibility = View.VISIBLE
        // Unlike Empty, this placeholder has a retry action. It calls the same onRefresh as a
        // swipe, so both paths reach the listener the same way.
        placeholderView.bind(
            ErrorUiModel(
                R.drawable.ic_placeholder_no_connection,
                title = placeholderView.context.getString(R.string.placeholder_no_connection_title),
                errorDescription = placeholderView.context.getString(R.string.placeholder_no_connection_description),
                actionText = placeholderView.context.getString(R.string.try_again),
                action = { listener?.onRefresh() }
            )
        )
        adapter.setUsers(mapOf())
        swipeRefreshLayout.isRefreshing = false
    }

    private fun setContent(uiModel: MemberListUiModel.Content) {
        placeholderView.visibility = View.GONE
        adapter.setUsers(uiModel.users)
        // Content can keep the spinner running over the rows when loading is true. The mapper in
        // MemberListUiModelMapper.kt passes false, which stops it.
        swipeRefreshLayout.isRefreshing = uiModel.loading
    }
}
