package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.ui.fragments.MBFragment

/**
 * An empty screen, used as a placeholder (the first fragment of a container, or a page with
 * nothing to show).
 */
class BlankFragment : MBFragment()
{
    companion object
    {
        @JvmStatic
        fun create(): BlankFragment = BlankFragment()

        @JvmStatic
        fun createDefault(): BlankFragment = BlankFragment()

        /**
         * The first screen while the app starts: blank and see-through, so the window's own background (the launch
         * look) shows, and the screens that FragmentNavigator puts in activity_fragment_container, which shares the
         * splash's container, stay visible once they come.
         */
        @JvmStatic
        fun createAsSplash(): BlankFragment = BlankFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
