/*
 * Stores the arguments of one composable call and replays that call when invoked with a Composer.
 * The variant number picks one of nine branches, and each branch casts the stored objects to the
 * types its target function expects. The three constructors differ only in parameter order, so
 * callers can pass arguments in the order the target takes them, and each sets the same seven
 * fields. Every branch sets the lowest bit of the stored changed value and runs it through
 * updateChangedFlags. It forwards changedFlags untouched, so the int passed to invoke never
 * affects the call.
 */
package app.compose.wrappers;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import com.syrino.android.features.badges.components.BadgeListComponentKt;
import com.syrino.android.features.badges.components.models.BadgeListModel;
import com.syrino.android.features.badges.components.models.BadgeListScreenModel;
import com.syrino.android.features.badges.components.styles.BadgeListStyle;
import com.syrino.android.features.badges.screens.BadgeListFragmentKt;
import com.syrino.android.features.chat.compose.conversation.list.ConversationListItemComponentKt;
import com.syrino.android.features.chat.compose.conversation.list.ConversationListItemModel;
import com.syrino.android.features.drawer.components.overlay.ListIndicatorOverlayKt;
import com.syrino.android.features.drawer.components.overlay.ListIndicatorOverlayState;
import com.syrino.android.features.events.api.RsvpResponse;
import com.syrino.android.features.events.components.datetile.DateTileSize;
import com.syrino.android.features.events.components.datetile.DateTileStyle;
import com.syrino.android.features.events.components.datetile.DateTitleComponentKt;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.avatar.AvatarStyle;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponentKt;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel;
import com.syrino.android.ui.compose.components.button.SimpleButtonComponentKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonModel;
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle;

import java.time.ZonedDateTime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComponentInvoker implements Function2 {
	/**
	 * Branch selector for invoke. Values 0 to 7 each map to their own call, and any other value,
	 * negative ones included, falls to the default branch.
	 */
	public final int variant;
	/**
	 * Its type depends on variant and is only cast inside invoke, so a mismatched argument throws
	 * ClassCastException when the call is replayed, not when it is built.
	 */
	public final Object first;
	public final Object second;
	/**
	 * Passed to every branch, though its position in the argument list differs between targets.
	 */
	public final Modifier modifier;
	public final Object third;
	/**
	 * Changed bits from the original call. Invoke ORs 1 into them before each replay, so a stored
	 * 4 becomes 5 before updateChangedFlags sees it.
	 */
	public final int baseChanged;
	/**
	 * Forwarded as-is as the final int argument of every target.
	 */
	public final int changedFlags;

	/**
	 * The order first, modifier, second, third mirrors the targets of variants 0, 1, 4, 5 and 6,
	 * which all take the modifier as their second argument.
	 */
	public ComponentInvoker(Object first, Modifier modifier, Object second, Object third, int baseChanged, int changedFlags, int variant) {
		this.variant = variant;
		this.first = first;
		this.modifier = modifier;
		this.second = second;
		this.third = third;
		this.baseChanged = baseChanged;
		this.changedFlags = changedFlags;
	}

	/**
	 * Types the arguments for the date tile branches. Second is typed Enum and is cast to
	 * DateTileStyle in variant 7 or to RsvpResponse in the default branch.
	 */
	public ComponentInvoker(ZonedDateTime first, Enum second, DateTileSize third, Modifier modifier, int baseChanged, int changedFlags, int variant) {
		this.variant = variant;
		this.first = first;
		this.second = second;
		this.third = third;
		this.modifier = modifier;
		this.baseChanged = baseChanged;
		this.changedFlags = changedFlags;
	}

	/**
	 * The order first, second, modifier, third mirrors variants 2 and 3, whose targets take the
	 * modifier as their third argument.
	 */
	public ComponentInvoker(Object first, Object second, Modifier modifier, Object third, int baseChanged, int changedFlags, int variant) {
		this.variant = variant;
		this.first = first;
		this.second = second;
		this.modifier = modifier;
		this.third = third;
		this.baseChanged = baseChanged;
		this.changedFlags = changedFlags;
	}

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		// Fields are read into locals once, before the switch, and each branch casts them to its
		// target's parameter types.
		Object third = this.third;
		Object second = this.second;
		Object first = this.first;
		int changed = baseChanged;
		switch (variant) {
			case 0: {
				// The second argument is unboxed only as an Integer cast, so a non-Integer throws.
				// Its value is discarded, and the stored baseChanged is used instead.
				Composer composer = (Composer) composerArg;
				((Integer) changedArg).intValue();
				changed = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
				BadgeListComponentKt.BadgeListComponent((BadgeListModel) first, modifier, (BadgeListStyle) second, (Function1) third, composer, changed, changedFlags);
				return Unit.INSTANCE;
			}
			case 1: {
				Composer composer = (Composer) composerArg;
				((Integer) changedArg).intValue();
				changed = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
				BadgeListFragmentKt.BadgeListScreen((BadgeListScreenModel) first, modifier, (Function2) second, (Function1) third, composer, changed, changedFlags);
				return Unit.INSTANCE;
			}
			case 2: {
				Composer composer = (Composer) composerArg;
				((Integer) changedArg).intValue();
				changed = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
				SingleAvatarComponentKt.SingleAvatarComponent((SingleAvatarModel) first, (AvatarStyle) second, modifier, (Function0) third, composer, changed, changedFlags);
				return Unit.INSTANCE;
			}
			case 3: {
				Composer composer = (Composer) composerArg;
				((Integer) changedArg).intValue();
				changed = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
				SimpleButtonComponentKt.SimpleButtonComponent((SimpleButtonModel) first, (SimpleButtonStyle) second, modifier, (MutableInteractionSource) third, composer, changed, changedFlags);
				return Unit.INSTANCE;
			}
			case 4: {
				Composer composer = (Composer) composerArg;
				((Integer) changedArg).intValue();

				AvatarSize avatarSize = ProfileScreenKt.avatarSize;
				changed = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
				PaddingValues padding = (PaddingValues) third;
				int flags = changedFlags;
				ProfileScreenKt.ProfileColumn((ComposableLambda) first, modifier, (Arrangement.Vertical) second, padding, composer, changed, flags);
				return Unit.INSTANCE;
			}
			case 5: {
				Composer composer = (Composer) composerArg;
				((Integer) changedArg).intValue();
				changed = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
				ConversationListItemComponentKt.ConversationListItemComponent((ConversationListItemModel) first, modifier, (Function0) second, (Function0) third, composer, changed, changedFlags);
				return Unit.INSTANCE;
			}
			case 6: {
				Composer composer = (Composer) composerArg;
				((Integer) changedArg).intValue();
				changed = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
				ListIndicatorOverlayKt.ListIndicatorOverlay((ListIndicatorOverlayState) first, modifier, (Function3) second, (Function3) third, composer, changed, changedFlags);
				return Unit.INSTANCE;
			}
			case 7: {
				Composer composer = (Composer) composerArg;
				((Integer) changedArg).intValue();
				changed = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
				// Date, size and modifier sit in the same positions as in the default branch. Only
				// the type of the second argument differs.
				DateTitleComponentKt.DateTileComponent((ZonedDateTime) first, (DateTileStyle) second, (DateTileSize) third, modifier, composer, changed, changedFlags);
				return Unit.INSTANCE;
			}
			// Reached for variant 8 and above or for any negative variant. It calls the
			// DateTileComponent overload that takes an RsvpResponse instead of a DateTileStyle.
			default: {
				Composer composer = (Composer) composerArg;
				((Integer) changedArg).intValue();
				changed = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
				DateTitleComponentKt.DateTileComponent((ZonedDateTime) first, (RsvpResponse) second, (DateTileSize) third, modifier, composer, changed, changedFlags);
				return Unit.INSTANCE;
			}

		}
	}
}
