/*
 * Shows the user's groups on a screen whose state the presenter drives. onCreate wires the views,
 * then starts the presenter, which pushes MyGroupsUiModel states back through setUiModel, and
 * onDestroy stops the presenter. Each state sets three things together: the placeholder's
 * visibility, the adapter's list and the refresh spinner. Because of that, a placeholder and old
 * rows never show at the same time. Pull-to-refresh and the error placeholder's try-again action
 * both call presenter.onRefresh, and tapping a group opens its detail screen.
 */
package com.m360.android.navigation.groups.mygroups.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.m360.android.R
import com.m360.android.core.amplitude.FeatureAnalytics
import com.m360.android.core.amplitude.model.ChangeAppHashApp
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.design.list.PlaceholderView
import com.m360.android.navigation.groups.detailed.view.GroupActivity
import com.m360.android.navigation.groups.mygroups.MyGroupsContract
import com.m360.android.navigation.groups.mygroups.model.MyGroupsUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.GroupUiModel
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class MyGroupsActivity : DaggerAppCompatActivity(), MyGroupsContract.View, GroupRecyclerAdapter.Listener {

    companion object Factory {

        fun createIntent(context: Context): Intent =
            Intent(context, MyGroupsActivity::class.java)
    }

    @Inject
    lateinit var presenter: MyGroupsContract.Presenter

    @Inject
    lateinit var analytics: FeatureAnalytics

    /**
     * The adapter is built when the activity is constructed, before any view exists, with this
     * activity as its tap listener; initViews attaches it to the RecyclerView later.
     */
    private val recyclerAdapter = GroupRecyclerAdapter().apply {
        listener = this@MyGroupsActivity
    }
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var placeholderView: PlaceholderView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_groups)
        // Views are bound before presenter.start because setUiModel reads the lateinit view
        // fields, which would throw if the presenter delivered a state first.
        initViews()
        presenter.start()
        analytics.onChangeApp(ChangeAppHashApp.GROUPS)
    }

    private fun initViews() {
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title).setText(R.string.my_profile_menu_groups)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = recyclerAdapter
            addItemDecoration(
                MarginItemDecoration(
                    resources,
                    bottomResId = R.dimen.recycler_view_inter_margin
                )
            )
        }
        swipeRefreshLayout = (findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)).apply {
            setOnRefreshListener { presenter.onRefresh() }
        }
        placeholderView = findViewById(R.id.emptyView)
    }

    override fun onDestroy() {
        presenter.stop()
        super.onDestroy()
    }

    override fun setUiModel(uiModel: MyGroupsUiModel) {
        when (uiModel) {
            MyGroupsUiModel.Loading -> setLoading()
            MyGroupsUiModel.Empty -> setEmpty()
            MyGroupsUiModel.Error -> setError()
            is MyGroupsUiModel.Content -> setContent(uiModel)
        }
    }

    private fun setLoading() {
        placeholderView.visibility = View.GONE
        // Loading hides the placeholder and clears the rows, so the refresh spinner is the only
        // visible feedback.
        recyclerAdapter.groups = emptyList()
        swipeRefreshLayout.isRefreshing = true
    }

    private fun setEmpty() {
        placeholderView.visibility = View.VISIBLE
        val noGroups = getString(R.string.placeholder_groups)
        // Unlike the error state, this placeholder has an empty description and no action, so the
        // user can only retry by pulling to refresh.
        placeholderView.bind(
            ErrorUiModel(
                icon = R.drawable.ic_placeholder_no_content,
                title = noGroups,
                errorDescription = "",
                action = null
            )
        )
        recyclerAdapter.groups = emptyList()
        swipeRefreshLayout.isRefreshing = false
    }

    private fun setError() {
        placeholderView.visibility = View.VISIBLE
        val errorTitle = getString(R.string.placeholder_no_connection_title)
        val errorDescription = getString(R.string.placeholder_no_connection_description)
        val tryAgain = getString(R.string.try_again)
        // The try-again action calls the same presenter.onRefresh as pull-to-refresh, so both
        // retry paths behave alike.
        placeholderView.bind(
            ErrorUiModel(
                icon = R.drawable.ic_placeholder_no_connection,
                title = errorTitle,
                errorDescription = errorDescription,
                actionText = tryAgain,
                action = { presenter.onRefresh() }
            )
        )
        recyclerAdapter.groups = emptyList()
        swipeRefreshLayout.isRefreshing = false
    }

    private fun setContent(uiModel: MyGroupsUiModel.Content) {
        placeholderView.visibility = View.GONE
        recyclerAdapter.groups = uiModel.groups
        // Content carries its own loading flag, so rows and the spinner can show at the same time
        // instead of the spinner being forced off.
        swipeRefreshLayout.isRefreshing = uiModel.loading
    }

    override fun onGroupClick(group: GroupUiModel) {
        // Only the group's id is passed to the detail screen, not the whole model.
        startActivity(GroupActivity.Companion.createIntent(this, group.groupId))
    }
}
