package com.syrino.android.models

import androidx.fragment.app.Fragment

/**
 * The data a fragment (or dialog) keeps for as long as it lives; built once, on first use, by the
 * fragment's onCreateFragmentModel. Screens extend it with their own state.
 */
open class FragmentModel(val owner: Fragment)
