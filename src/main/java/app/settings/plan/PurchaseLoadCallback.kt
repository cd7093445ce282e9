/*
 * Turns one loaded page into SettingsPurchase items for the consumer, always setting the
 * fragment's mMorePages flag first. caseIndex selects two things: the paging test and the element
 * type. Cases 0 and 6 test data.isNotEmpty(), while every other case tests totalCountAfter. Cases
 * 0 to 7 read PurchasedBundleTinyData elements, and any other index reads SubscriptionData.
 */
package app.settings.plan

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import java.io.Serializable

/** Maps a loaded page of purchases to [SettingsPurchase] items and records whether more pages exist. */
class PurchaseLoadCallback(
    private val fragment: SettingsPurchasesListFragment,
    private val consumer: MNConsumer<Any?>,
    private val caseIndex: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(input: Any?) {
        // Every case needs a ListData. Any other input, including null, throws before mMorePages
        // changes.
        val data = input as ListData<*>
        when (caseIndex) {
            0 -> {
                // Cases 0 and 6 keep the flag true after any non-empty page, and it turns false
                // only on an empty one.
                fragment.mMorePages = data.isNotEmpty()
                // Each element is cast to PurchasedBundleTinyData. A foreign element throws during
                // the map, after mMorePages is already set, and the consumer then receives
                // nothing.
                consumer.accept(data.items.map { SettingsPurchase(it as PurchasedBundleTinyData) })
            }
            1 -> {
                // A totalCountAfter above zero sets mMorePages to true. For example, 10 gives true
                // and 0 gives false.
                fragment.mMorePages = data.totalCountAfter > 0
                consumer.accept(data.items.map { SettingsPurchase(it as PurchasedBundleTinyData) })
            }
            2 -> {
                fragment.mMorePages = data.totalCountAfter > 0
                consumer.accept(data.items.map { SettingsPurchase(it as PurchasedBundleTinyData) })
            }
            3 -> {
                fragment.mMorePages = data.totalCountAfter > 0
                consumer.accept(data.items.map { SettingsPurchase(it as PurchasedBundleTinyData) })
            }
            4 -> {
                fragment.mMorePages = data.totalCountAfter > 0
                consumer.accept(data.items.map { SettingsPurchase(it as PurchasedBundleTinyData) })
            }
            5 -> {
                fragment.mMorePages = data.totalCountAfter > 0
                consumer.accept(data.items.map { SettingsPurchase(it as PurchasedBundleTinyData) })
            }
            6 -> {
                fragment.mMorePages = data.isNotEmpty()
                consumer.accept(data.items.map { SettingsPurchase(it as PurchasedBundleTinyData) })
            }
            7 -> {
                fragment.mMorePages = data.totalCountAfter > 0
                consumer.accept(data.items.map { SettingsPurchase(it as PurchasedBundleTinyData) })
            }
            else -> {
                // Any index other than 0 to 7 lands here. A wrong index used with bundle data
                // throws while mapping.
                fragment.mMorePages = data.totalCountAfter > 0
                consumer.accept(data.items.map { SettingsPurchase(it as SubscriptionData) })
            }
        }
    }
}
