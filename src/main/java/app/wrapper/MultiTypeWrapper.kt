/*
 * Stores one value and an integer kind, and the kind decides which of the implemented library
 * interfaces the instance can actually serve. It can act as a padded block cipher, a subtitle
 * decoder factory, a jsoup visitor that collects text, a content-info builder or content-info
 * value, a persistent trie of context keys, a rope-balancing stack, a JSON encoder, crop callbacks
 * and a task-failure handler. Constructors choose the kind and build or store the value. Most
 * interface methods then cast that value to the one type they need. Kind-19 builders produce
 * kind-20 values through build, and withValue returns a new kind-16 wrapper instead of changing
 * the receiver.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.wrapper

import android.content.ClipData
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import androidx.core.view.ContentInfoCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.Format
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.RendererCapabilitiesList
import androidx.media3.exoplayer.text.SubtitleDecoderFactory
import androidx.media3.extractor.text.DefaultSubtitleParserFactory
import androidx.media3.extractor.text.SubtitleDecoder
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.cea.Cea608Decoder
import androidx.media3.extractor.text.cea.Cea708Decoder
import cache.LinkedMapCache
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.encoders.DataEncoder
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.callback.BitmapCropCallback
import compat.DraftRunnable
import contentinfo.ContentInfoHelper
import io.grpc.Context
import io.grpc.PersistentHashArrayMappedTrie
import io.sentry.G_2
import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Stack
import javax.crypto.BadPaddingException
import com.google.firebase.encoders.json.JsonValueObjectEncoderContext
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString
import kotlin.reflect.jvm.internal.impl.protobuf.RopeByteString
import kotlinx.coroutines.channels.ProducerScope
import markup.ChatRunnable
import markup.TaggedElement
import org.bouncycastle.crypto.BlockCipher
import org.bouncycastle.crypto.BufferedBlockCipher
import org.bouncycastle.crypto.CipherParameters
import org.bouncycastle.crypto.InvalidCipherTextException
import org.bouncycastle.crypto.modes.CTSBlockCipher
import org.bouncycastle.crypto.paddings.BlockCipherPadding
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher
import org.bouncycastle.util.Integers
import org.jsoup.internal.StringUtil
import org.jsoup.nodes.CDataNode
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.NodeVisitor
import androidx.media3.exoplayer.text.DelegatingSubtitleDecoder

/**
 * Holds a single value whose meaning depends on [kind]; each implemented
 * interface is only valid for the kinds that store the matching value type.
 */
class MultiTypeWrapper : OnFailureListener, BitmapCropCallback, SuccessContinuation<Settings?, Any?>,
    org.bouncycastle.jcajce.provider.symmetric.util.b, NodeVisitor, IntentSenderForResultStarter,
    RendererCapabilitiesList, DataEncoder, SubtitleDecoderFactory, ContentInfoCompat.BuilderCompat, ContentInfoCompat.Compat {
    /**
     * The type which this wrapper wraps
     */
    @JvmField
    val kind: Int

    /**
     * Mutable and untyped: each method casts it with as, so calling a method whose expected type
     * differs from what the current kind stored throws ClassCastException.
     */
    @JvmField
    var value: Any? = null

    /**
     * The flag is ignored and value stays null; for kind 16 that null means an empty trie in
     * withValue.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(value: Any?, kind: Int) {
        this.value = value
        this.kind = kind
    }

    /**
     * Kind 9 wraps the cipher in PaddedBufferedBlockCipher with its default padding; the cipher
     * delegates below all read this buffered cipher.
     */
    constructor(cipher: BlockCipher) {
        this.kind = 9
        this.value = PaddedBufferedBlockCipher(cipher)
    }

    /**
     * Same as the one-argument cipher constructor, but with the caller's padding instead of the
     * default.
     */
    constructor(cipher: BlockCipher, padding: BlockCipherPadding) {
        this.kind = 9
        this.value = PaddedBufferedBlockCipher(cipher, padding)
    }

    /**
     * Only kinds 18, 8 and 11 get a special value; every other kind, including 0 and 12, starts
     * with an empty Stack, which pushRope needs.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // supportsFormat and createDecoder fall back to this parser factory for MIME types
            // they do not handle directly.
            18 -> this.value = DefaultSubtitleParserFactory()
            // Builds a read-only table from algorithm object identifiers to key lengths in bits,
            // for example the AES-192 CBC identifier to 192.
            8 -> {
                val map = HashMap<Any, Any>()
                map.put(
                    org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.840.113533.7.66.10"), Integers.valueOf(
                    128
                ))
                map.put(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.des_EDE3_CBC, Integers.valueOf(192))
                map.put(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_aes128_CBC, Integers.valueOf(128))
                map.put(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_aes192_CBC, Integers.valueOf(192))
                map.put(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_aes256_CBC, Integers.valueOf(256))
                map.put(org.bouncycastle.internal.asn1.ntt.NTTObjectIdentifiers.id_camellia128_cbc, Integers.valueOf(128))
                map.put(org.bouncycastle.internal.asn1.ntt.NTTObjectIdentifiers.id_camellia192_cbc, Integers.valueOf(192))
                map.put(org.bouncycastle.internal.asn1.ntt.NTTObjectIdentifiers.id_camellia256_cbc, Integers.valueOf(256))
                map.put(org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR28147_gcfb, Integers.valueOf(256))
                this.value = Collections.unmodifiableMap(map)
            }
            // The cache arguments are passed through as given.
            11 -> value = LinkedMapCache(5, 1f, false)
            else -> value = Stack<Any>()
        }
    }

    /**
     * Delegates to the value-and-kind constructor, so the stored value is the builder made from
     * the clip and flags, with kind 19.
     */
    constructor(clipData: ClipData, flags: Int): this(ContentInfoHelper.newBuilderFromClip(clipData, flags), 19)

    /**
     * Kind 19 holds a ContentInfo.Builder seeded from the compat object's platform ContentInfo;
     * prepare runs before the builder is created.
     */
    constructor(contentInfoCompat: ContentInfoCompat) {
        this.kind = 19
        ContentInfoHelper.prepare()
        this.value = ContentInfoHelper.newBuilderFromContent(contentInfoCompat.toContentInfo())
    }

    /**
     * checkNotNull throws NullPointerException for a null argument before anything is stored; kind
     * 20 holds the finished ContentInfo that the getters read.
     */
    constructor(contentInfo: ContentInfo): this(androidx.core.util.Preconditions.checkNotNull(contentInfo),20)

    // Inserts a string into the rope balancing stack, merging smaller trees by depth bin.
    fun pushRope( byteString: ByteString) {
        // A balanced piece goes onto the stack as a single unit; an unbalanced rope is split and
        // its halves pushed in order.
        if (byteString.isBalanced) {
            val size = byteString.size()
            val lengths = RopeByteString.minLengthByDepth
            var index = Arrays.binarySearch(lengths, size)
            // A negative binarySearch result encodes the insertion point; these two steps turn it
            // into insertion point minus one, the deepest bin whose minimum does not exceed size.
            // If the table were [1, 2, 3, 5, 8] and size 4, the search returns -4, index becomes
            // -3 and then 2, so bin 2 (minimum 3) and nextMin 5.
            if (index < 0) {
                index++
                index = -index - 1
            }
            // nextMin is the smallest length a neighbour may have and still stay separate on the
            // stack.
            val nextMin = lengths[index + 1]
            val stack = value as Stack<ByteString>
            // Merging is needed only when the top of the stack is too short to sit below the new
            // piece.
            if (!stack.isEmpty() && stack.peek().size() < nextMin) {
                val currentMin = lengths[index]
                var pop: ByteString = stack.pop()
                // First folds together all stacked pieces shorter than this piece's own bin
                // minimum, keeping left-to-right order by putting each popped piece on the left.
                while (!stack.isEmpty() && stack.peek().size() < currentMin) {
                    pop = RopeByteString(stack.pop(), pop)
                }
                // The merged prefix goes on the left so the byte order of the rope is preserved.
                var combined = RopeByteString(pop, byteString)
                // Keeps absorbing stack entries while the top is shorter than the minimum for the
                // bin after the combined size, so that stack sizes stay ordered by depth bin.
                while (!stack.isEmpty()) {
                    val combinedLengths = RopeByteString.minLengthByDepth
                    var binIndex = Arrays.binarySearch(combinedLengths, combined.size())
                    if (binIndex < 0) {
                        binIndex++
                        binIndex = -binIndex - 1
                    }
                    val combinedMin = combinedLengths[binIndex + 1]
                    if (stack.peek().size() >= combinedMin) {
                        break
                    } else {
                        combined = RopeByteString(stack.pop(), combined)
                    }
                }
                stack.push(combined)
                return
            } else {
                // The top is already long enough or the stack is empty, so the piece is stacked
                // unchanged.
                stack.push(byteString)
            }
            return
        } else {
            // A piece that is not balanced can only be decomposed if it is a RopeByteString; any
            // other type is rejected with its class name.
            if (byteString !is RopeByteString) {
                val stringBuilder: StringBuilder? =
                    StringBuilder("Has a new type of ByteString been created? Found ")
                val name: String = byteString.javaClass.toString()
                stringBuilder!!.append(name)
                throw IllegalArgumentException(stringBuilder.toString())
            } else {
                val rope: RopeByteString = byteString as RopeByteString
                // Left before right keeps the bytes in their original order on the stack.
                pushRope(rope.left)
                pushRope(rope.right)
                return
            }
        }
    }

    /**
     * Visitor entry hook; value must be a StringBuilder that collects the text of the tree.
     */
    override fun head(node: Node, depth: Int) {
        val builder = this.value as StringBuilder
        if (node is TextNode) {
            val textNode: TextNode = node as TextNode
            val wholeText = textNode.getWholeText()
            // Whitespace runs are collapsed unless the parent element preserves whitespace or the
            // node is CDATA; the current last character is checked so that no doubled space is
            // produced across nodes.
            if (!Element.preserveWhitespace(textNode.parentNode()) && textNode !is CDataNode) {
                StringUtil.appendNormalisedWhitespace(builder, wholeText, TextNode.lastCharIsWhitespace(builder))
            } else {
                builder.append(wholeText)
            }
        } else if (node is Element) {
            // An empty builder never gets a leading space; a block element or br adds one space
            // only when the text does not already end in whitespace.
            if (builder.length > 0) {
                if ((node.isBlock() || node.nameIs("br")) && !TextNode.lastCharIsWhitespace(builder)) {
                    builder.append(' ')
                }
            }
        }
    }

    /**
     * Accepts everything the parser factory accepts, plus the three CEA MIME types that
     * createDecoder builds directly.
     */
    override fun supportsFormat(format: Format): Boolean {
       val mimeType = format.sampleMimeType
        return (value as DefaultSubtitleParserFactory).supportsFormat(format) || "application/cea-608" == mimeType || "application/x-mp4-cea-608" == mimeType || "application/cea-708" == mimeType
    }

    /**
     * Valid only when value holds an array of RendererCapabilities, as getRendererCapabilities
     * also expects.
     */
    override fun size() : Int {
        return (value as Array<RendererCapabilities>).size
    }

    /**
     * Forwards all arguments unchanged to the stored Fragment.
     */
    @Throws(IntentSender.SendIntentException::class)
    override fun startIntentSenderForResult(
        p0: IntentSender,
        requestCode: Int,
        fillInIntent: Intent?,
        flagsMask: Int,
        flagsValues: Int,
        extraFlags: Int,
        options: Bundle?
    ) {
        (value as Fragment).startIntentSenderForResult(p0, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options)
    }

    override fun release() {
    }

    /**
     * Returns a new wrapper and leaves the receiver and its trie untouched.
     */
    fun withValue(key: Context.Key<Any?>, value: Any?): MultiTypeWrapper {
        val node =  (this.value as PersistentHashArrayMappedTrie.Node<Context.Key<Any?>, Any?>?)
        // With no trie yet, the first key becomes a single leaf (of size 1); otherwise the existing
        // node is asked for an updated copy, and the result is always wrapped in a new kind-16
        // instance.
        return if (node == null) {
            MultiTypeWrapper(PersistentHashArrayMappedTrie.Leaf(key, value), 16)
        } else {
            // The key's hash code steers the descent, and 0 starts the walk at the root level.
            val hashCode: Int = key.hashCode()
            MultiTypeWrapper(node.put( key, value, hashCode, 0), 16 )
        }
    }

    /**
     * Both branches resolve to a completed task with a null result, so a chained caller continues
     * either way.
     */
    override fun then(settings: Settings?): Task<Any?> {
        val task: Task<Any?>
        if (settings == null) {
            Logger.getLogger().w("Received null app settings at app startup. Cannot send cached reports")
            task = Tasks.forResult(null)
        } else {
            // On non-null settings, the owner's c field is passed to the static a call and then
            // used for sendReports and trySetResult, in that order.
            val owner: G_2 = this.value as G_2
            com.google.firebase.crashlytics.internal.common.b.a(owner.c as com.google.firebase.crashlytics.internal.common.b)
            val controller = owner.c as com.google.firebase.crashlytics.internal.common.b
            controller.m.sendReports(controller.e.common)
            controller.r.trySetResult(null)
            task = Tasks.forResult(null)
        }

        return task
    }

    /**
     * Any IOException is swallowed, so the caller gets whatever text was written before the
     * failure, possibly an empty string.
     */
    override fun encode(obj: Any): String {
        val writer = StringWriter()
        try {
            encode(obj, writer)
        } catch (e: IOException) {
        }
        return writer.toString()
    }

    @Throws(IOException::class)
    override fun encode(obj: Any, writer: Writer) {
        // A fresh encoder context is built on each call from the builder's current encoders,
        // fallback and null-value setting, so later builder changes apply to later calls.
        val builder: JsonDataEncoderBuilder = value as JsonDataEncoderBuilder
        val context = JsonValueObjectEncoderContext(writer, builder.objectEncoders, builder.valueEncoders, builder.fallbackEncoder, builder.ignoreNullValues)
        context.add(obj, false)
        // maybeUnNest is called before the flush so that all pending JSON reaches the writer.
        context.maybeUnNest()
        context.jsonWriter.flush()
    }

    /**
     * Reports false only when the stored cipher is a CTSBlockCipher, and true for any other value.
     */
    override fun f(): Boolean {
        return value !is CTSBlockCipher
    }

    override fun getLinkUri(): Uri? {
        return (value as ContentInfo).linkUri
    }

    override fun getAlgorithmName(): String {
        // Reads the name from the cipher wrapped inside the buffered cipher, not from the buffered
        // wrapper itself.
        return (value as BufferedBlockCipher).underlyingCipher.algorithmName
    }

    override fun getClip(): ClipData {
        return (value as ContentInfo).clip
    }

    override fun getExtras(): Bundle? {
        return (value as ContentInfo).extras
    }

    override fun getFlags(): Int {
        return (value as ContentInfo).flags
    }

    /**
     * Delegates to the buffered cipher, whose result takes account of bytes it still holds.
     */
    override fun getOutputSize(length: Int): Int {
        return (value as BufferedBlockCipher).getOutputSize(length)
    }

    override fun getRendererCapabilities(): Array<RendererCapabilities> {
        return value as Array<RendererCapabilities>
    }

    override fun getSource(): Int {
        return (value as ContentInfo).source
    }

    override fun getUnderlyingCipher(): BlockCipher {
        return (value as BufferedBlockCipher).getUnderlyingCipher()
    }

    override fun getUpdateOutputSize(length: Int): Int {
        return (value as BufferedBlockCipher).getUpdateOutputSize(length)
    }

    override fun processBytes(input: ByteArray, inOff: Int, length: Int, output: ByteArray, outOff: Int): Int {
        return (value as BufferedBlockCipher).processBytes(input, inOff, length, output, outOff)
    }

    /**
     * CEA-608 and CEA-708 get dedicated decoders built from the format's accessibility channel; a
     * null MIME type skips this and falls through to the parser factory.
     */
    override fun createDecoder(format: Format): SubtitleDecoder {
        val sampleMimeType = format.sampleMimeType
        if (sampleMimeType != null) {
            when (sampleMimeType) {
                "application/x-mp4-cea-608", "application/cea-608"-> return Cea608Decoder(
                    sampleMimeType,
                    format.accessibilityChannel,
                    16000L
                )
                "application/cea-708" -> return Cea708Decoder(
                    format.accessibilityChannel,
                    format.initializationData
                )
            }
        }

        // Every other type needs the factory from a kind-18 wrapper.
        val parserFactory: DefaultSubtitleParserFactory = value as DefaultSubtitleParserFactory
        if (parserFactory.supportsFormat(format)) {
            val parser: SubtitleParser = parserFactory.create(format) as SubtitleParser
            // The decoder name is the parser's simple class name with Decoder appended.
            return (DelegatingSubtitleDecoder(parser.javaClass.getSimpleName() + "Decoder", parser)) as SubtitleDecoder
        } else {
            throw IllegalArgumentException("Attempted to create decoder for unsupported MIME type: $sampleMimeType")
        }
    }

    override fun init(forEncryption: Boolean, cipherParameters: CipherParameters) {
        (value as BufferedBlockCipher).init(forEncryption, cipherParameters)
    }

    /**
     * Bouncy Castle's InvalidCipherTextException is rethrown as the JCE BadPaddingException,
     * keeping only its message.
     */
    @Throws(BadPaddingException::class)
    override fun doFinal(output: ByteArray, outOff: Int): Int {
        return try {
            (value as BufferedBlockCipher).doFinal(output, outOff)
        } catch (e: InvalidCipherTextException) {
            throw BadPaddingException(e.message)
        }
    }

    /**
     * Always throws, whatever the arguments, so no associated data can be fed through this
     * wrapper.
     */
    override fun d(offset: Int, input: ByteArray, length: Int) {
        throw UnsupportedOperationException("AAD is not supported in the current mode.")
    }

    /**
     * The result carries the crop view's target aspect ratio and the output size, and the activity
     * is finished right after.
     */
    override fun onBitmapCropped(uri: Uri, imageWidth: Int, imageHeight: Int) {
        (value as UCropActivity).setResultUri(uri, (value as UCropActivity).mGestureCropImageView.targetAspectRatio, imageWidth, imageHeight)
        (value as UCropActivity).finish()
    }

    /**
     * Records the error as the activity result before finishing.
     */
    override fun onCropFailure(throwable: Throwable) {
        (value as UCropActivity).setResultError(throwable)
        (value as UCropActivity).finish()
    }


    /**
     * Kind 0 advances a request queue; any other kind closes the stored producer scope with the
     * exception.
     */
    override fun onFailure(exception: Exception) {
        when (kind) {
            0 -> {
                val request = value as ClickLambda
                // Queue inspection and removal happen under the pending queue's lock, so another
                // thread cannot change the head between the check and the remove.
                val next = synchronized(request.taskQueue.pending) {

                    // Only the request at the head is removed; if this request is not first,
                    // nothing is dequeued and no next request is started.
                    if (request.taskQueue.pending.peek() === request) {
                        request.taskQueue.pending.remove()
                        val taskQueue = request.taskQueue
                        taskQueue.runningCount = 0
                        taskQueue.pending.peek() as ClickLambda?
                    } else {
                        null
                    }
                }
                // The request's task is failed before the next request starts, and both happen
                // outside the lock.
                request.taskSource.trySetException(exception)
                next?.start()
            }
            else -> (value as ProducerScope<*>).close(exception)
        }
    }

    /**
     * Only kinds 12 and 20 get a custom rendering; all other kinds use the default object string.
     */
    override fun toString(): String {
        return when (kind) {
            // Renders an opening tag with the element's tag name and id, or an empty string when
            // value is null.
            COMMENT_TYPE -> {
                val comment: ChatRunnable? = value as TaggedElement?
                if (comment != null) "<${comment.tagName()
                } id=\"${(value as TaggedElement).id}\">" else ""
            }
            TYPE_CONTENT -> "ContentInfoCompat{$value}"
            else -> super.toString()
        }
    }

    /**
     * After a block element closes, adds one space if the next sibling is text or an inline
     * element and the text does not already end in whitespace; a null sibling matches neither
     * test, so no space is added.
     */
    override fun tail(node: Node, depth: Int) {
        if (node is Element) {
            if ((node as Element).isBlock() && (node.nextSibling()
                    .let { it is TextNode || it is Element && !(it as Element).tag().formatAsBlock() })
                && !TextNode.lastCharIsWhitespace(this.value  as StringBuilder)
            ) (this.value as StringBuilder).append(' ')
        }
    }

    /**
     * Turns the kind-19 builder's result into a kind-20 wrapper inside a new ContentInfoCompat.
     */
    override fun build(): ContentInfoCompat {
        return ContentInfoCompat(MultiTypeWrapper((value as ContentInfo.Builder).build()))
    }

    /**
     * Each setter changes the stored kind-19 builder in place and returns nothing, so the calls
     * must come before build.
     */
    override fun setClip(clip: ClipData) {
        DraftRunnable.setBuilderClip(value as ContentInfo.Builder, clip)
    }

    /**
     * Valid only for kind 20, where value is the finished ContentInfo.
     */
    override fun getWrapped(): ContentInfo {
        return value as ContentInfo
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoHelper.setExtras(value as ContentInfo.Builder, extras)
    }

    override fun setFlags(flags: Int) {
        DraftRunnable.setBuilderFlags(value as ContentInfo.Builder, flags)
    }

    override fun setLinkUri(linkUri: Uri?) {
        ContentInfoHelper.setLinkUri(this.value as ContentInfo.Builder, linkUri)
    }

    override fun setSource(source: Int) {
        DraftRunnable.setBuilderSource(value as ContentInfo.Builder, source)
    }

    /**
     * Only kinds 12 and 20 have named constants here; every other kind number appears as a literal
     * in the code above.
     */
    companion object {
        const val COMMENT_TYPE = 12
        const val TYPE_CONTENT = 20 // 0x14
    }
}
