/*
 * A popup screen for picking the space a post should move to. It reads the post from its
 * arguments. The header holds a title, a search bar and a divider. The body is a recycler whose
 * adapter pages through the view model's searchResults and binds each Tag to a
 * SpaceListItemComponent. A row click goes to the view model, which asks for confirmation and
 * closes this fragment only when the move succeeds.
 */
package com.syrino.android.features.content.posts.moving.fragments

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

class MovePostFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * Holds the component models, the post and the loaded results, so this state lives as long as
     * the view model does rather than the view.
     */
    val vm : MovePostFragmentModel by viewModels()

    /**
     * These components are built on first use from models that the view model owns, so they must
     * not be touched before the view model can be obtained.
     */
    private val titleComponent by lazy { TitleComponent(vm.titleModel) }
    private val searchBarComponent by lazy { SearchBarComponent(vm.searchBarModel) }
    private val recyclerComponent by lazy { RecyclerComponent(vm.recyclerModel) }

    companion object {
        /**
         * Stores the card under "post_card", the key that onSetupComponents reads back. Every map
         * value is cast to Serializable, so the cast throws ClassCastException for a PostCard that
         * is not Serializable.
         */
        fun createForPost(postCard: PostCard): MovePostFragment {
            val fragment = MovePostFragment()
            // Keeps any arguments already set and otherwise starts a new Bundle.
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["post_card"] = postCard
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Always reports false, and the setter ignores assignments, so swipe-to-dismiss cannot be
     * turned on for this screen.
     */
    override var canSwipeToDismiss: Boolean
        get() = false
        set(value) { }

    override fun isPopupNavigation(): Boolean = true

    override fun canBodyScroll(): Boolean = false

    /**
     * Direction 1 asks whether the list can still move toward its bottom, and -1 asks whether it
     * can move toward its top. These answers let the popup tell whether the list is at an edge.
     */
    override fun canScrollDown(): Boolean = recyclerComponent.recycler.canScrollVertically(1)

    override fun canScrollUp(): Boolean =  recyclerComponent.recycler.canScrollVertically(-1)

    override fun onSetupComponents() {
        // Falls back to PostCard.empty() when no argument was given. This has to run before rows
        // are fetched or clicked, because both read vm.post.
        vm.post = getArgumentSafe("post_card", PostCard.empty())

        titleComponent.model.configureFor(this, false)
        titleComponent.attachToFragment(this)

        addHeaderComponent(searchBarComponent)
        // The divider colour is grey_5 in the dark theme and semantic_placeholder in the light
        // theme.
        addHeaderComponent(DividerComponent.separator(ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)))

        recyclerComponent.model.apply {
            // Refresh comes from the search bar clearing the results, not from a pull gesture.
            setSwipeToRefreshEnabled(false)
            layoutManager = LinearLayoutManager(viewContext)
            adapter = LegacyComponentAdapter.create(this@MovePostFragment, vm.searchResults).apply {
                registerComponentBinder(object : ComponentBinder<Tag, SpaceListItemComponent> {
                    // Accepts every Tag, so this single binder draws all the rows.
                    override fun canBind(data: Tag) = true

                    override fun createComponent(): SpaceListItemComponent {
                        val model = SpaceListItemModel()
                        return SpaceListItemComponent(model)
                    }

                    override fun populateComponent(component: SpaceListItemComponent, data: Tag) {
                        component.model.apply {
                            setAvatarUrl(data.avatarUrl)
                            // The tag name is resolved against the row's context before it is
                            // stored as plain text.
                            setName(data.name.get(component.viewContext))
                            // Tags whose canCreateContent is false produce rows marked disabled.
                            markEnabled(data.canCreateContent)
                            setOnClickHandler {
                                // closeFragment is passed as the success callback, so the screen
                                // stays open if the user cancels or the move fails.
                                vm.signalSpaceClicked(this@MovePostFragment, data) { closeFragment() }
                            }
                        }
                    }
                })
            }

            // This text is shown when the results list has no items.
            setEmptyStateText(MNString.fromStringRes(R.string.empty_state_tags_select_post_type_move_post))
        }
        addBodyComponent(recyclerComponent)
    }

}
