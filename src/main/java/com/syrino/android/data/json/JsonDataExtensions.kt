package com.syrino.android.data.json

import com.syrino.android.presenters.utils.JsonConverter
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
fun JsonData?.isNullOrEmpty(): Boolean
{
  contract { returns(false) implies (this@isNullOrEmpty != null) }
  return this == null || isEmpty()
}

@OptIn(ExperimentalContracts::class)
fun JsonData?.isNotNullNorEmpty(): Boolean
{
  contract { returns(true) implies (this@isNotNullNorEmpty != null) }
  return this != null && !isEmpty()
}

/**
 * Reads this JSON string into the given class; null when the string is not valid JSON.
 */
fun <T> String.deserializeInto(classType: Class<T>): T? = JsonConverter.deserializeInto(this, classType)
