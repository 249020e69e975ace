/*
 * Shows a titled list of challenges whose ids arrive in the launch intent. A presenter is built
 * from Koin with a scope and a platform delegate, started with those ids, and its uiModel and
 * navigation flows are collected. Each ui model switches between the progress, placeholder and
 * list views, and navigation events go to the challenge navigator. Item clicks and the
 * placeholder's action button call back into the presenter. Both extras are read with non-null
 * assertions, so callers should build the intent with createIntent.
 */
package com.m360.android.challenge.ui.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.m360.android.challenge.R
import com.m360.android.challenge.databinding.ChallengeListActivityBinding
import com.m360.android.challenge.navigation.AndroidChallengeNavigator
import com.m360.android.challenge.ui.home.ChallengeUiModelMapperDelegate
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.challenge.core.model.Challenge
import com.m360.mobile.challenge.ui.list.model.ChallengeListUiModel
import com.m360.mobile.challenge.ui.list.presenter.ChallengeListPresenter
import com.m360.mobile.util.Id
import com.m360.mobile.util.toIds
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class ChallengeListActivity : AppCompatActivity() {
    private lateinit var binding: ChallengeListActivityBinding
    private val challengeNavigator = AndroidChallengeNavigator(this)

    private val presenter: ChallengeListPresenter by presenterInViewModel(
        { scope ->
            val platformDelegate = ChallengeUiModelMapperDelegate { applicationContext }
            // The delegate reads applicationContext only when it is called, and is passed to Koin
            // together with the scope.
            getKoinScope().get<ChallengeListPresenter> { parametersOf(scope, platformDelegate) }
        },
        { start(getChallengeIds()) },
        { presenter -> presenter.uiModel.collect { setUiModel(it) } },
        { presenter -> presenter.navigation.collect { challengeNavigator.navigate(it) } },
    )

    /**
     * The click lambda reads presenter only when an item is clicked, not when the adapter is
     * built.
     */
    private val adapter = ChallengeAdapter { presenter.onChallengeClick(it) }

    private fun getChallengeIds(): List<Id<Challenge>> {
        // Throws a NullPointerException if the extra is missing; createIntent always sets it.
        return intent.getStringArrayListExtra(EXTRA_CHALLENGE_IDS)!!.toIds()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so any use of it before this assignment throws.
        binding = ChallengeListActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        binding.backView.setOnClickListener { finish() }
        // Throws if the title extra is absent, in the same way as the id list.
        binding.titleView.text = intent.getStringExtra(EXTRA_TITLE)!!
        // Retrying goes through the presenter, which emits the next ui model, so this view does
        // not hide itself here.
        binding.placeholderView.setOnActionButtonClickListener { presenter.retry() }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            MarginItemDecoration(
                resources,
                intraMarginDimenRes = R.dimen.recycler_view_inter_margin,
            ),
        )
    }

    /**
     * Each branch sets all three visibilities, so exactly one of progress, placeholder or list is
     * shown.
     */
    private fun setUiModel(challengeListUiModel: ChallengeListUiModel) {
        when (challengeListUiModel) {
            is ChallengeListUiModel.Content -> showContent(challengeListUiModel)
            ChallengeListUiModel.Error -> showError()
            ChallengeListUiModel.Loading -> showLoading()
        }
    }

    private fun showContent(uiModel: ChallengeListUiModel.Content) {
        // The adapter gets the new items before the list is made visible.
        adapter.setChallenges(uiModel.challenges)
        binding.progressView.visibility = View.GONE
        binding.placeholderView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun showError() {
        binding.progressView.visibility = View.GONE
        binding.placeholderView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showLoading() {
        binding.progressView.visibility = View.VISIBLE
        binding.placeholderView.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_CHALLENGE_IDS = "challengeIds"

        fun createIntent(context: Context, title: String, challengeIds: List<String>): Intent {
            return Intent(context, ChallengeListActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putStringArrayListExtra(EXTRA_CHALLENGE_IDS, ArrayList(challengeIds))
        }
    }
}
