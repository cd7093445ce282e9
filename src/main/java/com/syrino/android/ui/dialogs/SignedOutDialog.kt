package com.syrino.android.ui.dialogs

import android.os.Bundle
import com.syrino.android.ui.screens.SignedOutFragment

/**
 * The full screen dialog telling the member they were signed out; its only content is
 * SignedOutFragment, whose button dismisses it.
 */
class SignedOutDialog : FullScreenContainerDialog()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        setInitialFragment(SignedOutFragment())
        super.onCreate(savedInstanceState)
    }
}
