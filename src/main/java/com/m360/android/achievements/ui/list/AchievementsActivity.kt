package com.m360.android.achievements.ui.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.m360.android.achievements.R
import com.m360.android.design.list.PlaceholderView
import com.m360.android.util.extra
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.achievements.ui.list.model.AchievementUiModel
import com.m360.mobile.achievements.ui.list.model.AchievementsUiModel
import com.m360.mobile.achievements.ui.list.presenter.AchievementsPresenter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * All achievements of a user, one block per category; opened scrolled to the category at
 * [EXTRA_POSITION]. The call to action of an unlocked achievement opens the catalog.
 */
class AchievementsActivity : AppCompatActivity() {

    private val userId by extra<String>(EXTRA_TO_LOAD_ID)

    private val navigator: AchievementsNavigator by inject()

    private val presenter: AchievementsPresenter by presenterInViewModel(
        createPresenter = { scope -> get<AchievementsPresenter> { parametersOf(scope) } },
        startPresenter = { start(userId) },
        bindUiModel = { it.uiModel.collect(::setUiModel) },
    )

    private lateinit var scrollView: ScrollView
    private lateinit var listView: LinearLayout
    private lateinit var loadingView: ProgressBar
    private lateinit var placeholderView: PlaceholderView
    private var scrolled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (16 * resources.displayMetrics.density).toInt()
        listView = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        scrollView = ScrollView(this).apply { addView(listView) }
        loadingView = ProgressBar(this)
        placeholderView = PlaceholderView(this)
        placeholderView.setOnActionButtonClickListener { presenter.onRetry() }
        val title = TextView(this).apply {
            setText(R.string.achievements)
            textSize = 20f
            setPadding(padding, padding, padding, 0)
        }
        val content = FrameLayout(this).apply {
            addView(scrollView)
            addView(loadingView, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
            addView(placeholderView)
        }
        setContentView(
            LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(title)
                addView(content, LinearLayout.LayoutParams(MATCH, 0, 1f))
            },
        )
    }

    private fun setUiModel(uiModel: AchievementsUiModel) {
        loadingView.visibility = if (uiModel is AchievementsUiModel.Loading) View.VISIBLE else View.GONE
        placeholderView.visibility = if (uiModel is AchievementsUiModel.Error) View.VISIBLE else View.GONE
        scrollView.visibility = if (uiModel is AchievementsUiModel.Content) View.VISIBLE else View.GONE
        when (uiModel) {
            AchievementsUiModel.Loading -> Unit
            is AchievementsUiModel.Error -> placeholderView.bind(uiModel.error)
            is AchievementsUiModel.Content -> bindCategories(uiModel.categories)
        }
    }

    private fun bindCategories(categories: List<List<AchievementUiModel>>) {
        listView.removeAllViews()
        val categoryViews = categories.map { category ->
            LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                category.forEach { addView(achievementView(it)) }
            }.also { listView.addView(it) }
        }
        val position = intent.getIntExtra(EXTRA_POSITION, 0)
        if (!scrolled) {
            scrolled = true
            categoryViews.getOrNull(position)?.let { view -> scrollView.post { scrollView.scrollTo(0, view.top) } }
        }
    }

    private fun achievementView(model: AchievementUiModel): View {
        val spacing = (8 * resources.displayMetrics.density).toInt()
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(model.background)
            setPadding(spacing * 2, spacing * 2, spacing * 2, spacing * 2)
            alpha = if (model.isLocked) LOCKED_ALPHA else 1f
            layoutParams = LinearLayout.LayoutParams(MATCH, WRAP).apply { bottomMargin = spacing }
            addView(ImageView(context).apply { setImageResource(model.icon) }, LinearLayout.LayoutParams(spacing * 6, spacing * 6))
            addView(TextView(context).apply { text = model.title; textSize = 16f })
            addView(TextView(context).apply { text = model.description })
            addView(
                ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
                    max = 100
                    progress = model.progress
                },
                LinearLayout.LayoutParams(MATCH, spacing / 2),
            )
            if (model.showCallToAction) {
                addView(
                    TextView(context).apply {
                        text = model.callToActionText
                        setPadding(0, spacing, 0, 0)
                        setOnClickListener { navigator.routeToCatalog(this@AchievementsActivity) }
                    },
                )
            }
        }
    }

    companion object {
        private const val EXTRA_TO_LOAD_ID = "toLoadId"
        private const val EXTRA_POSITION = "position"
        private const val LOCKED_ALPHA = 0.5f
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT

        fun createIntent(context: Context, toLoadId: String, position: Int): Intent =
            Intent(context, AchievementsActivity::class.java)
                .putExtra(EXTRA_TO_LOAD_ID, toLoadId)
                .putExtra(EXTRA_POSITION, position)
    }
}
