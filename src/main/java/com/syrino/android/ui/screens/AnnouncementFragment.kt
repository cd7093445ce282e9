/*
 * Displays one announcement, passed in through the fragment's arguments, as a two-row list.
 * newInstance stores the AnnouncementData in the bundle, and the announcement property reads it
 * back each time a row binds. onCreateViewHolder builds each row's views by view type, and
 * onBindViewHolder fills them by child index, so both methods must keep the same child order.
 */
package com.syrino.android.ui.screens

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.clicks.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.AsyncShapeableImageView

/**
 * Shows one announcement that the hosts sent to the members (opened from a link): who sent it,
 * its title and its text. Tapping the sender opens the sender's profile.
 */
class AnnouncementFragment : MBFragment()
{
    /**
     * Read from the arguments on every access, not cached; AnnouncementData() is the default
     * handed to getArgumentSafe.
     */
    val announcement: AnnouncementData
        get() = getArgumentSafe(ARGUMENT_ANNOUNCEMENT, AnnouncementData())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            // The adapter keeps the fragment itself, so it reads the announcement at bind time.
            adapter = RecyclerViewAdapter(this@AnnouncementFragment)
        }

    /** Row 0 is the sender, row 1 the title and the text. */
    class RecyclerViewAdapter(@JvmField val outerFragment: AnnouncementFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
    {
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

        /**
         * Fixed at two, one row per view type, because getItemViewType returns the position.
         */
        override fun getItemCount(): Int = 2

        /**
         * Position doubles as view type: position 0 is TYPE_CREATOR and position 1 takes the else
         * branch.
         */
        override fun getItemViewType(position: Int): Int = position

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
        {
            val context = parent.context
            val padding = context.resources.getDimensionPixelSize(R.dimen.spacing_16dp)
            val row = LinearLayout(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // No bottom padding, so each row's top padding is the only gap between rows.
                setPadding(padding, padding, padding, 0)
            }
            if (viewType == TYPE_CREATOR)
            {
                row.orientation = LinearLayout.HORIZONTAL
                row.gravity = Gravity.CENTER_VERTICAL
                val avatarSize = context.resources.getDimensionPixelSize(R.dimen.avatar_small)
                // Child 0 is the avatar and child 1 the name; onBindViewHolder casts by these
                // indices.
                row.addView(AsyncShapeableImageView(context), LinearLayout.LayoutParams(avatarSize, avatarSize))
                row.addView(TextView(context).apply {
                    TextViewCompat.setTextAppearance(this, R.style.Text_Body2_Bold)
                    setPadding(padding, 0, 0, 0)
                })
                // Here this is the adapter, not the fragment.
                row.setOnClickListener(ViewClickDispatcher(this, ACTION_SHOW_CREATOR))
            }
            else
            {
                row.orientation = LinearLayout.VERTICAL
                row.addView(TextView(context).apply { TextViewCompat.setTextAppearance(this, R.style.Text_H2) })
                // Child 0 is the title and child 1 the body, matching the casts in
                // onBindViewHolder.
                row.addView(TextView(context).apply { TextViewCompat.setTextAppearance(this, R.style.Text_Body) })
            }
            return ViewHolder(row)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
        {
            val row = holder.itemView as LinearLayout
            val announcement = outerFragment.announcement
            // Compares the position, which equals the view type, so this branch always gets a
            // creator row.
            if (position == TYPE_CREATOR)
            {
                (row.getChildAt(0) as AsyncShapeableImageView).loadUrl(announcement.creator.avatarUrl, true)
                (row.getChildAt(1) as TextView).text = announcement.creator.fullName
            }
            else
            {
                (row.getChildAt(0) as TextView).text = announcement.title
                (row.getChildAt(1) as TextView).text = Html.fromHtml(announcement.text, Html.FROM_HTML_MODE_COMPACT)
            }
        }

        companion object
        {
            private const val TYPE_CREATOR = 0
            /** ViewClickDispatcher's branch that opens the sender's profile. */
            private const val ACTION_SHOW_CREATOR = 22
        }
    }

    companion object
    {
        private const val ARGUMENT_ANNOUNCEMENT = "announcement"

        @JvmStatic
        fun newInstance(announcement: AnnouncementData): AnnouncementFragment = AnnouncementFragment().apply {
            // Stored as Serializable; the announcement getter reads it back under the same key.
            arguments = Bundle().apply { putSerializable(ARGUMENT_ANNOUNCEMENT, announcement) }
        }
    }
}
