/*
 * Describes a piece of text that is resolved later: empty, literal, a string resource or a plural
 * resource, each with template arguments and appended parts. The factories fill one source;
 * append, plus, capitalize, abbreviate and withConditionalDownArrow each return a modified clone,
 * while plusAssign changes the receiver itself. get(context) does the work: it resolves the
 * source, appends each concatenated part resolved with the same context, then applies case, then
 * the length limit, then the down-arrow wrapper. isBlank checks the same parts without a context,
 * by comparing resource ids with the empty placeholders.
 */
package com.syrino.android.app.models.strings

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import android.content.Context
import androidx.annotation.CheckResult
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.getResourceId
import com.syrino.android.extensions.resolvePluralString
import com.syrino.android.extensions.resolveString
import com.syrino.android.models.utils.StringUtil
import java.io.Serializable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.apache.commons.lang3.StringUtils

/**
 * Serializable, so template arguments and appended parts travel with it when serialized.
 */
class MNString private constructor() : Serializable,
  Cloneable {

  /**
   * Chooses which source field get() and isBlank read; only one is meaningful per instance.
   */
  enum class StringType {
    EMPTY,
    RESOLVED,
    STRING_RES_ID,
    PLURAL_STRING_RES_ID,
  }

  /**
   * Only one case transform is stored; the capitalization methods each overwrite the previous
   * choice.
   */
  enum class CapitalizationType {
    NONE,
    UPPERCASE,
    LOWERCASE,
    CAPITALIZE,
    CAPITALIZE_FIRST_LETTER,
  }

  companion object {
    private const val ABBREVIATION_MIN_LENGTH = 4
    private const val EMPTY_STRING = ""

    /**
     * Shared singleton with no source and no appended parts, so it resolves to "" and reports
     * blank.
     */
    @JvmField
    val EMPTY = MNString().apply { stringType = StringType.EMPTY }

    /** The companion under the name Java callers use (MNString.INSTANCE.fromString). */
    @JvmField
    val INSTANCE = this

    @JvmStatic
    fun fromString(string: String): MNString {
      val mnString = MNString()
      mnString.resolvedString = string
      mnString.stringType = StringType.RESOLVED
      return mnString
    }

    @JvmStatic
    fun fromStringRes(
      @StringRes stringRes: Int,
      vararg templateArguments: Any,
    ): MNString {
      val mnString = MNString()
      mnString.stringResourceId = stringRes
      mnString.stringResourceIdTemplateArguments.addAll(templateArguments)
      mnString.stringType = StringType.STRING_RES_ID
      return mnString
    }

    @JvmStatic
    fun fromPluralStringRes(
      @PluralsRes pluralStringRes: Int,
      count: Int,
      vararg templateArguments: Any,
    ): MNString {
      val mnString = MNString()
      mnString.pluralStringResourceId = pluralStringRes
      mnString.pluralStringResCount = count
      mnString.stringResourceIdTemplateArguments.addAll(templateArguments)
      mnString.stringType = StringType.PLURAL_STRING_RES_ID
      return mnString
    }

    /**
     * The type stays EMPTY, so only the given items contribute text and blankness.
     */
    fun fromConcatenation(vararg items: MNString): MNString {
      val mnString = MNString()
      mnString.stringType = StringType.EMPTY
      mnString.concatenatedStrings.addAll(items)
      return mnString
    }
  }

  private var stringType = StringType.EMPTY
  private var resolvedString = String.empty
  private var capitalizationType = CapitalizationType.NONE
  /**
   * -1 means no limit; get() only abbreviates when the value is above ABBREVIATION_MIN_LENGTH.
   */
  private var maxLength = -1
  /**
   * When set, the fully processed text becomes the argument of R.string.down_arrow, as the last
   * step of get().
   */
  private var appendDownArrow = false

  @StringRes
  private var stringResourceId = R.string.empty
  /**
   * Each entry is either an MNString, which is resolved with the caller's context, or any other
   * value, which is passed as its toString().
   */
  private var stringResourceIdTemplateArguments = mutableListOf<Any>()

  @PluralsRes
  private var pluralStringResourceId = R.plurals.plural_empty
  private var pluralStringResCount = 0

  /**
   * Resolved in order and appended after the source text, before case and length are applied.
   */
  private var concatenatedStrings = mutableListOf<MNString>()

  fun ifBlank(@StringRes fallbackStringResourceId: Int) =
    if (isBlank) fromStringRes(fallbackStringResourceId) else this

  fun ifBlank(fallback: String) =
    if (isBlank) fromString(fallback) else this

  val isNotBlank get() = !isBlank
  @JvmName("isNotBlankCall") fun isNotBlank(): Boolean = isNotBlank
  @JvmName("isBlankCall") fun isBlank(): Boolean = isBlank

  fun ifBlank(fallback: MNString) =
    if (isBlank) fallback else this

  /**
   * Works without a context: a resource counts as blank only when its id is the empty placeholder,
   * not when its text is blank. The result is blank only if every appended part is blank too; for
   * example, fromString("  ").append("x") is not blank.
   */
  val isBlank: Boolean
    get() {
      val isBlank = when (stringType) {
        StringType.EMPTY -> true
        StringType.RESOLVED -> resolvedString.isBlank()
        StringType.STRING_RES_ID -> stringResourceId == R.string.empty
        StringType.PLURAL_STRING_RES_ID -> pluralStringResourceId == R.plurals.plural_empty
      }
      return isBlank && concatenatedStrings.all { it.isBlank }
    }

  /**
   * maxLength includes the "..." that StringUtils.abbreviate adds, and values below
   * ABBREVIATION_MIN_LENGTH turn the limit off rather than failing inside StringUtils.
   */
  @CheckResult
  fun abbreviate(maxLength: Int)
      : MNString {
    val newMNString = clone()
    newMNString.maxLength =
      if (maxLength < ABBREVIATION_MIN_LENGTH) -1
      else maxLength
    return newMNString
  }

  @CheckResult
  fun append(string: MNString)
      : MNString {
    val newMNString = clone()
    newMNString.concatenatedStrings.add(string)
    return newMNString
  }

  @CheckResult
  fun append(string: String)
      : MNString {
    val newMNString = clone()
    newMNString.concatenatedStrings.add(fromString(string))
    return newMNString
  }

  @CheckResult
  fun append(
    @StringRes stringResourceId: Int,
    vararg templateArguments: Any,
  ): MNString {
    val newMNString = clone()
    newMNString.concatenatedStrings.add(
      fromStringRes(stringResourceId, *templateArguments))
    return newMNString
  }

  /**
   * Adds two parts, a literal space and then the item, so the space is present even when the item
   * resolves to "".
   */
  @CheckResult
  fun appendWithSpace(string: MNString)
      : MNString {
    val newMNString = clone()
    newMNString.concatenatedStrings.add(fromString(" "))
    newMNString.concatenatedStrings.add(string)
    return newMNString
  }

  @CheckResult
  fun appendWithSpace(string: String)
      : MNString {
    val newMNString = clone()
    newMNString.concatenatedStrings.add(fromString(" "))
    newMNString.concatenatedStrings.add(fromString(string))
    return newMNString
  }

  @CheckResult
  fun appendWithSpace(
    @StringRes stringResourceId: Int,
    vararg templateArguments: Any,
  ): MNString {
    val newMNString = clone()
    newMNString.concatenatedStrings.add(fromString(" "))
    newMNString.concatenatedStrings.add(
      fromStringRes(stringResourceId, *templateArguments))
    return newMNString
  }

  /**
   * Passing false resets the case to NONE, even if withUpperCase or another transform set it
   * before.
   */
  @CheckResult
  @JvmOverloads
  fun capitalize(capitalize: Boolean = true)
      : MNString {
    val newMNString = clone()
    newMNString.capitalizationType =
      if (capitalize) CapitalizationType.CAPITALIZE
      else CapitalizationType.NONE
    return newMNString
  }

  @CheckResult
  @JvmOverloads
  fun capitalizeFirstLetter(capitalize: Boolean = true)
      : MNString {
    val newMNString = clone()
    newMNString.capitalizationType =
      if (capitalize) CapitalizationType.CAPITALIZE_FIRST_LETTER
      else CapitalizationType.NONE
    return newMNString
  }

  fun get(contextResolver: ContextResolver): String {
    return get(contextResolver.viewContext)
  }

  /** The text, resolved against the application context (no view or composition at hand). */
  fun resolve(): String = get(com.syrino.android.contexts.MBApplication.getContext())

  /** The text, resolved against the current composition's context. */
  @Composable
  fun asString(): String = get(LocalContext.current)

  /**
   * Traced example: fromString("hello").appendWithSpace("world").capitalize().abbreviate(8)
   * resolves to "hello", then "hello world", then "Hello world", then "Hello...".
   */
  fun get(context: Context): String {
    var resolved = when (stringType) {
      StringType.EMPTY -> EMPTY_STRING
      StringType.RESOLVED -> resolvedString
      StringType.STRING_RES_ID ->
        context.resolveString(
          stringResourceId,
          *stringResourceIdTemplateArguments
            .map { (it as? MNString)?.get(context) ?: it.toString() }
            .toTypedArray())
      StringType.PLURAL_STRING_RES_ID ->
        context.resolvePluralString(
          pluralStringResourceId,
          pluralStringResCount,
          *stringResourceIdTemplateArguments
            .map { (it as? MNString)?.get(context) ?: it.toString() }
            .toTypedArray())
    }

    // Nested parts resolve their own case, limit and arrow first; this object's transforms then
    // apply to the joined result.
    concatenatedStrings.forEach { resolved += it.get(context) }

    resolved = when (capitalizationType) {
      CapitalizationType.UPPERCASE -> resolved.uppercase()
      CapitalizationType.LOWERCASE -> resolved.lowercase()
      // StringUtils.capitalize changes only the first character and leaves the rest as is.
      CapitalizationType.CAPITALIZE -> StringUtils.capitalize(resolved)
      CapitalizationType.CAPITALIZE_FIRST_LETTER -> StringUtil.capFirstLetter(resolved)
      else -> resolved
    }

    // The limit applies after case changes and to the appended text as well, but before the down
    // arrow, so the arrow text is not counted.
    if (maxLength > ABBREVIATION_MIN_LENGTH) {
      resolved = StringUtils.abbreviate(resolved, maxLength)
    }

    resolved = if (appendDownArrow) context.resolveString(R.string.down_arrow, resolved) else resolved

    return resolved
  }


  /**
   * Same effect as append(MNString); the receiver is unchanged.
   */
  @CheckResult
  operator fun plus(string: MNString)
      : MNString {
    val newMNString = clone()
    newMNString.concatenatedStrings.add(string)
    return newMNString
  }

  @CheckResult
  operator fun plus(string: String)
      : MNString {
    val newMNString = clone()
    newMNString.concatenatedStrings.add(fromString(string))
    return newMNString
  }

  /**
   * Unlike append, this overload takes no template arguments.
   */
  @CheckResult
  operator fun plus(
    @StringRes stringResourceId: Int,
  ): MNString {
    val newMNString = clone()
    newMNString.concatenatedStrings.add(fromStringRes(stringResourceId))
    return newMNString
  }

  /**
   * Unlike plus and append, this mutates this object.
   */
  operator fun plusAssign(string: MNString) {
    concatenatedStrings.add(string)
  }

  operator fun plusAssign(string: String) {
    concatenatedStrings.add(fromString(string))
  }

  operator fun plusAssign(
    @StringRes stringResourceId: Int,
  ) {
    concatenatedStrings.add(fromStringRes(stringResourceId))
  }

  @CheckResult
  fun withConditionalDownArrow(enable: Boolean = true) = clone().apply {
    appendDownArrow = enable
  }

  @CheckResult
  @JvmOverloads
  fun withLowerCase(lowercase: Boolean = true)
      : MNString {
    val newMNString = clone()
    newMNString.capitalizationType =
      if (lowercase) CapitalizationType.LOWERCASE
      else CapitalizationType.NONE
    return newMNString
  }

  @CheckResult
  @JvmOverloads
  fun withUpperCase(uppercase: Boolean = true)
      : MNString {
    val newMNString = clone()
    newMNString.capitalizationType =
      if (uppercase) CapitalizationType.UPPERCASE
      else CapitalizationType.NONE
    return newMNString
  }

  /**
   * The new instance shares the appended MNString objects themselves, so a later plusAssign on one
   * of those parts shows up in both.
   */
  public override fun clone() = MNString().also {
    it.stringType = stringType
    it.resolvedString = resolvedString
    it.stringResourceId = stringResourceId
    it.pluralStringResourceId = pluralStringResourceId
    it.pluralStringResCount = pluralStringResCount
    // Shared with the original: only the factories fill this list.
    it.stringResourceIdTemplateArguments = stringResourceIdTemplateArguments
    // Copied, so append and plus on the clone leave the source MNString as it was.
    it.concatenatedStrings = concatenatedStrings.toMutableList()
    it.capitalizationType = capitalizationType
    it.maxLength = maxLength
    it.appendDownArrow = appendDownArrow
  }

  /**
   * Debug description only; appended parts are listed through their own toString, so nested
   * concatenations print recursively.
   */
  override fun toString() = buildString {
    append("MNString@${hashCode()} { ")

    // Add specified string type
    append(
      when (stringType) {
        StringType.EMPTY -> "Empty"
        StringType.RESOLVED -> "Resolved: '$resolvedString'"
        StringType.STRING_RES_ID -> {
          val stringRes = stringResourceId.getResourceId()
          val args = stringResourceIdTemplateArguments.joinToString(prefix = "'", postfix = "'")
          "String Res ID: '$stringRes', arguments: $args"
        }
        StringType.PLURAL_STRING_RES_ID -> {
          val pluralRes = pluralStringResourceId.getResourceId()
          val count = pluralStringResCount
          val args = stringResourceIdTemplateArguments.joinToString(prefix = "'", postfix = "'")
          "Plural String Res ID: '$pluralRes', count: $count, arguments: $args"
        }
      }
    )

    // Add concatenation
    if (concatenatedStrings.isNotEmpty())
      append(", concatenation: ${concatenatedStrings.joinToString(prefix = "'", postfix = "'")}")

    // Add capitalization type
    if (capitalizationType != CapitalizationType.NONE)
      append(", capitalization: $capitalizationType")

    // Add maximum character length
    if (maxLength > ABBREVIATION_MIN_LENGTH)
      append(", maxLength: $maxLength")

    append(" }")
  }
}
