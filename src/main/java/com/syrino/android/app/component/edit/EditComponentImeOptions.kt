package com.syrino.android.app.component.edit

import android.view.inputmethod.EditorInfo

/**
 * The keyboard's action key for an EditComponent; action is the EditorInfo IME action.
 */
enum class EditComponentImeOptions(val action: Int)
{
    ACTION_NONE(EditorInfo.IME_ACTION_NONE),
    ACTION_NEXT(EditorInfo.IME_ACTION_NEXT),
    ACTION_DONE(EditorInfo.IME_ACTION_DONE),
    ACTION_SEARCH(EditorInfo.IME_ACTION_SEARCH),
    ACTION_SEND(EditorInfo.IME_ACTION_SEND),
}
