/*
 * Builds a full-screen popup editor for the current user's personal links. It has a title bar with
 * an edit text button, a centred tagline that states the link limit, and a list container with one
 * LinkEditComponent row for each link the user already has. The work behind the buttons, the
 * keyboard and body clicks is done by small index-keyed callback and handler objects that get this
 * fragment. titleComponent exists from construction, but listCreator is only set inside
 * onSetupComponents, so iterateItems and finishEditing must not run before setup.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.fragments.ConversationErrorConsumer
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.KeyboardHandler
import com.syrino.android.app.managers.AppUtil


class PersonalLinksEditFragment : FullComponentFragment(), DisableSpaceContext
{
    // Built once in init, so the model already exists when onSetupComponents adds the title and
    // the right button.
    val titleComponent: TitleComponent
    // Assigned only at the end of list setup in onSetupComponents; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var listCreator: ListCreatorContainerComponent<LinkEditComponent>

    init
    {
        titleComponent = TitleComponent(TitleModel.createFor(this).apply {
            cornerStyle = 1
            colorStyle = ifDarkLight(TitleColorStyle.DEFAULT_DARK, TitleColorStyle.DEFAULT)
        })
    }

    fun iterateItems()
    {
        // Hands every row of the list to the consumer, which depends on listCreator having been
        // set.
        listCreator.iterateOnItems(ConversationErrorConsumer(12))
    }

    override fun onSetupComponents()
    {
        setBackgroundColorRes(ifDarkLight(R.color.background_default_dark, R.color.background_body))

        titleComponent.model.apply {
            setTitle(R.string.drawer_title_personal_links)
            // The title's right button uses callback index 0; the keyboard listener below uses
            // index 1 of the same class.
            setPrimaryRightTextButton(R.string.generic_edit_lowercase, PersonalLinksEditCallback(this@PersonalLinksEditFragment, 0))
        }
        titleComponent.attachToFragment(this)

        TextModel().apply {
            // The tagline is formatted with AppConfig.maxPersonalLinks, the same value used as the
            // list's maxSize, so the text and the limit stay the same.
            text = MNString.fromStringRes(R.string.personal_links_tagline, AppConfig.maxPersonalLinks)
            styleResourceId = R.style.TextStyle_Overline
            color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
            horizontalAnchor = HorizontalAlignment.CENTER
        }.let { addBodyComponent(TextComponent(it)) }

        val listCreatorComponent = ListCreatorContainerComponent(ListCreatorContainerModel(), PersonalLinkItemCreator(this))
        listCreatorComponent.withTopMarginRes(R.dimen.spacing_80)
        listCreatorComponent.createView(layoutInflater)
        // The !! throws NullPointerException if the current user has no links list, while an empty
        // list just gives zero rows.
        val personalLinks: List<EmbeddedLinkData> = User.current().personalLinks!!
        // One row is created per stored link, and the lambda gives row i the link at index i; for
        // example, three links fill rows 0, 1 and 2 in order.
        listCreatorComponent.prePopulate(personalLinks.size) { index, row -> row.model.setResolvedLink(personalLinks[index]) }

        // The cast holds because the component was built with a ListCreatorContainerModel just
        // above.
        val listModel: ListCreatorContainerModel = listCreatorComponent.model as ListCreatorContainerModel
        listModel.maxSize = AppConfig.maxPersonalLinks
        // The warning text is kept with the model next to the maxSize limit it describes.
        listModel.maxItemReachedText = MNString.fromStringRes(R.string.personal_links_max_count_reached_warning)
        listModel.onNewButtonClicked = PersonalLinksEditClickHandler(this, 0)

        // The field is set only after the list has been filled, so iterating from here on sees the
        // stored links.
        listCreator = listCreatorComponent
        addBodyComponent(listCreator)

        // requireView throws IllegalStateException if the fragment has no view yet, so this setup
        // must run after the view is created.
        KeyboardHandler.bindKeyboardListener(requireView(), this, PersonalLinksEditCallback(this, 1))

        setBodyClickListener(PersonalLinksEditClickHandler(this, 1))

        // Only the first two margins get the page margin width; the other two are left as null.
        withBodyMarginsRes(R.dimen.page_margin_width, R.dimen.page_margin_width, null, null)
    }

    override fun isPopupNavigation(): Boolean
    {
        return true
    }

    /** Ends typing: the keyboard closes and the links typed so far are resolved. */
    fun finishEditing()
    {
        // The keyboard is hidden first, and then each list row is passed through the consumer.
        AppUtil.hideKeyboard()
        iterateItems()
    }

    /** Stores the list's links for the user and leaves the editor. */
    fun saveLinks() = ProfileActionCallback(this, 2).invoke()

    companion object
    {
        // JvmStatic lets Java code call PersonalLinksEditFragment.create() without going through
        // Companion.
        @JvmStatic
        fun create(): PersonalLinksEditFragment
        {
            return PersonalLinksEditFragment()
        }
    }
}
