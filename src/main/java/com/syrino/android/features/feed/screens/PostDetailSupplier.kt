/*
 * Supplies values the post detail fragment asks for, chosen by mode. These are the card_model
 * argument (defaulting to PostCard.create()), a new LinearLayoutManager, or the recycler's visible
 * height. Any other mode marks the recycler model dirty and returns Unit.
 */
package com.syrino.android.features.feed.screens

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.features.feed.models.PostCard

class PostDetailSupplier(
    val fragment: PostDetailFragment,
    val mode: Int
) : Function0<Any> {

    override fun invoke(): Any {
        when (mode) {
            0 -> return fragment.getArgumentSafe("card_model", PostCard.create()) as PostCard
            1 -> return LinearLayoutManager(fragment.context)
            2 -> {
                val rect = Rect()
                fragment.recyclerComponent.recycler.getGlobalVisibleRect(rect)
                // Only the on-screen part counts: a visible rect from top 200 to bottom 1400
                // yields 1200.
                return rect.bottom - rect.top
            }
            else -> {
                fragment.recyclerComponent.model.markDirty()
                return Unit
            }
        }
    }

}
