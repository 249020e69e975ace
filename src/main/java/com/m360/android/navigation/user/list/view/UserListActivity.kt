/*
 * Shows a list of users whose ids come in the launching intent, under a title and subtitle, and
 * opens a user's profile when it is tapped. createIntent packs the title, subtitle and ids;
 * onCreate builds the views before handing the ids to the injected presenter, which then drives
 * the screen through setUiModel. Each UI model state sets the placeholder, refresh spinner and
 * list visibility together, and both pull-to-refresh and the placeholder's retry action call
 * presenter.refresh().
 */
package com.m360.android.navigation.user.list.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.m360.android.R
import com.m360.android.design.list.PlaceholderView
import com.m360.android.design.list.VerticalMiddleDividerItemDecoration
import com.m360.android.util.extra
import com.m360.android.navigation.user.list.UserListContract
import com.m360.android.navigation.user.list.model.UserListUiModel
import com.m360.android.navigation.userprofile.view.UserProfileActivity
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.UserUiModel
import dagger.android.support.DaggerAppCompatActivity
import java.util.ArrayList
import javax.inject.Inject

class UserListActivity : DaggerAppCompatActivity(), UserListContract.View, UserAdapter.Listener {

    companion object {

        private const val EXTRA_TITLE = "title"
        private const val EXTRA_SUBTITLE = "subtitle"
        private const val EXTRA_USER_IDS = "userIds"

        /**
         * The ids are copied into an ArrayList because putStringArrayListExtra only accepts that
         * type.
         */
        fun createIntent(context: Context, title: String, subtitle: String, userIds: List<String>): Intent {
            return Intent(context, UserListActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SUBTITLE, subtitle)
                .putStringArrayListExtra(EXTRA_USER_IDS, ArrayList(userIds))
        }
    }

    private val extraTitle: String by extra(EXTRA_TITLE)
    private val extraSubtitle: String by extra(EXTRA_SUBTITLE)

    @Inject
    lateinit var presenter: UserListContract.Presenter

    /**
     * The activity is the adapter's listener, so taps on a row come back through onUserClick.
     */
    private val recyclerAdapter = UserAdapter(this)

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: PlaceholderView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list)
        // The show methods read the lateinit views, so they must be assigned before the presenter
        // is started and can call setUiModel.
        initViews()

        // The !! throws if the activity is launched without the ids extra, such as from an intent
        // not built by createIntent.
        val userIds = intent.getStringArrayListExtra(EXTRA_USER_IDS)!!
        presenter.start(userIds)
    }

    private fun initViews() {
        findViewById<View>(R.id.back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.title).text = extraTitle

        // The subtitle is handed to the adapter rather than to a view in the layout.
        recyclerAdapter.setTitle(extraSubtitle)

        emptyView = findViewById<PlaceholderView>(R.id.emptyView).apply {
            // The placeholder is bound once here; showError only toggles its visibility.
            bind(newErrorPlaceholderUiData())
        }

        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setOnRefreshListener { presenter.refresh() }
        }

        recyclerView = findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = recyclerAdapter
            addItemDecoration(VerticalMiddleDividerItemDecoration(context))
        }
    }

    private fun newErrorPlaceholderUiData(): ErrorUiModel {
        return ErrorUiModel(
            icon = R.drawable.ic_placeholder_no_connection,
            title = getString(R.string.placeholder_no_connection_title),
            errorDescription = getString(R.string.placeholder_no_connection_description),
            actionText = getString(R.string.try_again),
            action = { presenter.refresh() }
        )
    }

    override fun setUiModel(uiModel: UserListUiModel) {
        // Loading and Error are matched by equality and Content by type; any other model leaves
        // the screen unchanged.
        when {
            uiModel == UserListUiModel.Loading -> showLoading()
            uiModel == UserListUiModel.Error -> showError()
            uiModel is UserListUiModel.Content -> showContent(uiModel)
        }
    }

    private fun showLoading() {
        emptyView.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = true
        recyclerView.visibility = View.GONE
        // Clearing the adapter while loading or failing keeps users from a previous result from
        // showing once the list is made visible again.
        recyclerAdapter.setUsers(emptyList())
    }

    private fun showError() {
        emptyView.visibility = View.VISIBLE
        swipeRefreshLayout.isRefreshing = false
        recyclerView.visibility = View.GONE
        recyclerAdapter.setUsers(emptyList())
    }

    private fun showContent(uiModel: UserListUiModel.Content) {
        emptyView.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = false
        recyclerView.visibility = View.VISIBLE
        recyclerAdapter.setUsers(uiModel.users)
    }

    override fun onUserClick(userUiModel: UserUiModel) {
        // Only the user's id is passed on to the profile screen.
        startActivity(UserProfileActivity.createIntent(this, userUiModel.id))
    }
}
