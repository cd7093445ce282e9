/*
 * Names the presses to report: help, invite, and one entry for each invite-friends route (copy,
 * share, email, contacts, wait list).
 */
package com.syrino.android.data.constants

/**
 * User actions reported through ActionManager.
 */
enum class ActionType {
    HELP_PRESSED,
    INVITE_PRESSED,
    INVITE_FRIENDS_COPY_PRESSED,
    INVITE_FRIENDS_SHARE_PRESSED,
    INVITE_FRIENDS_EMAIL_PRESSED,
    INVITE_FRIENDS_CONTACTS_PRESSED,
    INVITE_FRIENDS_WAIT_LIST_PRESSED,
}
