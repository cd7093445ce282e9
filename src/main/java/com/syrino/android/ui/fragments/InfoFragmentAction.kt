package com.syrino.android.ui.fragments

/**
 * Delayed steps of an info (About) screen, run through runWithDelay: kind 0, after each resume,
 * draws the components again so changes made elsewhere meanwhile show; kind 1 scrolls the body to
 * the bottom once it has been laid out (screens opened "scrolled to bottom").
 */
class InfoFragmentAction(
    private val fragment: BaseInfoFragment<*>,
    private val kind: Int
) : Runnable
{
    override fun run()
    {
        when (kind)
        {
            0 -> fragment.renderAndPopulate()
            else -> fragment.scrollToBottom()
        }
    }
}
