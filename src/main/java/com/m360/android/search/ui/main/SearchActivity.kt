/*
 * Hosts the search screen: it inflates a layout whose root holds the search fragment, then wires
 * that fragment's back action to close the activity.
 */
package com.m360.android.search.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.m360.android.search.databinding.SearchActivityBinding
import com.m360.android.search.ui.main.view.SearchFragment
import dagger.android.support.DaggerAppCompatActivity

class SearchActivity : DaggerAppCompatActivity() {

    private lateinit var binding: SearchActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SearchActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        initView()
    }

    private fun initView() {
        // The root view acts as the fragment container, so this must run after setContentView for
        // the fragment to be found.
        val searchFragment = binding.root.getFragment<SearchFragment>()

        searchFragment.onBack = {
            finish()
        }
    }

    companion object {

        fun createIntent(context: Context): Intent = Intent(context, SearchActivity::class.java)

    }

}
