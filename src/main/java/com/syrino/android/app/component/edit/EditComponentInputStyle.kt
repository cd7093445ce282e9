/*
 * Maps each input kind to an Android InputType bit set, built by OR-ing a class with variation and
 * flag bits.
 */
package com.syrino.android.app.component.edit

import android.text.InputType

/**
 * What kind of text an EditComponent takes; style is the field's InputType.
 */
enum class EditComponentInputStyle(val style: Int)
{
    TEXT(InputType.TYPE_CLASS_TEXT),
    /**
     * NAME adds the person-name variation to the bits CAP_WORDS sets.
     */
    NAME(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS),
    CAP_WORDS(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS),
    CAP_SENTENCES(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
    EMAIL(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
    PASSWORD(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
    NUMBER(InputType.TYPE_CLASS_NUMBER),
    PHONE(InputType.TYPE_CLASS_PHONE),
    /**
     * MULTILINE combines the multi-line flag with sentence capitalisation, so it also carries the
     * flag CAP_SENTENCES sets.
     */
    MULTILINE(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
}
