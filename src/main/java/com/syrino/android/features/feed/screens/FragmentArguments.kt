package com.syrino.android.features.feed.screens

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** Sets the fragment's arguments from the pairs and returns the fragment (factory helper). */
fun <T : Fragment> T.arguments(vararg pairs: Pair<String, Any?>): T = apply {
    arguments = bundleOf(*pairs)
}
