/*
 * Binds each SettingsPurchase to a label row through one delegate that accepts every item. A
 * purchase with a subscription takes the subscription branch even if a bundle is also set. The
 * row's label, value and colour style are picked from that branch. Then every row gets a chevron,
 * is set idle and gets a tap handler that passes holder and item to a MultiplexConsumer before it
 * renders.
 */
package com.syrino.android.features.settings.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.chat.fragments.MultiplexConsumer
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.adapters.MNAdapter

/**
 * Rows of the settings purchases list: each purchase (bundle or subscription) as a label row
 * with its name over its price or state. Tapping a row marks it busy and opens the plan's info;
 * the row turns idle again when that is done. More pages are loaded through [provider].
 */
class SettingsPurchaseListItemAdapter(
    provider: GalteTroProvider<ArrayList<SettingsPurchase>>
) : MNAdapter<SettingsPurchase, ArrayList<SettingsPurchase>>(provider) {

    init {
        bodyManager.addDelegate(BodyAdapter())
    }

    class BodyAdapter : AbsListItemAdapterDelegate<SettingsPurchase, SettingsPurchase, BodyAdapter.BodyViewHolder>() {

        /** A purchase row; [component] is the label row drawn for it. */
        class BodyViewHolder(val component: SettingsLabelComponent) : RecyclerView.ViewHolder(component.rootView)

        override fun isForViewType(item: SettingsPurchase, items: MutableList<SettingsPurchase>, position: Int): Boolean = true

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            val component = SettingsLabelComponent(SettingsLabelModel())
            component.createView(LayoutInflater.from(parent.context), parent)
            return BodyViewHolder(component)
        }

        override fun onBindViewHolder(item: SettingsPurchase, holder: BodyViewHolder, payloads: MutableList<Any>) {
            val component = holder.component
            val model = component.model
            val subscription = item.subscription
            val bundle = item.bundle
            // Subscription is checked first. If neither subscription nor bundle is set, no branch
            // runs, and the label, title and style stay as the row last had them.
            when {
                subscription != null -> {
                    model.setLabel(subscription.plan.name)
                    // A cancelled or archived subscription shows its current price; any other
                    // shows its upcoming price.
                    model.setTitle(if (subscription.isCancelledOrArchived) subscription.currentPriceText else subscription.upcomingPriceText)
                    component.setStyle(
                        when {
                            subscription.isPastDue -> SettingsLabelComponent.Style.WARNING
                            subscription.isCancelledOrArchived -> SettingsLabelComponent.Style.CAUTION
                            else -> SettingsLabelComponent.Style.DEFAULT
                        }
                    )
                }
                bundle != null -> {
                    model.setLabel(bundle.name)
                    // A bundle row has no value text.
                    model.setTitle(MNString.EMPTY)
                    component.setStyle(if (bundle.isPastDue) SettingsLabelComponent.Style.WARNING else SettingsLabelComponent.Style.DEFAULT)
                }
            }
            model.setIconChevron()
            // Binding sets every row idle before rendering, so a row reused from an item that was
            // busy does not show busy.
            model.markIdle()
            // Replaced on each bind, so the handler holds this row's item and holder.
            model.setOnClickHandler {
                MultiplexConsumer(holder, item, MultiplexConsumer.Flavor.SKU_DETAILS_PLAN).accept(null)
            }
            component.renderAndPopulate()
        }
    }
}
