/*
 * Serializable callback that routes an activity result to a stored consumer, with kind choosing
 * one of four paths. Kinds 0 and 1 accept only a matching request code, result -1 and an intent
 * with a data URI; they turn the URI into LocalFileInfo and pass it to the consumer as an
 * MNConsumer. Kind 2 does the same but tolerates a missing intent or URI, and logs when no file
 * info results. Any other kind treats the consumer as an MNTriConsumer and forwards the raw result
 * when the request codes match.
 */
package com.syrino.android.features.chat.fragments;

import android.content.Intent;
import android.net.Uri;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.contexts.MainActivity;
import com.syrino.android.extensions.IntentUtil;
import com.syrino.android.features.feed.screens.PostDetailFragment;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.models.utils.StringUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class ActivityResultConsumer implements MNTriConsumer, Serializable
{
    /**
     * kind selects the branch in accept; any value other than 0, 1 and 2 takes the forwarding
     * branch.
     */
    public final int          kind;
    /**
     * Cast when used, to MNConsumer for kinds 0 to 2 and to MNTriConsumer otherwise, so its
     * runtime type must match kind.
     */
    public final Serializable consumer;
    /**
     * The request code this handler waits for; results with any other code are ignored or only
     * logged.
     */
    public final int          requestCode;

    public ActivityResultConsumer(int requestCode, Serializable consumer, int kind)
    {
        this.kind = kind;
        this.requestCode = requestCode;
        this.consumer = consumer;
    }

    @Override
    public final void accept(Object requestCode, Object resultCode, Object data)
    {
        // A null request code is rejected by the checks of kinds 0 to 2, but it throws
        // NullPointerException when the default branch unboxes it.
        Integer reqCode = (Integer) requestCode;
        switch (kind) {
            case 0:
                Integer result = (Integer) resultCode;
                Intent intent = (Intent) data;
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                Timber.Forest forest = Timber.Forest;
                String intentString = IntentUtil.toDebugString(intent);
                // Logged before any check, so every result delivered here appears in the debug
                // log, rejected ones included.
                forest.d("Got Activity Result: " + reqCode + ", " + result + ", " + intentString);

                // Passes only for an equal request code, result -1 (Activity.RESULT_OK) and a
                // non-null intent. For example, a cancelled pick returns 0 and stops here.
                if (reqCode == null || reqCode.intValue() != this.requestCode || result == null || result.intValue() != -1 || intent == null) {
                    return;
                }
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                // If the URI cannot be turned into file info, the result is dropped without
                // calling the consumer.
                LocalFileInfo localFileInfo = LocalFileInfo.Companion.fromUri(uri);
                if (localFileInfo != null) {
                    MNCallback.safeInvoke((MNConsumer) this.consumer, localFileInfo);
                    return;
                }
                return;
            case 1:
                Integer result2 = (Integer) resultCode;
                Intent intent2 = (Intent) data;
                LegacyBaseConversationDetailFragment.Companion companion2 = LegacyBaseConversationDetailFragment.Companion;
                Timber.Forest forest2 = Timber.Forest;
                String intentString2 = IntentUtil.toDebugString(intent2);
                forest2.d("Got Activity Result: " + reqCode + ", " + result2 + ", " + intentString2);

                // Same guard as kind 0.
                if (reqCode == null || reqCode.intValue() != this.requestCode || result2 == null || result2.intValue() != -1 || intent2 == null) {
                    return;
                }
                Uri uri2 = intent2.getData();
                if (uri2 == null) {
                    return;
                }
                LocalFileInfo localFileInfo2 = LocalFileInfo.Companion.fromUri(uri2);
                if (localFileInfo2 != null) {
                    MNCallback.safeInvoke((MNConsumer) this.consumer, localFileInfo2);
                    return;
                }
                return;
            case 2:
                Integer result3 = (Integer) resultCode;
                Intent intent3 = (Intent) data;
                PostDetailFragment.Companion companion3 = PostDetailFragment.Companion;
                Timber.Forest forest3 = Timber.Forest;
                String intentString3 = IntentUtil.toDebugString(intent3);
                forest3.d("Got Activity Result: " + reqCode + ", " + result3 + ", " + intentString3);

                // Unlike kinds 0 and 1, a null intent passes this guard and is handled below.
                if (reqCode == null || reqCode.intValue() != this.requestCode || result3 == null || result3.intValue() != -1) {
                    return;
                }
                LocalFileInfo localFileInfo3 = null;
                if (intent3 != null) {
                    Uri uri3 = intent3.getData();
                    if (uri3 != null) {
                        localFileInfo3 = LocalFileInfo.Companion.fromUri(uri3);
                        if (localFileInfo3 != null) {
                            MNCallback.safeInvoke((MNConsumer) this.consumer, localFileInfo3);
                        }
                    }
                }
                // Reached for a missing intent, a missing URI, or a URI that gave no file info.
                if (localFileInfo3 == null) {
                    Timber.Forest.d("Cannot create LocalFileInfo from null Uri");
                }
                return;
            default:
                int i4 = reqCode;
                Integer result4 = (Integer) resultCode;
                Intent intent4 = (Intent) data;
                MainActivity.Companion companion4 = MainActivity.Companion;
                MNTriConsumer value = (MNTriConsumer) this.consumer;
                // Forwards the request code, the raw result code and the intent without checking
                // the result code. For example, a cancelled result with code 0 still reaches the
                // handler.
                if (i4 == this.requestCode) {
                    StringBuilder sb = new StringBuilder("Got Result from Activity: ");
                    sb.append(IntentUtil.toDebugString(intent4));
                    sb.append(", notifying handler: ");
                    sb.append(StringUtil.toStringOrNullText(value));
                    Timber.Forest.d(sb.toString());
                    MNCallback.safeInvoke(value, Integer.valueOf(this.requestCode), result4, intent4);
                }
                else {
                    // Mismatched codes are only logged, with the expected code first and the
                    // received code second.
                    StringBuilder sb2 = new StringBuilder("Got Result from activity: ");
                    sb2.append(IntentUtil.toDebugString(intent4));
                    sb2.append(", for handler: ");
                    sb2.append(value);
                    sb2.append(", but the request codes don't match: ");
                    sb2.append(this.requestCode);
                    sb2.append(", ");
                    sb2.append(i4);
                    Timber.Forest.d(sb2.toString());
                }
        }
    }
}
