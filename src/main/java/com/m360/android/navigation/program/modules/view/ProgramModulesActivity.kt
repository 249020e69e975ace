/*
 * Hosts a ViewPager2 with one fragment per module page: a CourseFragment for a course, a
 * ClassroomFragment for a classroom or webinar. onCreate reads the session id and start index from
 * the intent and starts the presenter, which answers through setUiModel. Each Content swaps in the
 * new page list and rebinds fragments already created; only the first Content moves the pager to
 * the start index. Classroom taps and course language choices go back to the presenter, and
 * openLocation hands a link or an address to another app.
 */
package com.m360.android.navigation.program.modules.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.m360.android.R
import com.m360.android.classroom.ui.ClassroomFragment
import com.m360.android.navigation.course.view.CourseFragment
import com.m360.android.navigation.program.modules.ProgramModulesContract
import com.m360.android.navigation.program.modules.model.ProgramModulesUiModel
import com.m360.mobile.design.ClassroomUiModel
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

/**
 * The modules of a program session, swiped one page at a time: a course page plays the course, a
 * classroom page shows its date and place.
 */
class ProgramModulesActivity : DaggerAppCompatActivity(), ProgramModulesContract.View, CourseFragment.LanguageDelegate {

    companion object {
        private const val EXTRA_PROGRAM_ID = "programId"
        private const val EXTRA_MODULE_INDEX = "moduleIndex"

        fun createIntent(context: Context, programId: String, moduleIndex: Int = 0): Intent =
            Intent(context, ProgramModulesActivity::class.java)
                .putExtra(EXTRA_PROGRAM_ID, programId)
                .putExtra(EXTRA_MODULE_INDEX, moduleIndex)
    }

    @Inject
    lateinit var presenter: ProgramModulesContract.Presenter

    private lateinit var viewPager: ViewPager2
    /**
     * Read by PagesAdapter on every call, so it must be replaced before the adapter is notified.
     */
    private var pages: List<ProgramModulesUiModel.Page> = emptyList()
    private val adapter by lazy { PagesAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.program_modules_activity)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.retryButton).setOnClickListener { presenter.onRetry() }
        viewPager = findViewById<ViewPager2>(R.id.viewPager).also { it.adapter = adapter }
        // A missing index defaults to 0, and the mapper clamps an index past the last page.
        presenter.start(
            requireNotNull(intent.getStringExtra(EXTRA_PROGRAM_ID)) { "Extra $EXTRA_PROGRAM_ID is required" },
            intent.getIntExtra(EXTRA_MODULE_INDEX, 0),
        )
    }

    override fun setUiModel(uiModel: ProgramModulesUiModel) {
        findViewById<View>(R.id.progressBar).isVisible = uiModel is ProgramModulesUiModel.Loading
        findViewById<View>(R.id.errorView).isVisible = uiModel is ProgramModulesUiModel.Error
        viewPager.isVisible = uiModel is ProgramModulesUiModel.Content
        if (uiModel !is ProgramModulesUiModel.Content) return
        findViewById<TextView>(R.id.title).text = uiModel.title
        // pages is empty before this call only until the first Content, because Loading and Error
        // never touch it. If that Content has no pages, pages stays empty and the next Content
        // still counts as the first.
        val isFirstContent = pages.isEmpty()
        pages = uiModel.pages
        // The whole list is swapped without diffing, so the adapter must be told that everything
        // may have changed.
        adapter.notifyDataSetChanged()
        // Fragments already shown get their new model; the others take it when they are created.
        supportFragmentManager.fragments.forEach { fragment -> bindPage(fragment) }
        // Later Content keeps the page the user is on instead of jumping back; false moves the
        // pager without animation.
        if (isFirstContent) viewPager.setCurrentItem(uiModel.currentIndex, false)
    }

    override fun onLanguageSelected(language: String) {
        // The chosen language applies to the course on the current page and is ignored on a
        // classroom page.
        val page = pages.getOrNull(viewPager.currentItem) as? ProgramModulesUiModel.Page.Course ?: return
        presenter.onLanguageSelected(page.attemptContext.courseId.raw, language)
    }

    override fun openLocation(location: String) {
        // A location starting with http (which covers https too) opens as a link; anything else
        // becomes a URL-encoded geo query for a maps app.
        val uri = if (location.startsWith("http")) Uri.parse(location) else Uri.parse("geo:0,0?q=" + Uri.encode(location))
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun bindPage(fragment: Fragment) {
        // Fragments created by PagesAdapter carry their page index in arguments. Any other
        // fragment reads -1, matches no page and is left alone, and a fragment whose class does
        // not fit its page's type is skipped as well.
        val index = fragment.arguments?.getInt(KEY_PAGE_INDEX, -1) ?: -1
        when (val page = pages.getOrNull(index)) {
            is ProgramModulesUiModel.Page.Course -> (fragment as? CourseFragment)?.uiModel = page.uiModel
            is ProgramModulesUiModel.Page.Classroom -> (fragment as? ClassroomFragment)?.let {
                it.uiModel = page.uiModel
                it.listener = classroomListener
            }
            null -> Unit
        }
    }

    /**
     * One listener serves every classroom fragment. Each callback carries its own model, so the
     * presenter knows which classroom was tapped.
     */
    private val classroomListener = object : ClassroomFragment.Listener {
        override fun onStartClick(uiModel: ClassroomUiModel) = presenter.onClassroomStartClick(uiModel)

        override fun onAddToCalendarClick(uiModel: ClassroomUiModel) = presenter.onAddToCalendarClick(uiModel)
    }

    private inner class PagesAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = pages.size

        /**
         * Ids are page hash codes, so a page whose model changed gets a new id and its fragment is
         * replaced, while an unchanged page keeps its fragment.
         */
        override fun getItemId(position: Int): Long = pages[position].hashCode().toLong()

        /**
         * Must agree with getItemId, because FragmentStateAdapter keeps fragments whose id is
         * still contained and removes the rest after a change.
         */
        override fun containsItem(itemId: Long): Boolean = pages.any { it.hashCode().toLong() == itemId }

        override fun createFragment(position: Int): Fragment {
            val fragment = when (val page = pages[position]) {
                is ProgramModulesUiModel.Page.Course ->
                    CourseFragment.newInstance(CourseFragment.Params(page.attemptId, page.attemptContext))
                is ProgramModulesUiModel.Page.Classroom -> ClassroomFragment.newInstance()
            }
            // Keeps any arguments newInstance set, such as the course params, and adds the index
            // that bindPage later uses to find the page.
            fragment.arguments = (fragment.arguments ?: Bundle()).apply { putInt(KEY_PAGE_INDEX, position) }
            // Binding here gives the new fragment its model before it is attached, instead of
            // waiting for the next setUiModel.
            return fragment.also(::bindPage)
        }
    }
}

/**
 * Argument key written by createFragment and read by bindPage.
 */
private const val KEY_PAGE_INDEX = "programModulePageIndex"
