package com.syrino.android.data.contracts

/**
 * An option of an option menu; picking it sends [eventName] to the menu's event callback.
 */
interface MenuOptionData
{
  val eventName: String
}
