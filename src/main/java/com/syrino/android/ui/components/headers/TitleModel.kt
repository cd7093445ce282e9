/*
 * Builds a mutable description of a screen's title bar as three ordered groups of gutter items
 * (left, center and right), each a LinkedHashMap keyed by the item's id, along with color, corner
 * and bottom-divider settings. Setters return the same instance so calls chain. Each named slot,
 * such as primary left, title, or primary, secondary and tertiary right, is a fixed id, so setting
 * a slot again replaces its item instead of adding a second one. LinkedHashMap keeps a replaced
 * key at its old position, so the slot setters follow each insert with a move to the front or back
 * of the map. configureFor, also reached through createFor, empties all groups and installs a
 * drawer, back or dismiss icon as primary left based on the fragment.
 */
package com.syrino.android.ui.components.headers

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.moveToBeginning
import com.syrino.android.extensions.moveToEnd
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber
import kotlin.jvm.JvmStatic

/**
 * Fixed ids for the named slots; each slot setter stamps its new item with one of these, and the
 * slot toggles and removers look items up by them.
 */
private const val PRIMARY_LEFT = "ID:Primary_Left_Action"
private const val SECONDARY_LEFT = "ID:Secondary_Left_Action"
private const val PRIMARY_RIGHT = "ID:Primary_Right_Action"
private const val SECONDARY_RIGHT = "ID:`Secondary_Right_Action`"
private const val TERTIARY_RIGHT = "ID:Tertiary_Right_Action"
private const val TITLE = "ID:Title"

/**
 * The three group maps are private, so callers read copies through the getters and change the
 * groups only through the methods below.
 */
@StabilityInferred(parameters = 0)
class TitleModel : BaseComponentModel<TitleModel>() {

	companion object {
		/**
		 * Returns a new model already set up for the fragment; the clear inside configureFor has
		 * nothing to remove on a fresh instance.
		 */
		@JvmStatic
		fun createFor(fragment: MBFragment): TitleModel = TitleModel().configureFor(fragment)
	}

	//region -- Fields
	@set:JvmName("assignColorStyle") var colorStyle: TitleColorStyle = ifDarkLight(TitleColorStyle.DEFAULT_DARK, TitleColorStyle.DEFAULT)
		/**
		 * The getter is renamed so it does not clash on the JVM with the explicit getColorStyle()
		 * function; the default is chosen between the dark and light default styles through
		 * ifDarkLight.
		 */
		@JvmName("colorStyleValue") get

	/**
	 * Plain Int with no range check; it stays 0 until setCornerStyle changes it.
	 */
	var cornerStyle: Int = 0
		@JvmName("cornerStyleValue") get

	/**
	 * Each map's insertion order is the order its getter returns; ids are unique per map, so
	 * adding an item with an existing id swaps the value in place.
	 */
	private val leftItems = linkedMapOf<String, BaseGutterModel<*>>()
	private val centerItems = linkedMapOf<String, BaseGutterModel<*>>()
	private val rightItems = linkedMapOf<String, BaseGutterModel<*>>()

	/**
	 * Stays MNColor.placeholder until setCustomStyle supplies a color together with a CUSTOM_LIGHT
	 * or CUSTOM_DARK style.
	 */
	private var customBackgroundColor: MNColor = MNColor.placeholder

	private var hasBottomDivider: Boolean = true

	/**
	 * MNColor.EMPTY is the cleared state, which clearCustomBottomDividerColor restores.
	 */
	private var customBottomDividerColor: MNColor = MNColor.EMPTY
	//endregion

	//region -- Getters
	fun getLeftItem(id: String): BaseGutterModel<*>? = leftItems[id]

	/**
	 * toList copies the values, so the returned list is a snapshot: later adds or removes don't
	 * change it, and editing it doesn't touch the map.
	 */
	fun getLeftItems(): List<BaseGutterModel<*>> = leftItems.values.toList()

	/**
	 * Counts by building the copied list first, so the cost grows with the number of items.
	 */
	fun getLeftItemsCount(): Int = getLeftItems().size

	fun getCenterItem(id: String): BaseGutterModel<*>? = centerItems[id]

	fun getCenterItems(): List<BaseGutterModel<*>> = centerItems.values.toList()

	fun getCenterItemsCount(): Int = getCenterItems().size

	fun getRightItem(id: String): BaseGutterModel<*>? = rightItems[id]

	fun getRightItems(): List<BaseGutterModel<*>> = rightItems.values.toList()

	fun getRightItemsCount(): Int = getRightItems().size

	fun getColorStyle(): TitleColorStyle = colorStyle

	fun getCornerStyle(): Int = cornerStyle

	fun getCustomBackgroundColor(): MNColor = customBackgroundColor

	fun getHasBottomDivider(): Boolean = hasBottomDivider

	fun getCustomBottomDividerColor(): MNColor = customBottomDividerColor
	//endregion

	//region -- Setters
	@JvmOverloads
	fun configureFor(fragment: MBFragment, clear: Boolean = true): TitleModel = this.apply {
		// With clear true every group is emptied, so title and right items set earlier are lost;
		// pass false to keep them and only replace primary left.
		if (clear)
			clear()

		setPrimaryLeftDefault(fragment)
	}

	fun setColorStyle(style: TitleColorStyle): TitleModel {
		colorStyle = style
		return this
	}

	fun setCornerStyle(style: Int): TitleModel {
		cornerStyle = style
		return this
	}

	fun setCustomStyle(color: MNColor, isLight: Boolean): TitleModel {
		// The CUSTOM style is what pairs with customBackgroundColor; a later setColorStyle call
		// switches the style but leaves the stored color in place.
		setColorStyle(if (isLight) TitleColorStyle.CUSTOM_LIGHT else TitleColorStyle.CUSTOM_DARK)
		customBackgroundColor = color
		return this
	}

	//region -- Primary Left
	fun setPrimaryLeftDefault(fragment: MBFragment): TitleModel = this.apply {
		// The drawer wins whenever the fragment reports a drawer button; otherwise
		// setPrimaryLeftAsBackOrDismiss decides between back and dismiss.
		when {
			fragment.hasDrawerButton() -> setPrimaryLeftAsDrawer()
			else -> setPrimaryLeftAsBackOrDismiss(fragment)
		}
	}

	fun setPrimaryLeftAsDrawer(): TitleModel {
		// The feature flag is read when this method runs, so the chosen drawable reflects the flag
		// at that moment.
		val dashDrawable = if (TransitionalFeatureFlag.MOBILE_HOME_NAV.isEnabled()) R.drawable.ic_arrow_back_24
			else R.drawable.ic_network_default_circle_24

		return setPrimaryLeftIcon(dashDrawable, MNConsumer { showDrawer() }).apply {
			// Runs after setPrimaryLeftIcon stored an IconGutterModel under PRIMARY_LEFT, so the
			// lookup finds the icon just added; the indicator takes the current value of
			// hasAnyActivity once.
			getPrimaryLeftAsIcon()?.setIndicatorShown(IndicatorsRepository.hasAnyActivity)
		}
	}

	fun setPrimaryLeftTextButton(
		@StringRes textId: Int,
		onClick: MNConsumer<TextGutterModel>
	): TitleModel = setPrimaryLeftTextButton(MNString.fromStringRes(textId), onClick)

	fun setPrimaryLeftTextButton(
		text: String,
		onClick: MNConsumer<TextGutterModel>
	): TitleModel = setPrimaryLeftTextButton(MNString.fromString(text), onClick)

	fun setPrimaryLeftTextButton(
		text: MNString,
		onClick: MNConsumer<TextGutterModel>
	): TitleModel = this.apply {
		// The text is upper-cased before it is stored, unlike the filled button variant below,
		// which keeps the given case.
		addLeftItem(
			TextGutterModel()
				.setId(PRIMARY_LEFT)
				.setText(text.withUpperCase())
				.setDefaultLeftMargin()
				.setOnClickHandler(onClick)
		)
		// The move is needed because a replaced PRIMARY_LEFT keeps its old position and a first
		// insert lands after the existing left items; e.g. adding P to [B] gives [B, P], and the
		// move makes it [P, B].
		leftItems.moveToBeginning(PRIMARY_LEFT)
	}

	fun setPrimaryLeftButton(
		@StringRes textId: Int,
		onClick: MNConsumer<ButtonGutterModel>
	): TitleModel = setPrimaryLeftButton(MNString.fromStringRes(textId), onClick)

	fun setPrimaryLeftButton(
		text: String,
		onClick: MNConsumer<ButtonGutterModel>
	): TitleModel = setPrimaryLeftButton(MNString.fromString(text), onClick)

	fun setPrimaryLeftButton(
		text: MNString,
		onClick: MNConsumer<ButtonGutterModel>
	): TitleModel = this.apply {
		addLeftItem(
			ButtonGutterModel()
				.setId(PRIMARY_LEFT)
				.setText(text)
				.setStyle(LegacyButtonStyle.FILL_NETWORK)
				.setDefaultLeftMargin()
				.setOnClickHandler(onClick)
		)
		// Same reordering as the text variant, so the filled button leads the left group after
		// this call.
		leftItems.moveToBeginning(PRIMARY_LEFT)
	}

	fun setPrimaryLeftIcon(
		@DrawableRes iconId: Int,
		onClick: MNConsumer<IconGutterModel>
	): TitleModel = this.apply {
		addLeftItem(
			IconGutterModel()
				.setId(PRIMARY_LEFT)
				.setIconRes(iconId)
				.setOnClickHandler(onClick)
		)
		leftItems.moveToBeginning(PRIMARY_LEFT)
	}

	/**
	 * Chooses a back arrow when the fragment is not in popup navigation, or when it is but
	 * FullScreenContainerDialog says it can go back; otherwise a dismiss icon. Both icons get the
	 * same onClick handling.
	 */
	@JvmOverloads
	fun setPrimaryLeftAsBackOrDismiss(
		fragment: MBFragment,
		onClick: MNResponder<Boolean, IconGutterModel> = MNResponder { back() }
	): TitleModel = when {
		!fragment.isPopupNavigation() -> setPrimaryLeftAsBack(onClick)
		FullScreenContainerDialog.canNavigateBack(fragment) -> setPrimaryLeftAsBack(onClick)
		else -> setPrimaryLeftAsDismiss(onClick)
	}

	/**
	 * The click runs onClick first and passes its result to back. The default responder navigates
	 * itself and returns true, so back(true) does nothing more. A custom responder returning false
	 * makes back call handleBackPressed, and one returning true suppresses it.
	 */
	@JvmOverloads
	fun setPrimaryLeftAsBack(
		onClick: MNResponder<Boolean, IconGutterModel> = MNResponder { back() }
	): TitleModel = setPrimaryLeftIcon(
		iconId = R.drawable.ic_arrow_back_24,
		onClick = { back(onClick.accept(it)) }
	)

	/**
	 * Same click handling as setPrimaryLeftAsBack; only the icon differs.
	 */
	@JvmOverloads
	fun setPrimaryLeftAsDismiss(
		onClick: MNResponder<Boolean, IconGutterModel> = MNResponder { back() }
	): TitleModel = setPrimaryLeftIcon(
		iconId = R.drawable.ic_dismiss_circle_24,
		onClick = { back(onClick.accept(it)) }
	)

	fun removePrimaryLeftItem(): TitleModel {
		return removeLeftItem(PRIMARY_LEFT)
	}

	/**
	 * Returns Unit rather than the model, so it cannot be chained; a missing primary left item
	 * only logs a warning.
	 */
	fun togglePrimaryLeftBusy(busy: Boolean) {
		if (leftItems.containsKey(PRIMARY_LEFT))
			leftItems[PRIMARY_LEFT]?.markBusy(busy)
		else
			Timber.w("Attempted to mark the primary left gutter item as busy, but no such item exists!")
	}

	fun hasLeftItem(itemId: String): Boolean = leftItems.containsKey(itemId)
	//endregion

	//region -- Center
	@JvmOverloads
	fun setAvatarTitle(
		avatarUrl: String,
		text: String,
		@DrawableRes icon: Int? = null,
		onClick: MNConsumer<AvatarGutterModel> = MNConsumer {  }
	): TitleModel {
		// The String and string-resource overloads wrap their text in MNString and delegate to the
		// MNString version.
		return setAvatarTitle(avatarUrl, MNString.fromString(text), icon, onClick)
	}

	@JvmOverloads
	fun setAvatarTitle(
		avatarUrl: String,
		@StringRes titleId: Int,
		@DrawableRes icon: Int? = null,
		onClick: MNConsumer<AvatarGutterModel> = MNConsumer {  }
	): TitleModel {
		return setAvatarTitle(avatarUrl, MNString.fromStringRes(titleId), icon, onClick)
	}

	@JvmOverloads
	fun setAvatarTitle(
		avatarUrl: String,
		text: MNString,
		@DrawableRes icon: Int? = null,
		onClick: MNConsumer<AvatarGutterModel> = MNConsumer { }
	): TitleModel {
		// Uses the TITLE id, so it replaces any text, badge or person title set earlier; the
		// center group holds one item under TITLE at a time.
		val model = AvatarGutterModel().apply {
			setId(TITLE)
			setTitle(text)
			setIconImage(icon)
			setAvatar(avatarUrl)
			setOnClickHandler(onClick)
		}

		return addCenterItem(model)
	}

	@JvmOverloads
	fun setTitle(
		title: String,
		onClick: MNConsumer<TextGutterModel> = MNConsumer {  }
	): TitleModel {
		return setTitle(MNString.fromString(title), onClick)
	}

	/**
	 * Same as setTitleIcon with a null icon.
	 */
	@JvmOverloads
	fun setTitle(
		title: MNString,
		onClick: MNConsumer<TextGutterModel> = MNConsumer { }
	): TitleModel = setTitleIcon(title, null, onClick)

	@JvmOverloads
	fun setTitle(
		@StringRes stringId: Int,
		onClick: MNConsumer<TextGutterModel> = MNConsumer {  }
	): TitleModel = setTitle(MNString.fromStringRes(stringId), onClick)

	fun setTitleIcon(
		title: String,
		@DrawableRes icon: Int?,
		onClick: MNConsumer<TextGutterModel> = MNConsumer {  }
	): TitleModel {
		return setTitleIcon(MNString.fromString(title), icon, onClick)
	}

	fun setTitleIcon(
		title: MNString,
		@DrawableRes icon: Int?,
		onClick: MNConsumer<TextGutterModel> = MNConsumer { }
	): TitleModel {
		// Shares TITLE with the avatar, badge and person titles, so whichever setter runs last
		// decides the title item.
		val model = TextGutterModel().apply {
			setId(TITLE)
			setText(title)
			setIconImage(icon)
			setOnClickHandler(onClick)
		}

		return addCenterItem(model)
	}

	@JvmOverloads
	fun setBadgeTitle(
		badge: BadgeModel,
		onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { },
	): TitleModel {
		// Wraps the single badge in a one-element list and delegates.
		return setBadgeTitle(listOf(badge), onBadgeClick)
	}

	@JvmOverloads
	fun setBadgeTitle(
		badges: List<BadgeModel>,
		onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { },
	): TitleModel {
		val model = BadgeGutterModel()
			.setId(TITLE)
			.setBadges(badges)
			.setOnBadgeClickListener(onBadgeClick)

		return addCenterItem(model)
	}

	@JvmOverloads
	fun setPersonTitle(
		person: PersonThinData,
		trackingMode: Avatar.UpdateTrackingMode,
		onClick: MNConsumer<PersonGutterModel> = MNConsumer { }
	): TitleModel {
		// Also stored under TITLE, replacing any other kind of title.
		val model = PersonGutterModel().apply {
			setId(TITLE)
			setPerson(person)
			setTrackingMode(trackingMode)
			setOnClickHandler(onClick)
		}

		return addCenterItem(model)
	}

	fun updateTitle(title: String): TitleModel = updateTitle(MNString.fromString(title))

	fun updateTitle(@StringRes titleId: Int): TitleModel = updateTitle(MNString.fromStringRes(titleId))

	/**
	 * If no TITLE item exists, a plain text title is created with an empty click handler. If the
	 * stored title is not a TextGutterModel, the cast yields null and the title stays unchanged,
	 * with no warning.
	 */
	fun updateTitle(title: MNString): TitleModel = this.apply {
		val centerItem = getCenterItem(TITLE)

		if (centerItem == null)
			setTitle(title)
		else
			(centerItem as? TextGutterModel)?.setText(title)
	}

	fun addCenterItem(item: BaseGutterModel<*>): TitleModel {
		// Keyed by item.id; an existing id keeps its map position and gets the new item.
		centerItems[item.id] = item
		return this
	}

	fun removeCenterItem(id: String): TitleModel {
		centerItems.remove(id)
		return this
	}

	fun hasCenterItem(itemId: String): Boolean = centerItems.containsKey(itemId)

	/**
	 * Removes only the TITLE item; other center items stay.
	 */
	fun clearTitle(): TitleModel = removeCenterItem(TITLE)

	fun clearCenter(): TitleModel {
		centerItems.clear()
		return this
	}
	//endregion

	//region -- Primary Right
	fun setPrimaryRightTextButton(
		textId: Int,
		onClick: MNConsumer<TextGutterModel>
	): TitleModel = setPrimaryRightTextButton(MNString.fromStringRes(textId), onClick)

	fun setPrimaryRightTextButton(
		text: String,
		onClick: MNConsumer<TextGutterModel>
	): TitleModel = setPrimaryRightTextButton(MNString.fromString(text), onClick)

	fun setPrimaryRightTextButton(
		text: MNString,
		onClick: MNConsumer<TextGutterModel>
	): TitleModel = this.apply {
		// Like the left text button, the text is upper-cased, while the filled right button keeps
		// the given case.
		addRightItem(
			TextGutterModel()
				.setId(PRIMARY_RIGHT)
				.setText(text.withUpperCase())
				.setDefaultRightMargin()
				.setOnClickHandler(onClick)
		)
		// moveToEnd puts primary right last in the right group, after the secondary and tertiary
		// items, which move themselves to the front; e.g. re-setting P in [P, S] gives [S, P].
		rightItems.moveToEnd(PRIMARY_RIGHT)
	}

	fun setPrimaryRightButton(
		@StringRes textId: Int,
		onClick: MNConsumer<ButtonGutterModel>
	): TitleModel = setPrimaryRightButton(MNString.fromStringRes(textId), onClick)

	fun setPrimaryRightButton(
		text: String,
		onClick: MNConsumer<ButtonGutterModel>
	): TitleModel = setPrimaryRightButton(MNString.fromString(text), onClick)

	fun setPrimaryRightButton(
		text: MNString,
		onClick: MNConsumer<ButtonGutterModel>
	): TitleModel = this.apply {
		addRightItem(
			ButtonGutterModel()
				.setId(PRIMARY_RIGHT)
				.setText(text)
				.setStyle(LegacyButtonStyle.FILL_NETWORK)
				.setDefaultRightMargin()
				.setOnClickHandler(onClick)
		)
		rightItems.moveToEnd(PRIMARY_RIGHT)
	}

	fun setPrimaryRightIcon(
		@DrawableRes icon: Int,
		onClick: MNConsumer<IconGutterModel>
	): TitleModel = this.apply {
		addRightItem(
			IconGutterModel()
				.setId(PRIMARY_RIGHT)
				.setIconRes(icon)
				.setOnClickHandler(onClick)
		)
		rightItems.moveToEnd(PRIMARY_RIGHT)
	}

	/**
	 * Shortcut for togglePrimaryRightVisible(false).
	 */
	fun togglePrimaryRightGone(): TitleModel {
		return togglePrimaryRightVisible(false)
	}

	@JvmOverloads
	fun togglePrimaryRightVisible(visible: Boolean = true): TitleModel = this.apply {
		// A missing item only logs a warning and leaves the model unchanged.
		if (rightItems.containsKey(PRIMARY_RIGHT))
			rightItems[PRIMARY_RIGHT]?.toggleVisible(visible)
		else
			Timber.w("Attempted to mark the secondary right gutter item as invisible, but no such item exists!")
	}

	fun togglePrimaryRightEnabled(enabled: Boolean): TitleModel = this.apply {
		if (rightItems.containsKey(PRIMARY_RIGHT))
			rightItems[PRIMARY_RIGHT]?.markEnabled(enabled)
		else
			Timber.w("Attempted to mark the primary right gutter item as enabled, but no such item exists!")
	}

	fun togglePrimaryRightBusy(busy: Boolean): TitleModel = this.apply {
		if (rightItems.containsKey(PRIMARY_RIGHT))
			rightItems[PRIMARY_RIGHT]?.markBusy(busy)
		else
			Timber.w("Attempted to mark the primary right gutter item as busy, but no such item exists!")
	}

	fun removePrimaryRightItem(): TitleModel {
		return removeRightItem(PRIMARY_RIGHT)
	}

	/**
	 * Removes the same key as removePrimaryRightItem.
	 */
	fun clearPrimaryRight(): TitleModel {
		rightItems.remove(PRIMARY_RIGHT)
		return this
	}
	//endregion

	//region -- Secondary Right
	fun setSecondaryRightAsSearch(
		onClick: MNConsumer<IconGutterModel> = MNConsumer { openSearch() }
	): TitleModel = this.apply {
		// The default handler opens search for the current space, whose id is read when the icon
		// is clicked.
		addRightItem(
			IconGutterModel()
				.setIconSearch()
				.setId(SECONDARY_RIGHT)
				.setOnClickHandler(onClick)
		)
		// Moves to the front, so whichever of secondary or tertiary was set last comes first; e.g.
		// setting secondary and then tertiary beside a primary gives [T, S, P].
		rightItems.moveToBeginning(SECONDARY_RIGHT)
	}

	fun setSecondaryRightIcon(
		@DrawableRes icon: Int,
		onClick: MNConsumer<IconGutterModel> = MNConsumer { }
	): TitleModel = this.apply {
		addRightItem(
			IconGutterModel()
				.setId(SECONDARY_RIGHT)
				.setIconRes(icon)
				.setOnClickHandler(onClick)
		)
		rightItems.moveToBeginning(SECONDARY_RIGHT)
	}

	/**
	 * Calls show() on the stored item; a missing item only logs a warning.
	 */
	fun toggleSecondaryRightVisible(): TitleModel = this.apply {
		if (rightItems.containsKey(SECONDARY_RIGHT))
			rightItems[SECONDARY_RIGHT]?.show()
		else
			Timber.w("Attempted to mark the secondary right gutter item as visible, but no such item exists!")
	}

	/**
	 * Calls gone() on the stored item; a missing item only logs a warning.
	 */
	fun toggleSecondaryRightGone(): TitleModel = this.apply {
		if (rightItems.containsKey(SECONDARY_RIGHT))
			rightItems[SECONDARY_RIGHT]?.gone()
		else
			Timber.w("Attempted to mark the secondary right gutter item as invisible, but no such item exists!")
	}

	fun removeSecondaryRightItem(): TitleModel {
		return removeRightItem(SECONDARY_RIGHT)
	}

	fun setSecondaryRightBadge(
		badge: BadgeModel,
		onClick: MNConsumer<BadgeGutterModel> = MNConsumer { },
	): TitleModel = this.apply {
		// Reuses SECONDARY_RIGHT, so a badge replaces a search or icon item in that slot.
		addRightItem(
			BadgeGutterModel()
				.setId(SECONDARY_RIGHT)
				.setBadge(badge)
				.setOnClickHandler(onClick)
		)
		rightItems.moveToBeginning(SECONDARY_RIGHT)
	}
	//endregion

	//region -- Tertiary Right
	fun setTertiaryRightIcon(
		@DrawableRes iconId: Int,
		onClick: MNConsumer<IconGutterModel> = MNConsumer { }
	): TitleModel = this.apply {
		addRightItem(
			IconGutterModel()
				.setId(TERTIARY_RIGHT)
				.setIconRes(iconId)
				.setOnClickHandler(onClick)
		)
		// To place tertiary ahead of secondary, set it after secondary, since both move to the
		// front.
		rightItems.moveToBeginning(TERTIARY_RIGHT)
	}

	fun removeTertiaryRightItem(): TitleModel {
		return removeRightItem(TERTIARY_RIGHT)
	}
	//endregion

	fun addRightItem(item: BaseGutterModel<*>): TitleModel {
		// Same keyed replacement as addLeftItem, with no reordering: new ids land at the end and
		// existing ids keep their place.
		rightItems[item.id] = item
		return this
	}

	fun removeRightItem(id: String): TitleModel {
		rightItems.remove(id)
		return this
	}

	fun hasRightItem(itemId: String): Boolean = rightItems.containsKey(itemId)

	fun clearRight(): TitleModel {
		rightItems.clear()
		return this
	}

	/**
	 * Empties all three groups but leaves the colors, corner style and divider settings as they
	 * were.
	 */
	fun clear(): TitleModel {
		return clearLeft().clearCenter().clearRight()
	}

	/**
	 * Only stores the flag; the default is true.
	 */
	fun toggleBottomDivider(show: Boolean): TitleModel {
		hasBottomDivider = show
		return this
	}

	/**
	 * Returns Unit, unlike most setters here, so it ends a chain.
	 */
	fun setCustomBottomDividerColor(color: MNColor) {
		customBottomDividerColor = color
	}

	fun clearCustomBottomDividerColor() {
		customBottomDividerColor = MNColor.EMPTY
	}

	fun addLeftItem(item: BaseGutterModel<*>): TitleModel {
		// The left slot setters add through here; an id already present keeps its position, which
		// is why those setters reorder afterwards.
		leftItems[item.id] = item
		return this
	}

	fun clearLeft(): TitleModel {
		leftItems.clear()
		return this
	}

	// region -- Simple Getters/Setters
	fun toggleCenterItemGone(itemId: String, gone: Boolean): TitleModel {
		// These id-based toggles do nothing when no item has the id, unlike the primary-right
		// toggles, which log a warning.
		getCenterItem(itemId)?.toggleGone(gone)
		return this
	}

	fun toggleRightItemGone(itemId: String, gone: Boolean): TitleModel {
		getRightItem(itemId)?.toggleGone(gone)
		return this
	}

	fun toggleLeftItemGone(itemId: String, gone: Boolean): TitleModel {
		getLeftItem(itemId)?.toggleGone(gone)
		return this
	}

	fun toggleCenterItemHidden(itemId: String, hidden: Boolean): TitleModel {
		getCenterItem(itemId)?.toggleHidden(hidden)
		return this
	}

	fun toggleRightItemHidden(itemId: String, hidden: Boolean): TitleModel {
		getRightItem(itemId)?.toggleHidden(hidden)
		return this
	}

	fun toggleRightItemEnabled(itemId: String, enabled: Boolean): TitleModel {
		getRightItem(itemId)?.markEnabled(enabled)
		return this
	}

	fun toggleLeftItemEnabled(itemId: String, enabled: Boolean): TitleModel {
		getLeftItem(itemId)?.markEnabled(enabled)
		return this
	}

	fun toggleLeftItemHidden(itemId: String, hidden: Boolean): TitleModel {
		getLeftItem(itemId)?.toggleHidden(hidden)
		return this
	}

	fun toggleCenterItemEnabled(itemId: String, enabled: Boolean): TitleModel {
		getCenterItem(itemId)?.markEnabled(enabled)
		return this
	}

	fun toggleCenterItemCoachmark(itemId: String, show: Boolean): TitleModel {
		// A missing id leaves the model unchanged.
		getCenterItem(itemId)?.let { gutterModel ->
			gutterModel.setCoachmarkShown(show)
		}
		return this
	}

	fun toggleLeftItemCoachmark(itemId: String, show: Boolean): TitleModel {
		getLeftItem(itemId)?.let { gutterModel ->
			gutterModel.setCoachmarkShown(show)
		}
		return this
	}

	fun toggleRightItemCoachmark(itemId: String, show: Boolean): TitleModel {
		getRightItem(itemId)?.let { gutterModel ->
			gutterModel.setCoachmarkShown(show)
		}
		return this
	}

	/**
	 * Only applies to icon gutter models
	 */
	fun setRightIconIndicator(itemId: String, count: Int): TitleModel {
		// A missing item or an item of another type leaves the model unchanged.
		val gutterModel = (getRightItem(itemId)) as? IconGutterModel

		return this.apply {
			gutterModel?.setIndicatorCount(count)
		}
	}

	/**
	 * Only applies to icon gutter models
	 */
	fun setLeftIconIndicator(itemId: String, count: Int): TitleModel {
		val gutterModel = (getLeftItem(itemId)) as? IconGutterModel

		return this.apply {
			gutterModel?.setIndicatorCount(count)
		}
	}

	/**
	 * A primary left item that is not an icon is left untouched, and nothing is logged.
	 */
	fun updatePrimaryLeftIcon(@DrawableRes iconId: Int): TitleModel {
		return this.apply {
			(leftItems[PRIMARY_LEFT] as? IconGutterModel)?.let { iconGutter ->
				iconGutter.setIconRes(iconId)
				// Keeps primary left at the front before markDirty is called on the updated icon.
				leftItems.moveToBeginning(PRIMARY_LEFT)
				iconGutter.markDirty()
			}
		}
	}

	/**
	 * Without the rename, this getter would have the same JVM signature as the
	 * getPrimaryLeftAsIcon() function below.
	 */
	@get:JvmName("primaryLeftAsIconValue")
	val primaryLeftAsIcon: IconGutterModel? get() = getPrimaryLeftAsIcon()

	fun getPrimaryLeftAsIcon(): IconGutterModel? {
		return getLeftItem(PRIMARY_LEFT) as? IconGutterModel
	}

	fun removeSecondaryLeftItem(): TitleModel {
		return removeLeftItem(SECONDARY_LEFT)
	}

	fun removeLeftItem(id: String): TitleModel {
		leftItems.remove(id)
		return this
	}
	//endregion

	//region -- Helpers
	private fun showDrawer() = com.syrino.android.contexts.MBApplication.getMainActivity().openDrawer(true)

	/**
	 * Reads Spaces.currentSpace.value.id when search is opened, not when the handler is created.
	 */
	private fun openSearch() = com.syrino.android.features.search.screens.SearchFragment
		.create(com.syrino.android.app.models.spaces.Spaces.currentSpace.value.id).show()

	/** Goes back unless the click handler already handled it; the click counts as handled. */
	private fun back(handled: Boolean = false): Boolean {
		if (!handled) com.syrino.android.app.navigation.FragmentNavigator.handleBackPressed()
		return true
	}

	/**
	 * Rebuilds the map because LinkedHashMap has no way to insert at the head: the entry is
	 * removed, the rest is copied, the map is cleared and the entry is put back first. E.g. [A, P,
	 * B] becomes [P, A, B].
	 */
	private fun <K, V> LinkedHashMap<K, V>.moveToBeginning(key: K) {
		// An absent key returns early with the map unchanged; the maps here hold no null values.
		val value = remove(key) ?: return
		val rest = LinkedHashMap(this)
		clear()
		put(key, value)
		putAll(rest)
	}

	/**
	 * Removing before putting is what moves the entry, since put on a key still present keeps its
	 * old position; e.g. [P, S] becomes [S, P]. An absent key leaves the map unchanged.
	 */
	private fun <K, V> LinkedHashMap<K, V>.moveToEnd(key: K) {
		val value = remove(key) ?: return
		put(key, value)
	}
	//endregion
}
