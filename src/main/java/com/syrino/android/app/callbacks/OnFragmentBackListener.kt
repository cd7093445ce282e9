package com.syrino.android.app.callbacks

/**
 * A fragment that wants a say when back is pressed. It runs [onBack]'s action to go on with the
 * default back navigation, or never runs it to cancel the navigation.
 */
interface OnFragmentBackListener
{
    fun onBack(onContinueBack: MNAction?)
}
