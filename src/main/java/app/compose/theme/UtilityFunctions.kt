/*
 * Small helpers for Compose theming, layout, string building, hashing, ASN.1 reading, provider
 * registration and Kotlin reflection. Each function stands alone: none keeps state between calls,
 * and the only order they depend on is the Composer's group and node nesting. String helpers
 * append to a caller-owned StringBuilder and return its whole current text. The ASN.1 readers take
 * an element by index from a sequence and return its octets.
 */
@file:JvmName("UtilityFunctions")

package app.compose.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.TextStyle
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.google.gson.JsonObject
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.databinding.ComponentBodyTextLegacyBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.views.CustomTextView
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.ASN1TaggedObject
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import org.bouncycastle.util.Arrays

/**
 * Only the character is appended, to builder; the result depends on no other argument.
 */
public fun appendCharChecked(builder: StringBuilder, c: Char, other: StringBuilder) {
    builder.append(c)
}

/**
 * The content runs first so that its output lands inside the open node, and only then is the node
 * closed.
 */
public fun invokeAndEndNode(composer: Composer, changed: Int, function: Function2<Composer, Int, kotlin.Unit>) {
    function.invoke(composer, changed)
    composer.endNode()
}

/**
 * The color comes from the LocalMNColors composition local read at this point in composition.
 */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
public fun secondaryTextColor(theme: MNTheme, composer: Composer, changed: Int): Color =
    composer.consume(com.syrino.android.app.theme.LocalMNColors).textSecondary

@OptIn(androidx.compose.runtime.InternalComposeApi::class)
public fun primaryTextColor(theme: MNTheme, composer: Composer, changed: Int): Color =
    composer.consume(com.syrino.android.app.theme.LocalMNColors).textPrimary

/**
 * Children are spaced by the spacing100 value read from LocalMNSpaces, so the gap follows
 * whichever spaces the composition provides.
 */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
public fun spacingArrangement(
    theme: MNTheme,
    composer: Composer,
    changed: Int,
    arrangement: Arrangement,
): Arrangement.HorizontalOrVertical {
    return arrangement.spacedBy(composer.consume(com.syrino.android.app.theme.LocalMNSpaces).spacing100)
}

/**
 * Adds value to list and returns the advanced counter, e.g. count 4 and increment 1 give 5.
 */
public fun addUnsignedToList(value: ULong, list: ArrayList<ULong>, count: Int, increment: Int): Int {
    list.add(value)
    return count + increment
}

public fun addLongProperty(value: Long, jsonObject: JsonObject, name: String) {
    jsonObject.addProperty(name, value)
}

public fun concatStrings(left: String, right: String): String = left + right

/**
 * ASN1OctetString.getInstance fails if the element at index is not an octet string, and
 * getObjectAt fails for an index outside the sequence.
 */
public fun readOctets(sequence: ASN1Sequence, index: Int): ByteArray = sequence.getObjectAt(index)
    .let { ASN1OctetString.getInstance(it) }.getOctets()

/**
 * Arrays.clone returns a separate array, so writing into the result leaves the array that
 * getOctets returned unchanged.
 */
public fun readOctetsCopy(sequence: ASN1Sequence, index: Int): ByteArray = Arrays.clone(sequence.getObjectAt(index)
    .let { ASN1OctetString.getInstance(it) }.getOctets())

/**
 * Integer division truncates, e.g. width 100, placeable 40 and divisor 2 give 30; a placeable
 * wider than the container gives a negative offset.
 */
public fun horizontalOffset(containerWidth: Int, divisor: Int, placeable: Placeable): Int =
    (containerWidth - placeable.width) / divisor

public fun verticalOffset(containerHeight: Int, divisor: Int, placeable: Placeable): Int =
    (containerHeight - placeable.height) / divisor

/**
 * The value goes in before the separator, and the builder keeps its text, so later appends
 * continue after the separator.
 */
public fun appendFloat(builder: StringBuilder, separator: String, value: Float): String {
    builder.append(value)
    builder.append(separator)
    return builder.toString()
}

public fun appendTagNumber(tagged: ASN1TaggedObject, builder: StringBuilder): String {
    builder.append(tagged.getTagNo())
    return builder.toString()
}

public fun appendSequenceSize(sequence: ASN1Sequence, builder: StringBuilder): String {
    builder.append(sequence.size())
    return builder.toString()
}

/**
 * For first 3, second 4, prefix "(" and separator "," the result is "(3,4".
 */
public fun concatIntPair(first: Int, second: Int, prefix: String, separator: String): String = StringBuilder(prefix).
    append(first).
    append(separator).
    append(second).
    toString()

/**
 * Long.hashCode folds the high and low 32 bits, so value 5 gives 5, and seed 1 with multiplier 31
 * gives 186; Int overflow wraps silently.
 */
public fun combineLongHash(seed: Int, multiplier: Int, value: Long): Int = (seed + value.hashCode()) * multiplier

public fun combineStyleHash(seed: Int, multiplier: Int, style: TextStyle): Int =
    (seed + style.hashCode()) * multiplier

/**
 * The result is built from error alone.
 */
public fun createFailure(original: CommandError, error: CommandError): SimpleResult.Failure<Any?, CommandError> =
    SimpleResult.Failure(error)

/**
 * Sets the text color that ifDarkLight picks from the two colors, then hands back the component's
 * binding.
 */
public fun bindTextColor(
    darkColor: MNColor,
    lightColor: MNColor,
    view: CustomTextView,
    component: LegacyTextComponent,
): ComponentBodyTextLegacyBinding {
    view.setTextColor(ifDarkLight(darkColor, lightColor))
    return component.binding
}

/**
 * A null oid is appended as the text "null".
 */
public inline fun concatOid(
    prefix: String, oid: ASN1ObjectIdentifier?, suffix: String,
): String = StringBuilder(prefix).
    append(oid).
    append(suffix).
    toString()

/**
 * The algorithm name is the builder's whole text after the identifier is appended, including
 * anything already in it; the returned builder is new and starts with prefix.
 */
public fun registerAlgorithm(
    builder: StringBuilder, identifier: ASN1ObjectIdentifier, provider: ConfigurableProvider, className: String,
    prefix: String,
): StringBuilder {
    builder.append(identifier).also { name -> provider.addAlgorithm(name.toString(), className) }
    return StringBuilder(prefix)
}

public fun concatLong(value: Long, prefix: String, suffix: String): String = StringBuilder(prefix).
    append(value).
    append(suffix).
    toString()

/**
 * The number is converted to Int (fractions are dropped) before the group opens; the caller must
 * close the group with a matching endReplaceGroup.
 */
public fun startReplaceGroup(number: Number, modifier: Modifier, composer: Composer, changed: Int): Int {
    val intValue: Int = number.toInt()
    composer.startReplaceGroup(changed)
    return intValue
}

/**
 * Unsigned addition wraps modulo 2^64.
 */
public fun addUnsignedLong(left: ULong, right: ULong): ULong = left + right

/**
 * For value 7, base 2, scale 3 and offset 1 the index is (5 * 3) + 1 = 16.
 */
public fun computeIndex(value: Int, base: Int, scale: Int, offset: Int): Int = ((value - base) * scale) + offset

public inline fun createTextModel(styleResourceId: Int): TextModel {
    val textModel: TextModel = TextModel()
    textModel.setStyleResourceId(styleResourceId)
    return textModel
}

/**
 * Attaches a protobuf tag annotation to the field descriptor, so the encoder writes the field
 * under that tag number.
 */
public fun withProtoTag(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
    val descriptor: FieldDescriptor.Builder = builder.withProperty(AtProtobuf.builder().tag(tag).build())
    return descriptor.build()
}

/**
 * Wraps the described property in a KProperty1 through Reflection, giving a read-only property
 * object for owner.
 */
public fun property1(owner: Class<*>, name: String, signature: String, flags: Int): KProperty1<*, *> =
    Reflection.property1(PropertyReference1Impl(owner, name, signature, flags))

public fun mutableProperty1(owner: Class<*>, name: String, signature: String, flags: Int): KMutableProperty1<*, *> =
    Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))
