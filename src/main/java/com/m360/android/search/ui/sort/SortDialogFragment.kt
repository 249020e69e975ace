/*
 * Shows a bottom sheet with one radio button per Sort value and preselects the sort passed to
 * newInstance. When the user checks a button, the chosen sort's name is published as a fragment
 * result under TAG, keyed by ARG_SORT_ID, and the sheet dismisses itself. Create it through
 * newInstance so the argument exists before onCreateView reads it.
 */
package com.m360.android.search.ui.sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.m360.android.search.R
import com.m360.android.search.databinding.FragmentSearchSortBinding
import com.m360.mobile.design.Colors
import com.m360.mobile.search.core.model.Sort

/**
 * Sort dialog menu (a bottom sheet as per material design).
 * Allows the user to change (choose) a specific sort type.
 */
class SortDialogFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentSearchSortBinding
    /**
     * Computed without synchronization on first access in onCreateView; check throws
     * IllegalStateException when the argument is missing.
     */
    private val initialSort by lazy(LazyThreadSafetyMode.NONE) {
        check(arguments?.containsKey(ARG_SORT_ID) ?: false) { "Extra $ARG_SORT_ID is required" }
        arguments?.getSerializable(ARG_SORT_ID) as Sort
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchSortBinding.inflate(inflater, container, false)

        // Checked before the listener is attached, so the preselection neither emits a result nor
        // dismisses the sheet.
        binding.toRadioButton(initialSort).isChecked = true
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            setFragmentResult(TAG, bundleOf(ARG_SORT_ID to checkedId.toSort().name))
            dismiss()
        }
        val tintColor = Colors.highlight.light.toInt()
        // Index 2 of compoundDrawablesRelative is the end drawable, which is tinted with the
        // highlight color.
        listOf(binding.mostRecent, binding.mostRelevant, binding.aToZ, binding.zToA).forEach { radioButton ->
            radioButton.compoundDrawablesRelative[2].setTint(tintColor)
        }

        return binding.root
    }

    private fun FragmentSearchSortBinding.toRadioButton(sort: Sort): RadioButton {
        return when (sort) {
            Sort.MostRelevant -> mostRelevant
            Sort.MostRecent -> mostRecent
            Sort.AtoZ -> aToZ
            Sort.ZtoA -> zToA
        }
    }

    /**
     * Any unrecognized id falls back to initialSort.
     */
    private fun @receiver:IdRes Int.toSort(): Sort {
        return when (this) {
            R.id.most_relevant -> Sort.MostRelevant
            R.id.most_recent -> Sort.MostRecent
            R.id.a_to_z -> Sort.AtoZ
            R.id.z_to_a -> Sort.ZtoA
            else -> initialSort
        }
    }

    companion object {
        /**
         * Create a new instance of [SortDialogFragment].
         * @param initialSort current sort
         * @return the shiny new instance
         */
        fun newInstance(initialSort: Sort) = SortDialogFragment().apply {
            arguments = bundleOf(ARG_SORT_ID to initialSort)
        }

        const val TAG = "SortBottomSheet"
        const val ARG_SORT_ID = "sort"
    }
}
