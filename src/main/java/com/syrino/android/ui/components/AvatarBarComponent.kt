/*
 * Builds a horizontal avatar strip. onInitializeLayout gives the RecyclerView a horizontal
 * LinearLayoutManager and an ActionCallback adapter built from this component, and wires arrow
 * buttons that scroll one recycler width at a time. A scroll listener then shows or hides the
 * arrows from the visible positions, but only when the model enables them. onPopulateView and
 * onShowSpinner both just ask the adapter to rebind everything. They need the adapter set in
 * onInitializeLayout, or the non-null assertion throws.
 */
package com.syrino.android.ui.components

import app.ui.lambdas.ActionCallback
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentAvatarBarBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.listeners.HorizontalRecyclerViewNestedScrollListener

class AvatarBarComponent(model: AvatarBarModel) :
    BaseComponent<AvatarBarComponent, AvatarBarModel>(model) {

    override fun getLayoutResource(): Int =
        R.layout.component_avatar_bar

    /**
     * Bound on first access, so rootView must exist by then.
     */
    val b: ComponentAvatarBarBinding by lazy {
        ComponentAvatarBarBinding.bind(rootView)
    }

    private val lazyView by lazy {
        b.root
    }

    override fun onInitializeLayout(view: View) {
        val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        val avatarAdapter = ActionCallback(this)
        val animator = DefaultItemAnimator()
        b.root.setBackgroundColorRes(model.backgroundColorRes)
        val recycler = b.recycler
        recycler.adapter = avatarAdapter
        recycler.layoutManager = layoutManager
        recycler.itemAnimator = animator
        recycler.isNestedScrollingEnabled = true
        b.leftArrow.setOnClickListener {
            // A negative dx scrolls left by one visible page.
            recycler.smoothScrollBy(-recycler.width, 0)
        }
        b.rightArrow.setOnClickListener {
            recycler.smoothScrollBy(recycler.width, 0)
        }
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                with(b) {
                    // The arrows are updated only here, so their state changes only as the list
                    // scrolls.
                    if (model.showSideScrollArrows) {
                        // The left arrow appears once the first visible item is past index 0.
                        leftArrow.visible(layoutManager.findFirstVisibleItemPosition() > 0)
                        // The last index: with 10 items this is 9, and the right arrow stays
                        // visible while the last visible position is below 9.
                        val totalCount = avatarAdapter.itemCount - 1
                        rightArrow.visible(layoutManager.findLastVisibleItemPosition() < totalCount)
                    } else{
                        leftArrow.gone()
                        rightArrow.gone()
                    }
                }
            }
        })
        // Touches on the strip are reported to the model's onTouchChangedListener, which may be
        // null.
        recycler.addOnItemTouchListener(
            HorizontalRecyclerViewNestedScrollListener(model.onTouchChangedListener)
        )
    }

    override fun onRenderLayout() {
    }

    override fun onPopulateView() {
        b.recycler.adapter!!.notifyDataSetChanged()
    }

    /**
     * The flag is ignored; showing or hiding the spinner just triggers a full rebind.
     */
    override fun onShowSpinner(show: Boolean) {
        onPopulateView()
    }

    companion object
}
