package com.syrino.android.ui.components

import android.view.View

/** Runs [onClick] on every tap, including quick repeated taps (no debounce). */
fun View.setOnClickListenerNoDebounce(onClick: () -> Unit) = setOnClickListener { onClick() }
