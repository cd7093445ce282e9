package com.syrino.android.features.web3.screens.internal

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/** A fragment argument stored (Serializable) under [key], read when first used. */
@Suppress("UNCHECKED_CAST")
fun <T> argument(key: String): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { fragment, _ -> fragment.requireArguments().getSerializable(key) as T }
