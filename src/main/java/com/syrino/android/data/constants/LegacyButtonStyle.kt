/*
 * Maps each legacy button style to how it looks: background, stroke and text colors, an optional
 * bottom margin dimension, a text appearance style and whether the text is all caps. Each
 * attribute has its own companion lookup keyed on the style, so a button is built by calling
 * several of them with the same style. The three color lookups take a ThemeData; the margin,
 * appearance and caps lookups take only the style. Colors come from the passed ThemeData, from the
 * theme of Network.current() or Network.intermediate(true), or from fixed MNColor values, most of
 * them chosen through ifDarkLight. Nothing mutable is kept; every branch is evaluated again on
 * each call.
 */
package com.syrino.android.data.constants

import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * Legacy button styles and the colors, margins and text appearance that belong to each of them.
 * */
enum class LegacyButtonStyle {
	/**
	 * Entries carry no data of their own; every attribute comes from a when in the companion, so a
	 * new entry needs a branch in each lookup or it gets that lookup's else result.
	 */
	FILL_NETWORK,
	FILL_NETWORK_NO_MARGINS,
	FILL_NETWORK_DISABLED,
	FILL_NETWORK_SMALL,
	FILL_INTERMEDIATE,
	FILL_INTERMEDIATE_SMALL,
	FILL_SPACE,
	FILL_SPACE_SMALL,
	FILL_SPACE_NO_MARGINS,
	FILL_SPACE_WHITE_ALPHA_60,
	FILL_CAUTION,
	FILL_WARNING,
	FILL_WARNING_SMALL,
	FILL_C18,
	FILL_C25,
	FILL_BLACK_ALPHA_30,
	FILL_WHITE_C12,
	FILL_WHITE_C17,
	FILL_WHITE_SPACE,
	FILL_WHITE_SPACE_SMALL,
	FILL_WHITE_NETWORK,
	FILL_WHITE_G1_SMALL,
	FILL_WHITE_G4,
	FILL_WHITE_ALPHA_10,
	FILL_GREY_4,
	FILL_GREY_5,
	FILL_GREY_8,
	FILL_G8_G5,
	TRANSPARENT_GREY_5,
	OUTLINE_NETWORK,
	OUTLINE_INTERMEDIATE,
	OUTLINE_SPACE,
	OUTLINE_NETWORK_SMALL,
	OUTLINE_WARNING,
	OUTLINE_WARNING_SMALL,
	OUTLINE_G4,
	OUTLINE_G5,
	OUTLINE_G5_TEXT_G3,
	OUTLINE_G6,
	OUTLINE_G6_TEXT_G3,
	OUTLINE_G6_FILL,
	OUTLINE_WHITE,
	TEXT_WHITE_ALPHA_60,
	TEXT_GREY_4,
	TEXT_COLOR_7,
	TEXT_SPACE,
	TEXT_GREY_3,
	LINK_DEFAULT,
	LINK_NETWORK,
	LINK_INTERMEDIATE,
	NAVIGATION,
	NAVIGATION_BOLD,
	ACTION_SINGLE_PRIMARY,
	ACTION_SINGLE_SECONDARY,
	ACTION_SINGLE_TERTIARY,
	ACTION_LIVE,
	DISABLED,
	LEGACY_FIXED_TITLE_LEFT_BUTTON,
	LEGACY_FIXED_TITLE_RIGHT_BUTTON_LIGHT,
	LEGACY_FIXED_TITLE_RIGHT_BUTTON_DARK,
	PRODUCT_LIST_POPUP_RIGHT_BUTTON_SPACE,
	SEE_MORE,
	PROFILE_PROMPT_SECONDARY,
	PARTICIPANT_BUTTON,
	LIVE_BUTTON;

	/**
	 * Holds only constants and pure lookups; the network themes are read inside the functions on
	 * every call, not captured here.
	 */
	companion object {
		/**
		 * Returned by the else branch of each color lookup.
		 */
		private val PLACEHOLDER_COLOR = MNColor.placeholder
		/**
		 * Returned as the background of the transparent, outline, text, link, navigation and
		 * action styles, and as the stroke of every style that is not an OUTLINE_ entry.
		 */
		private val NO_COLOR = MNColor.black_alpha0
		/**
		 * Raw dimension resource id shared by twelve styles in getBottomMarginRes.
		 */
		@DimenRes
		private val MARGIN_10 = 2131166151

		/**
		 * Background fill for a style; themeData is used only by the FILL_SPACE group, LIVE_BUTTON
		 * and FILL_SPACE_WHITE_ALPHA_60, while the network styles ignore it and read a network
		 * theme instead.
		 */
		fun getBgColor(style: LegacyButtonStyle, themeData: ThemeData): MNColor {
			return when (style) {
				FILL_SPACE,
				FILL_SPACE_NO_MARGINS,
				FILL_SPACE_SMALL -> themeData.buttonColor

				// Uses the intermediate network's button color, whatever themeData is passed.
				FILL_INTERMEDIATE, FILL_INTERMEDIATE_SMALL -> Network.intermediate(true)
					.theme.buttonColor
				FILL_NETWORK,
				FILL_NETWORK_SMALL,
				FILL_NETWORK_NO_MARGINS -> Network.current().theme.buttonColor

				// The only background passed through toDisabledColor; getTextColor still gives it
				// the same text color as the enabled FILL_NETWORK.
				FILL_NETWORK_DISABLED -> {
					Network.current().theme.buttonColor
							.toDisabledColor()
				}
				// LIVE_BUTTON and FILL_SPACE_WHITE_ALPHA_60 share the themeData fill; they differ
				// in text color (themeData.textOnButtonColor versus white_alpha60) and in text
				// appearance.
				LIVE_BUTTON -> themeData.buttonColor

				FILL_SPACE_WHITE_ALPHA_60 -> themeData.buttonColor

				// For fixed colors ifDarkLight chooses between its two arguments; most styles
				// below pass semantic_placeholder as the second one.
				FILL_CAUTION -> ifDarkLight(MNColor.color_12, MNColor.fillCautionColor)

				FILL_WARNING, FILL_WARNING_SMALL -> ifDarkLight(MNColor.color_17,
																MNColor.fillWarningColor)

				FILL_C18 -> ifDarkLight(MNColor.color_18, MNColor.semantic_placeholder)

				FILL_C25 -> ifDarkLight(MNColor.color_25, MNColor.semantic_placeholder)

				FILL_BLACK_ALPHA_30 -> ifDarkLight(MNColor.black_alpha30,
												   MNColor.semantic_placeholder)

				FILL_WHITE_C12 -> ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

				FILL_WHITE_C17 -> ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

				FILL_WHITE_SPACE, FILL_WHITE_SPACE_SMALL -> ifDarkLight(MNColor.white,
																		MNColor.semantic_placeholder)

				FILL_WHITE_NETWORK -> ifDarkLight(MNColor.white,
												  MNColor.semantic_placeholder)

				FILL_WHITE_G1_SMALL -> ifDarkLight(MNColor.white,
												   MNColor.textInvertedColor)

				FILL_WHITE_G4 -> ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

				FILL_WHITE_ALPHA_10 -> ifDarkLight(MNColor.white_alpha10,
												   MNColor.semantic_placeholder)

				FILL_GREY_4 -> ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)

				FILL_GREY_5 -> ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)

				FILL_GREY_8 -> ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)

				FILL_G8_G5 -> ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)

				TRANSPARENT_GREY_5 -> NO_COLOR

				OUTLINE_INTERMEDIATE -> NO_COLOR

				// The outline network styles get a fill only from the second ifDarkLight argument,
				// and getStrokeColor returns the same fillSecondaryColor there, so fill and stroke
				// match in that case.
				OUTLINE_NETWORK, OUTLINE_NETWORK_SMALL -> ifDarkLight(
					NO_COLOR,
					MNColor.fillSecondaryColor
				)

				OUTLINE_SPACE -> NO_COLOR

				OUTLINE_WARNING, OUTLINE_WARNING_SMALL -> NO_COLOR

				OUTLINE_G4 -> NO_COLOR

				OUTLINE_G5 -> NO_COLOR

				OUTLINE_G5_TEXT_G3 -> NO_COLOR

				OUTLINE_G6 -> NO_COLOR

				OUTLINE_G6_TEXT_G3 -> NO_COLOR

				// The only OUTLINE_ entry with a fill: grey_8 behind a grey_6 stroke with grey_5
				// text, traced through the three color lookups.
				OUTLINE_G6_FILL -> ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)

				OUTLINE_WHITE -> NO_COLOR

				TEXT_WHITE_ALPHA_60 -> NO_COLOR

				TEXT_GREY_4 -> NO_COLOR

				TEXT_GREY_3 -> NO_COLOR

				TEXT_COLOR_7 -> NO_COLOR

				TEXT_SPACE -> NO_COLOR

				LINK_DEFAULT -> NO_COLOR

				LINK_NETWORK -> NO_COLOR

				LINK_INTERMEDIATE -> NO_COLOR

				NAVIGATION -> NO_COLOR

				NAVIGATION_BOLD -> NO_COLOR

				ACTION_SINGLE_PRIMARY -> NO_COLOR

				ACTION_SINGLE_SECONDARY -> NO_COLOR

				ACTION_SINGLE_TERTIARY -> NO_COLOR

				ACTION_LIVE -> NO_COLOR

				DISABLED -> NO_COLOR

				LEGACY_FIXED_TITLE_LEFT_BUTTON -> NO_COLOR

				LEGACY_FIXED_TITLE_RIGHT_BUTTON_LIGHT -> NO_COLOR

				LEGACY_FIXED_TITLE_RIGHT_BUTTON_DARK -> NO_COLOR

				PRODUCT_LIST_POPUP_RIGHT_BUTTON_SPACE -> NO_COLOR

				// SEE_MORE is filled (white or fillColor) but has no stroke, and its text is all
				// caps per isTextAllCaps.
				SEE_MORE -> ifDarkLight(MNColor.white, MNColor.fillColor)

				PROFILE_PROMPT_SECONDARY -> NO_COLOR

				PARTICIPANT_BUTTON -> NO_COLOR

				else -> PLACEHOLDER_COLOR
			}
		}

		/**
		 * Returns null for every style not listed, meaning no bottom margin resource;
		 * FILL_NETWORK_SMALL and both NO_MARGINS variants fall into that null case.
		 */
		@DimenRes
		fun getBottomMarginRes(style: LegacyButtonStyle): Int? {
			// For example FILL_SPACE_SMALL gets MARGIN_10, while FILL_NETWORK_SMALL gets null.
			return when (style) {
				FILL_NETWORK,
				FILL_NETWORK_DISABLED,
				FILL_INTERMEDIATE,
				FILL_INTERMEDIATE_SMALL,
				FILL_SPACE,
				FILL_SPACE_SMALL,
				FILL_C25,
				OUTLINE_NETWORK,
				OUTLINE_SPACE,
				OUTLINE_G6,
				OUTLINE_G6_FILL,
				OUTLINE_WHITE -> MARGIN_10

				// The navigation styles use a different hard-coded dimension id from MARGIN_10.
				NAVIGATION,
				NAVIGATION_BOLD -> 2131166588
				else -> null
			}
		}

		/**
		 * Only the OUTLINE_ entries get a stroke color; each other branch returns NO_COLOR.
		 */
		fun getStrokeColor(style: LegacyButtonStyle, themeData: ThemeData): MNColor {
			return when (style) {
				FILL_SPACE,
				FILL_SPACE_SMALL,
				FILL_SPACE_NO_MARGINS,
				FILL_SPACE_WHITE_ALPHA_60 -> NO_COLOR

				FILL_NETWORK,
				FILL_NETWORK_DISABLED,
				FILL_NETWORK_SMALL,
				FILL_NETWORK_NO_MARGINS -> NO_COLOR

				FILL_CAUTION -> NO_COLOR

				FILL_WARNING, FILL_WARNING_SMALL -> NO_COLOR

				FILL_C18 -> NO_COLOR

				FILL_C25 -> NO_COLOR

				FILL_BLACK_ALPHA_30 -> NO_COLOR

				FILL_WHITE_C12 -> NO_COLOR

				FILL_WHITE_C17 -> NO_COLOR

				FILL_WHITE_SPACE, FILL_WHITE_SPACE_SMALL -> NO_COLOR

				FILL_WHITE_NETWORK -> NO_COLOR

				FILL_WHITE_G1_SMALL -> NO_COLOR

				FILL_WHITE_G4 -> NO_COLOR

				FILL_WHITE_ALPHA_10 -> NO_COLOR

				FILL_GREY_4 -> NO_COLOR

				FILL_GREY_5 -> NO_COLOR

				FILL_GREY_8 -> NO_COLOR

				FILL_G8_G5 -> NO_COLOR

				FILL_INTERMEDIATE, FILL_INTERMEDIATE_SMALL -> NO_COLOR

				TRANSPARENT_GREY_5 -> NO_COLOR

				// Stroke, text (buttonTextOnWhiteBackground) and transparent background all come
				// from, or are paired with, the intermediate network theme, so this style never
				// reads themeData.
				OUTLINE_INTERMEDIATE -> Network.intermediate(true)
					.theme.buttonColor

				// The first argument follows Network.current(); the second is the same
				// fillSecondaryColor that getBgColor returns, giving a solid-looking button there.
				OUTLINE_NETWORK, OUTLINE_NETWORK_SMALL -> ifDarkLight(Network.current()
																		  .theme.buttonColor,
																	  MNColor.fillSecondaryColor)

				// OUTLINE_SPACE takes its stroke from themeData.buttonColor but its text from
				// themeData.buttonTextOnWhiteBackground.
				OUTLINE_SPACE -> themeData.buttonColor

				OUTLINE_WARNING, OUTLINE_WARNING_SMALL -> ifDarkLight(MNColor.color_17,
																	  MNColor.semantic_placeholder)

				OUTLINE_G4 -> ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)

				OUTLINE_G5 -> ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)

				// Same stroke as OUTLINE_G5; the two differ only in text color (grey_3 versus
				// grey_5).
				OUTLINE_G5_TEXT_G3 -> ifDarkLight(MNColor.grey_5,
												  MNColor.semantic_placeholder)

				OUTLINE_G6 -> ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)

				OUTLINE_G6_TEXT_G3 -> ifDarkLight(MNColor.grey_6,
												  MNColor.semantic_placeholder)

				OUTLINE_G6_FILL -> ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)

				OUTLINE_WHITE -> ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

				TEXT_WHITE_ALPHA_60 -> NO_COLOR

				TEXT_GREY_4 -> NO_COLOR

				TEXT_GREY_3 -> NO_COLOR

				TEXT_COLOR_7 -> NO_COLOR

				TEXT_SPACE -> NO_COLOR

				LINK_DEFAULT -> NO_COLOR

				LINK_NETWORK -> NO_COLOR

				LINK_INTERMEDIATE -> NO_COLOR

				NAVIGATION -> NO_COLOR

				NAVIGATION_BOLD -> NO_COLOR

				ACTION_SINGLE_PRIMARY -> NO_COLOR

				ACTION_SINGLE_SECONDARY -> NO_COLOR

				ACTION_SINGLE_TERTIARY -> NO_COLOR

				ACTION_LIVE -> NO_COLOR

				DISABLED -> NO_COLOR

				LEGACY_FIXED_TITLE_LEFT_BUTTON -> NO_COLOR

				LEGACY_FIXED_TITLE_RIGHT_BUTTON_LIGHT -> NO_COLOR

				LEGACY_FIXED_TITLE_RIGHT_BUTTON_DARK -> NO_COLOR

				PRODUCT_LIST_POPUP_RIGHT_BUTTON_SPACE -> NO_COLOR

				SEE_MORE -> NO_COLOR

				PROFILE_PROMPT_SECONDARY -> NO_COLOR

				PARTICIPANT_BUTTON -> NO_COLOR

				LIVE_BUTTON -> NO_COLOR

				else -> PLACEHOLDER_COLOR
			}
		}

		/**
		 * Returns a raw style resource id; the else id equals the FILL_WARNING id, so that
		 * explicit branch gives the same result as the default.
		 */
		@StyleRes
		fun getTextAppearance(style: LegacyButtonStyle): Int {
			return when (style) {
				// The small variants share one appearance with FILL_SPACE_NO_MARGINS and
				// FILL_SPACE_WHITE_ALPHA_60, while FILL_WHITE_G1_SMALL has its own.
				FILL_NETWORK_SMALL,
				FILL_INTERMEDIATE_SMALL,
				FILL_WARNING_SMALL,
				FILL_WHITE_SPACE_SMALL,
				OUTLINE_NETWORK_SMALL,
				OUTLINE_WARNING_SMALL,
				FILL_SPACE_SMALL,
				FILL_SPACE_NO_MARGINS,
				FILL_SPACE_WHITE_ALPHA_60 -> 2131952337

				FILL_WARNING -> 2131952304

				FILL_WHITE_G1_SMALL -> 2131952322

				// ACTION_LIVE shares NAVIGATION's appearance but its text color matches
				// ACTION_SINGLE_SECONDARY.
				NAVIGATION,
				ACTION_LIVE -> 2131952296

				NAVIGATION_BOLD -> 2131952290

				// The three single-action styles differ only in text color, and all three are all
				// caps.
				ACTION_SINGLE_PRIMARY,
				ACTION_SINGLE_SECONDARY,
				ACTION_SINGLE_TERTIARY -> 2131952313

				PRODUCT_LIST_POPUP_RIGHT_BUTTON_SPACE -> 2131952315

				SEE_MORE -> 2131952311

				PROFILE_PROMPT_SECONDARY -> 2131952308

				else -> 2131952304
			}
		}

		/**
		 * Text color for a style; most fixed styles pair a first color with semantic_placeholder,
		 * while the network styles read the current or intermediate network theme.
		 */
		fun getTextColor(style: LegacyButtonStyle, themeData: ThemeData): MNColor {
			return when (style) {
				FILL_NETWORK,
				FILL_NETWORK_SMALL,
				FILL_NETWORK_NO_MARGINS,
				FILL_NETWORK_DISABLED -> Network.current().theme.textOnButtonColor

				// Both FILL_SPACE branches give themeData.textOnButtonColor; they are kept apart
				// but return the same value.
				FILL_SPACE, FILL_SPACE_SMALL -> themeData.textOnButtonColor

				FILL_SPACE_NO_MARGINS -> themeData.textOnButtonColor

				FILL_SPACE_WHITE_ALPHA_60 -> ifDarkLight(MNColor.white_alpha60,
														 MNColor.semantic_placeholder)

				FILL_CAUTION -> ifDarkLight(MNColor.white, MNColor.textOnCautionColor)

				FILL_WARNING, FILL_WARNING_SMALL -> ifDarkLight(MNColor.white,
																MNColor.textOnWarningColor)

				FILL_C18 -> ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

				FILL_C25 -> ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

				FILL_BLACK_ALPHA_30 -> ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

				FILL_WHITE_C12 -> ifDarkLight(MNColor.color_12, MNColor.semantic_placeholder)

				FILL_WHITE_C17 -> ifDarkLight(MNColor.color_17, MNColor.semantic_placeholder)

				// White-filled and outlined space buttons use buttonTextOnWhiteBackground, not
				// textOnButtonColor, because their background is white or NO_COLOR rather than the
				// space color.
				FILL_WHITE_SPACE,
				FILL_WHITE_SPACE_SMALL,
				OUTLINE_SPACE -> themeData.buttonTextOnWhiteBackground

				FILL_WHITE_NETWORK -> Network.current().theme.buttonTextOnWhiteBackground

				FILL_WHITE_G1_SMALL -> ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)

				FILL_WHITE_G4,
				OUTLINE_G4,
				TEXT_GREY_4 -> ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)

				OUTLINE_WHITE,
				FILL_WHITE_ALPHA_10,
				FILL_GREY_4,
				FILL_GREY_5 -> ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

				OUTLINE_G5_TEXT_G3,
				FILL_GREY_8,
				OUTLINE_G6_TEXT_G3 -> ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)

				FILL_G8_G5 -> ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)

				// Pairs with the stroke and fill in the other lookups: network button text with a
				// network-colored stroke, or textPrimaryColor over fillSecondaryColor.
				OUTLINE_NETWORK,
				OUTLINE_NETWORK_SMALL -> ifDarkLight(
					Network.current().theme.buttonTextOnWhiteBackground,
					MNColor.textPrimaryColor
				)

				TEXT_COLOR_7 -> ifDarkLight(MNColor.color_7, MNColor.semantic_placeholder)

				FILL_INTERMEDIATE, FILL_INTERMEDIATE_SMALL -> Network.intermediate(true)
					.theme.textOnButtonColor

				OUTLINE_INTERMEDIATE -> Network.intermediate(true)
					.theme.buttonTextOnWhiteBackground

				// Text-only style, so the theme's button color is used as the text color over a
				// NO_COLOR background.
				TEXT_SPACE -> themeData.buttonColor

				TRANSPARENT_GREY_5,
				OUTLINE_G5 -> ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)

				OUTLINE_WARNING,
				OUTLINE_WARNING_SMALL -> ifDarkLight(MNColor.color_17, MNColor.semantic_placeholder)

				OUTLINE_G6_FILL -> ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)

				TEXT_GREY_3 -> ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)

				TEXT_WHITE_ALPHA_60 -> ifDarkLight(MNColor.white_alpha60,
												   MNColor.semantic_placeholder)

				LINK_NETWORK -> Network.current().theme.linkColor

				OUTLINE_G6 -> ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)

				LINK_INTERMEDIATE -> Network.intermediate(true).theme.linkColor

				LINK_DEFAULT -> ifDarkLight(MNColor.color_25, MNColor.semantic_placeholder)

				NAVIGATION -> ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)

				// The second argument is built from a raw color resource id instead of a named
				// MNColor.
				NAVIGATION_BOLD -> ifDarkLight(MNColor.grey_1,
											   MNColor.fromColorRes(2131100658))

				ACTION_SINGLE_PRIMARY -> ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)

				ACTION_SINGLE_SECONDARY -> ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)

				ACTION_SINGLE_TERTIARY -> ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor)

				ACTION_LIVE -> ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)

				LEGACY_FIXED_TITLE_LEFT_BUTTON -> ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor)

				DISABLED -> ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor)

				LEGACY_FIXED_TITLE_RIGHT_BUTTON_LIGHT -> ifDarkLight(MNColor.white, MNColor.textInvertedColor)

				LEGACY_FIXED_TITLE_RIGHT_BUTTON_DARK -> ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)

				PRODUCT_LIST_POPUP_RIGHT_BUTTON_SPACE -> ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)

				SEE_MORE -> ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)

				// PROFILE_PROMPT_SECONDARY and PARTICIPANT_BUTTON share text color and NO_COLOR
				// fill; only the first has its own appearance and neither is all caps.
				PROFILE_PROMPT_SECONDARY,
				PARTICIPANT_BUTTON -> ifDarkLight(MNColor.white, MNColor.textInvertedColor)

				// Same themeData text color as FILL_SPACE, matching LIVE_BUTTON's themeData fill.
				LIVE_BUTTON -> themeData.textOnButtonColor

				else -> PLACEHOLDER_COLOR
			}
		}

		/**
		 * True for exactly seven styles: the three fixed-title buttons, the three single-action
		 * styles and SEE_MORE; every other style keeps its text as given.
		 */
		fun isTextAllCaps(style: LegacyButtonStyle): Boolean {
			return when (style) {
				LEGACY_FIXED_TITLE_LEFT_BUTTON,
				LEGACY_FIXED_TITLE_RIGHT_BUTTON_LIGHT,
				LEGACY_FIXED_TITLE_RIGHT_BUTTON_DARK,
				ACTION_SINGLE_SECONDARY,
				ACTION_SINGLE_TERTIARY,
				ACTION_SINGLE_PRIMARY,
				SEE_MORE -> true

				else -> false
			}
		}
	}
}
