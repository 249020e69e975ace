/*
 * Shows one group's members. onCreate reads the required group id from the launch intent, builds a
 * MembersView over the layout's refresh, list and empty views, and starts the presenter with that
 * id. The presenter answers through setUiModel, which passes each model on to the MembersView. The
 * view's listener sends a tap on a member to that user's profile and sends pull-to-refresh back to
 * the presenter.
 */
package com.m360.android.navigation.groups.members.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.m360.android.R
import com.m360.android.navigation.user.members.MemberListContract
import com.m360.android.navigation.user.members.model.MemberListUiModel
import com.m360.android.navigation.user.members.view.MembersView
import com.m360.android.navigation.userprofile.view.UserProfileActivity
import com.m360.mobile.design.UserUiModel
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

/**
 * The members of a group, by role; a member opens its profile.
 */
class GroupMemberListActivity : DaggerAppCompatActivity(), MemberListContract.View {

    companion object {
        private const val EXTRA_GROUP_ID = "groupId"

        /**
         * Puts the id under EXTRA_GROUP_ID, the key onCreate requires; an intent built without it
         * makes onCreate throw IllegalArgumentException.
         */
        fun createIntent(context: Context, groupId: String): Intent =
            Intent(context, GroupMemberListActivity::class.java).putExtra(EXTRA_GROUP_ID, groupId)
    }

    /**
     * The Dagger base class fills this during super.onCreate, so it can be used from the line
     * after that call onward.
     */
    @Inject
    lateinit var presenter: MemberListContract.Presenter

    private lateinit var membersView: MembersView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_list)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title).setText(R.string.group_members_title)
        membersView = MembersView(
            findViewById(R.id.swipeRefreshLayout),
            findViewById(R.id.recyclerView),
            findViewById(R.id.emptyView),
        ).also {
            it.listener = object : MembersView.Listener {
                override fun onUserClick(user: UserUiModel) {
                    // The qualified this is needed because a bare this here is the listener
                    // object, not a Context.
                    startActivity(UserProfileActivity.createIntent(this@GroupMemberListActivity, user.id))
                }

                override fun onRefresh() = presenter.onRefresh()
            }
        }
        // Views exist before the presenter pushes its first ui model.
        presenter.start(requireNotNull(intent.getStringExtra(EXTRA_GROUP_ID)) { "Extra $EXTRA_GROUP_ID is required" })
    }

    /**
     * This works only after onCreate has assigned membersView.
     */
    override fun setUiModel(uiModel: MemberListUiModel) = membersView.setUiModel(uiModel)
}
