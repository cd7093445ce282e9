package com.syrino.android.features.detail.data

/**
 * One row of a post's detail list: the post itself, a comment, a pager or a reply prompt.
 */
interface BaseDetailItem
