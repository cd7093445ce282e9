/*
 * Binds per-space notification settings to switch rows through one delegate that accepts every
 * item. Each bind loads the row's title, description and toggle from the item. It then installs a
 * tap handler that writes the new toggle back into the item before handing the item and holder to
 * a MultiplexConsumer.
 */
package com.syrino.android.features.settings.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.chat.fragments.MultiplexConsumer
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.adapters.MNAdapter

/**
 * Rows of the per-space notification settings: one switch per space. Flipping a switch sends
 * the new value to the server for that space; more pages are loaded through [provider].
 */
class SettingsNotificationsListItemAdapter(
    provider: GalteTroProvider<ArrayList<NotificationSettingsData>>
) : MNAdapter<NotificationSettingsData, ArrayList<NotificationSettingsData>>(provider) {

    init {
        bodyManager.addDelegate(BodyAdapter())
    }

    class BodyAdapter : AbsListItemAdapterDelegate<NotificationSettingsData, NotificationSettingsData, BodyAdapter.BodyViewHolder>() {

        /** A setting row; [component] is its switch row. */
        class BodyViewHolder(val component: SettingsSwitchComponent) : RecyclerView.ViewHolder(component.rootView)

        /**
         * Returning true makes this the delegate for every item.
         */
        override fun isForViewType(item: NotificationSettingsData, items: MutableList<NotificationSettingsData>, position: Int): Boolean = true

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            val component = SettingsSwitchComponent(SettingsSwitchModel())
            component.createView(LayoutInflater.from(parent.context), parent)
            return BodyViewHolder(component)
        }

        override fun onBindViewHolder(item: NotificationSettingsData, holder: BodyViewHolder, payloads: MutableList<Any>) {
            val component = holder.component
            component.model
                .setTitle(item.label)
                .setDescription(item.description)
                .setToggled(item.value)
                .setShowDivider(true)
            // Set on every bind, so a recycled row's handler acts on the item it now shows rather
            // than the one it last showed.
            component.model.setOnClickHandler { model ->
                item.value = model.toggled
                // The item already holds the flipped value here, so a switch turned off reaches
                // the consumer with item.value false; accept is given null.
                MultiplexConsumer(item, holder, MultiplexConsumer.Flavor.COMMUNITY_SETTING).accept(null)
            }
            // Draws the row from the model just filled.
            component.renderAndPopulate()
        }
    }
}
