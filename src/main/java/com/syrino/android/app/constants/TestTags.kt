/*
 * Holds a single object of fixed string labels that code can read by name instead of repeating the
 * literal text. The object has no functions and no mutable state, and nothing has to be called
 * first. Most entries are `const val`, which the compiler copies into every place that uses them.
 * The last seven are plain `val` properties, which are read from the object when it runs. Several
 * labels begin with the full text of another label. Code that matches by prefix or substring can
 * therefore hit more than one of them, while code that uses `==` keeps them apart.
 */
package com.syrino.android.app.constants

object TestTags {
    const val ADD_REACTION_BUTTON = "Add Reaction Button"
    const val AMBASSADOR_SECTION = "Ambassador Section"
    const val AVATAR = "Avatar"
    /**
     * The value has no space between its words, unlike most labels here. Code that compares with
     * `==` must use this exact spelling.
     */
    const val BI_AVATAR = "BiAvatar"
    const val BOTTOM_TAB_ACTIVITY_COUNT = "Bottom Tab Activity Count"
    const val BOTTOM_TAB_COACHMARK = "Bottom Tab Coachmark"
    const val BUTTON_COMPONENT = "Button Component"
    const val BUTTON_SPINNER = "Button Spinner"
    const val CHAT_BOTTOM_TAB = "Chat Bottom Tab"
    const val CHAT_BUTTON = "Chat Button"
    const val CHAT_CONVERSATION_STARTER_BUTTON = "Chat Conversation Starter Button"
    const val CHAT_MESSAGE = "Chat Message"
    const val CHAT_REPLIES_BUTTON = "Chat Replies Button"
    const val CHIP_COMPONENT = "Chip Component"
    const val COACHMARK_INDICATOR = "Coachmark Indicator"
    const val CONVERSATION_LIST_ITEM = "Conversation List Item"
    const val COVER_PHOTO = "Cover Photo"
    const val COVER_PHOTO_DIALOG = "Cover Photo Dialog"
    const val DIVIDER = "Divider"
    const val DRILLDOWN_SELECTION_COMPONENT = "Drilldown Selection Component"
    const val DROPDOWN_CUSTOM_FIELD = "Dropdown Custom Field"
    const val EMOJI_PICKER_DIALOG = "Emoji Picker Dialog"
    const val FIRST_NAME_FIELD = "First Name Field"
    const val FLEX_SPACE_COLLECTION_ITEM = "Flex Space Collection Item"
    const val GIFT_RECEIVED_SCREEN = "Gift Received Screen"
    const val GIFT_TRANSACTION_DETAILS_SCREEN = "Gift Transaction Details Screen"
    const val GIFT_TRANSACTION_ITEM = "Gift Transaction Item"
    /**
     * The line break is inside the declaration only, so the value is one string with single spaces
     * between its words.
     */
    const val HORIZONTAL_INFINITE_LOADING_COMPONENT =
        "Horizontal Infinite Loading Component"
    const val ICON_COMPONENT = "Icon Component"
    const val LAST_NAME_FIELD = "Last Name Field"
    const val MEDIA_ATTACHMENT = "Media Attachment"
    /**
     * The value is mostly lower case, unlike the Title Case names around it. String `==` in Kotlin
     * is case-sensitive, so a literal typed in Title Case will not match.
     */
    const val MEMBERSHIP_TO_SPACE_STATUS_CHIP = "Membership to space status chip"
    const val NAVIGATION_HEADER = "Navigation Header"
    const val NETWORK_NAME = "Network Name"
    const val NETWORK_SEARCH_RESULT = "Network Search Result"
    const val NOTIFICATIONS_BOTTOM_TAB = "Notifications Bottom Tab"
    const val NUMBER_ACTIVITY_INDICATOR = "Number Activity Indicator"
    const val OVERFLOW_ITEM = "Overflow Item"
    const val PERSONAL_LINKS_SECTION = "Personal Links Section"
    const val PERSONAL_SETTINGS_ITEM = "Personal Settings Item"
    /**
     * Only the first letter is upper case here. The opposite secondary button label further down
     * starts with a lower-case 's'.
     */
    const val PRIMARY_CALL_TO_ACTION_BUTTON = "Primary call to action button"
    const val PROFILE_AVATAR = "Profile Avatar"
    const val PROFILE_BOTTOM_TAB = "Profile Bottom Tab"
    const val PROFILE_EDIT_SCREEN = "Profile Edit Screen"
    const val PROFILE_PREVIEW_SCREEN = "Profile Preview Screen"
    const val PROFILE_SCREEN = "Profile Screen"
    /**
     * The three promo card labels are written in sentence case. The two price tile labels both
     * begin with "Promo card price tile", so the two words after that are what tell them apart.
     */
    const val PROMO_CARD_BODY = "Promo card body"
    const val PROMO_CARD_PRICE_TILE_TITLE = "Promo card price tile title"
    const val PROMO_CARD_PRICE_TILE_SUBTITLE = "Promo card price tile subtitle"
    const val REACTIONS_BAR = "Reactions Bar"
    const val REACTION_COUNT = "Reaction Count"
    const val REACTION_EMOJI = "Reaction Emoji"
    const val REACTION_ITEM = "Reaction Item"
    /**
     * The value begins with the whole of `REACTION_ITEM`'s value. A `startsWith` or `contains`
     * check for "Reaction Item" also matches this selected label.
     */
    const val REACTION_ITEM_SELECTED = "Reaction Item Selected"
    const val REFERRED_BY_SECTION = "Referred By Section"
    const val REFERRED_MEMBERS_SECTION = "Referred Members Section"
    const val ROLE_SECTION = "Role Section"
    const val SEARCH_BOTTOM_TAB = "Search Bottom Tab"
    const val SEARCH_COMPONENT = "Search Component"
    /**
     * The value begins with `SEARCH_COMPONENT`'s full value, so only an exact match tells the
     * component apart from its hint.
     */
    const val SEARCH_COMPONENT_HINT = "Search Component Hint"
    /**
     * This value is the one whose first letter is lower case, so it does not follow the casing of
     * the primary button label.
     */
    const val SECONDARY_CALL_TO_ACTION_BUTTON = "secondary call to action button"
    const val SEE_NETWORK_DETAILS_ITEM = "See Network Details Item"
    const val SELECTABLE_ROW = "Selectable Row"
    const val SEND_GIFT_SCREEN = "Send Gift Screen"
    const val SHORT_TEXT_CUSTOM_FIELD = "Short Text Custom Field"
    const val STREAK_DAY_CREDITED = "Streak Day Credited"
    const val STREAK_DAY_UNCREDITED = "Streak Day Uncredited"
    const val TEXT_COMPONENT = "Text Component"
    const val TEXT_FIELD_COMPONENT = "Text Field Component"
    const val TEXT_FIELD_LABEL = "Text Field Label"
    const val TEXT_FIELD_DESCRIPTION = "Text Field Description"
    const val TEXT_FIELD_PLACEHOLDER = "Text Field Placeholder"
    const val TEXT_FIELD_CHARACTER_COUNT = "Text Field Character Count"
    const val TEXT_FIELD_ERROR = "Text Field Error"
    /**
     * The three group labels below all begin with this value. A prefix match on "Title Component"
     * finds the component and all three groups.
     */
    const val TITLE_COMPONENT = "Title Component"
    const val TITLE_COMPONENT_LEADING_GROUP = "Title Component Leading Group"
    const val TITLE_COMPONENT_TRAILING_GROUP = "Title Component Trailing Group"
    const val TITLE_COMPONENT_CENTER_GROUP = "Title Component Center Group"
    /**
     * Like `BI_AVATAR`, the value is written as one word with no space.
     */
    const val TRI_AVATAR = "TriAvatar"
    const val VERTICAL_INFINITE_LOADING_COMPONENT =
        "Vertical Infinite Loading Component"

    const val ABOUT_ME_SECTION = "About Me Section"
    const val ADMIN_ITEM = "Admin Item"
    /**
     * The value uses the text "Conversation List Item Activity Indicator", not words taken from
     * the constant's name. Code must refer to this constant or to that exact text.
     */
    const val AVATAR_ACTIVITY_INDICATOR = "Conversation List Item Activity Indicator"
    const val BUTTON_LEADING_ICON = "Button Leading Icon"
    const val BUTTON_TRAILING_ICON = "Button Trailing Icon"
    /**
     * The title and subtitle labels both begin with `CONVERSATION_LIST_ITEM`'s full value.
     */
    const val CONVERSATION_LIST_ITEM_SUBTITLE = "Conversation List Item Subtitle"
    const val CONVERSATION_LIST_ITEM_TITLE = "Conversation List Item Title"
    const val EMBEDDED_LINK_ATTACHMENT = "Embedded Link Attachment"
    const val EVENTS_SECTION = "Events Section"
    const val EXTERNAL_ONBOARDING_FOOTER_CONTAINER = "External onboarding footer container"
    const val FILE_ATTACHMENT = "File Attachment"
    const val FLEX_SPACES_SECTION = "Flex Spaces Section"
    /**
     * "SolmeBex" is written as one word here, but the navigation item tag below uses "Flex
     * Space". The two spellings are different strings and will not match each other.
     */
    const val FLEX_SPACE_NAVIGATION_DRAWER = "SolmeBex Navigation Drawer"
    const val FLEX_SPACE_NAVIGATION_ITEM = "Flex Space Navigation Item"
    const val GIFT_TILE = "Gift Tile"
    const val GLOBAL_FEATURE_ITEM = "Global Feature Item"
    const val GO_LIVE_NETWORK_ITEM = "Go Live in the Network Item"
    const val IMAGE_ATTACHMENT = "Image Attachment"
    const val IMAGE_COMPONENT = "Image Component"
    const val LINK_NAVIGATION_ITEM = "Link Navigation Item"
    const val LIVE_ACTIVITY_INDICATOR = "Live Activity Indicator"
    const val LONG_TEXT_CUSTOM_FIELD = "Long Text Custom Field"
    const val MAIN_BOTTOM_TAB = "Main Bottom Tab"
    const val MINI_AVATAR = "Mini Avatar"
    const val MINI_BIO_SECTION = "Mini Bio Section"
    /**
     * The date tile and time labels after this one begin with this whole value.
     */
    const val MINI_EVENT_CARD_COMPONENT = "Mini Event Card Component"
    const val MINI_EVENT_CARD_COMPONENT_DATE_TILE = "Mini Event Card Component Date Tile"
    const val MINI_EVENT_CARD_COMPONENT_TIME = "Mini Event Card Component Time"
    const val OVERLAY_BOTTOM_INDICATOR = "Overlay Bottom Indicator"
    const val OVERLAY_TOP_INDICATOR = "Overlay Top Indicator"
    const val QUICK_CREATE_COLLECTION_NAVIGATION_ITEM = "Quick Create Collection Navigation Item"
    const val QUICK_CREATE_NAVIGATION_ITEM = "Quick Create Navigation Item"
    const val QUICK_CREATE_SPACE_NAVIGATION_ITEM = "Quick Create Space Navigation Item"
    const val RECOGNIZE_BUTTON = "Recognize Button"
    const val CLICKABLE_ROW = "Clickable Row"
    const val CLOSE_GIFT_RECEIVED_BUTTON = "Close Gift Received Button"
    const val COMPOSE_RECYCLER_LIST = "Compose Recycler List"
    const val VIEW_PROFILE_BUTTON = "View Profile Button"
    /**
     * These dialog labels are plain `val`, not `const val`. They cannot be used where a
     * compile-time constant is required, such as an annotation argument. Java code reads them
     * through the object's getter, not as static fields. All seven begin with "Small Dialog".
     */
    val SMALL_DIALOG = "Small Dialog"
    val SMALL_DIALOG_TITLE = "Small Dialog Title"
    val SMALL_DIALOG_SUBTITLE = "Small Dialog Subtitle"
    val SMALL_DIALOG_ACTION = "Small Dialog Action"
    val SMALL_DIALOG_SINGLE_GUTTER = "Small Dialog Single Gutter"
    val SMALL_DIALOG_LEFT_GUTTER = "Small Dialog Left Gutter"
    val SMALL_DIALOG_RIGHT_GUTTER = "Small Dialog Right Gutter"
}
