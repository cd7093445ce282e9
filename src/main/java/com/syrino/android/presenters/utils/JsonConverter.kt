/*
 * Keeps one shared Gson instance set up with extra adapters and routes every conversion in the app
 * through thin static wrappers around it. The map readers turn a null result from Gson into an
 * empty map. deserializeInto returns null on a syntax error instead of throwing. toDebugString
 * falls back to reflection when Gson serialization throws. The Uri adapter stores a Uri as its
 * plain string form and parses it back on read.
 */
package com.syrino.android.presenters.utils

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNActionInstanceCreator
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNBiConsumerInstanceCreator
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNConsumerInstanceCreator
import com.syrino.android.app.callbacks.MNQuadConsumer
import com.syrino.android.app.callbacks.MNQuadConsumerInstanceCreator
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.callbacks.MNTriConsumerInstanceCreator
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.json.ErrorData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.body.TrackingModuleBody
import com.syrino.android.data.json.body.TypingEventBody
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.web3.connection.model.SiweMessage
import com.syrino.android.models.utils.FixedSizeHashMap
import com.syrino.android.presenters.network.FileInfoInstanceCreator
import com.syrino.android.presenters.network.PostDataSerializer
import java.lang.reflect.Type
import java.util.HashMap
import java.util.LinkedHashMap
import org.apache.commons.lang3.builder.ToStringBuilder
import timber.log.Timber

object JsonConverter
{

    // Uri uses a hierarchy adapter, so subclasses of Uri such as the one Uri.parse returns are
    // matched as well. The registerTypeAdapter entries apply only to exactly the declared classes,
    // not to their subclasses.
    private val sGson: Gson = GsonBuilder().registerTypeHierarchyAdapter(Uri::class.java, UriTypeHierarchyAdapter())
        .registerTypeAdapter(PostData::class.java, PostDataSerializer())
        .registerTypeAdapter(MNAction::class.java, MNActionInstanceCreator())
        .registerTypeAdapter(MNConsumer::class.java, MNConsumerInstanceCreator())
        .registerTypeAdapter(MNBiConsumer::class.java, MNBiConsumerInstanceCreator())
        .registerTypeAdapter(MNTriConsumer::class.java, MNTriConsumerInstanceCreator())
        .registerTypeAdapter(MNQuadConsumer::class.java, MNQuadConsumerInstanceCreator())
        .registerTypeAdapter(FileInfo::class.java, FileInfoInstanceCreator())
        .create()


    /**
     * Deserializes a Map<Long, String>, dropping entries without a key and
     * replacing missing values with an empty string.
     */
    @JvmStatic
    fun deserializeAndSanitizeStringMap(jsonString: String?): Map<Long, String>
    {
        // A LinkedHashMap keeps the entries in the order they are read from the parsed map.
        val map = LinkedHashMap<Long, String>()
        for (entry in deserializeStringMap(jsonString).entries)
        {
            // The entries are read as nullable because Gson fills the map reflectively and does
            // not enforce Kotlin's non-null types. For example, {"5": null} arrives as key 5 with
            // a null value and is stored as 5 -> "".
            val key: Long? = entry.key
            val value: String? = entry.value
            if (key != null)
                map[key] = value ?: ""
        }
        return map
    }
    /**
     * This is a safe deserializer function for a Map<Long, String>.
     * It returns an empty HashMap when nothing could be read.
     */
    @JvmStatic
    fun deserializeStringMap(jsonString: String?): Map<Long, String>
    {
        // The anonymous TypeToken subclass keeps the generic arguments at runtime. That lets Gson
        // convert JSON object keys such as "12" into Long 12 and read the values as String.
        val typeToken = object : TypeToken<Map<Long, String>>()
        {}.type

        // Gson returns null for null or empty input, and the elvis operator turns that into an
        // empty HashMap.
        return sGson.fromJson(jsonString, typeToken) ?: HashMap<Long, String>()
    }

    /**
     * This is a safe deserializer function for a Map<Long, Boolean>.
     * It returns an empty HashMap when nothing could be read.
     */
    @JvmStatic
    fun deserializeBooleanMap(jsonString: String?): Map<Long, Boolean>
    {
        val typeToken = object : TypeToken<Map<Long, Boolean>>()
        {}.type

        // Like the string map, null or empty input gives an empty HashMap instead of null.
        return sGson.fromJson(jsonString, typeToken) ?: HashMap<Long, Boolean>()
    }

    /**
     * This is a safe deserializer function for a FixedSizeHashMap<Long, TrackingModuleBody>.
     * It returns an empty FixedSizeHashMap when nothing could be read.
     */
    @JvmStatic
    fun deserializeUTMMap(jsonString: String?): FixedSizeHashMap<Long, TrackingModuleBody>
    {
        // Naming the concrete FixedSizeHashMap type makes Gson build that class rather than its
        // default map implementation.
        val typeToken = object : TypeToken<FixedSizeHashMap<Long, TrackingModuleBody>>()
        {}.type

        return sGson.fromJson(jsonString, typeToken) ?: FixedSizeHashMap()
    }

    @JvmStatic
    fun serializeStringMap(tokens: Map<Long, String>?): String
    {
        // A null map is not rejected: Gson writes it as the four-character text "null".
        return sGson.toJson(tokens)
    }

    @JvmStatic
    fun serializeTypingData(typingData: TypingEventBody): String
    {
        return sGson.toJson(typingData)
    }

    @JvmStatic
    fun serializeDraftQuickPost(draft: DraftQuickPost?): String
    {
        return sGson.toJson(draft)
    }

    @JvmStatic
    fun serializeStickyNavigationDestination(destinationData: StickyNavigationDestination): String
    {
        return sGson.toJson(destinationData)
    }

    // Unlike its siblings, this method has no @JvmStatic, so Java callers reach it through
    // JsonConverter.INSTANCE.
    fun serializeSiweMessage(siweMessage: SiweMessage): String
    {
        return sGson.toJson(siweMessage)
    }

    @JvmStatic
    fun serializeBooleanMap(data: Map<Long, Boolean>?): String
    {
        return sGson.toJson(data)
    }

    @JvmStatic
    fun serializeUTMMap(utmMap: FixedSizeHashMap<Long, TrackingModuleBody>?): String
    {
        return sGson.toJson(utmMap)
    }

    @JvmStatic
    fun serializePhoneContacts(contacts: List<ContactBody>?): String
    {
        return sGson.toJson(contacts)
    }


    @JvmStatic
    fun deserializeErrorMessage(jsonString: String?): ErrorData?
    {
        // A null or empty jsonString yields null, and a syntax error propagates to the caller.
        return sGson.fromJson(jsonString, ErrorData::class.java)
    }

    @JvmStatic
    fun <T> deserializeInto(
        jsonString: String,
        classType: Class<T>
    ): T?
    {
        // Only JsonSyntaxException is caught here; the failure is logged with the raw input and
        // the target class's simple name, and the method returns null.
        return try
        {
            sGson.fromJson(jsonString, classType)
        }
        catch (exception: JsonSyntaxException)
        {
            Timber.d("Failed parsing String '$jsonString' into ${classType.simpleName}")

            null
        }
    }

    @JvmStatic
    fun toDebugString(data: Any?): String
    {
        // Any Exception thrown while serializing is logged, and the data is then rendered with
        // commons-lang ToStringBuilder reflection. This keeps a debug string available for objects
        // Gson cannot write.
        return try
        {
            sGson.toJson(data)
        }
        catch (exception: Exception)
        {
            Timber.d(exception)

            return ToStringBuilder.reflectionToString(data)
        }
    }

    // A Uri round-trips as a JSON string: serialize writes src.toString() and deserialize passes
    // that text to Uri.parse.
    class UriTypeHierarchyAdapter : JsonDeserializer<Uri>, JsonSerializer<Uri>
    {
        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Uri
        {
            return Uri.parse(json.asString)
        }

        override fun serialize(
            src: Uri,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement
        {
            return JsonPrimitive(src.toString())
        }
    }
}
