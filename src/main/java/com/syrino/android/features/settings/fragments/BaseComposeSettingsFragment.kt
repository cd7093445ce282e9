/*
 * Base for settings screens written in Compose: subclasses supply Header and Content as extensions
 * on SettingsScope. Both slots are wrapped in Theme and each gets a new SettingsScopeImpl, so a
 * subclass can override Theme to restyle both at once.
 */
package com.syrino.android.features.settings.fragments

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.settings.screens.SettingsScope
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import com.syrino.android.features.settings.screens.SettingsScopeImpl

abstract class BaseComposeSettingsFragment<T : BaseComposeFragmentModel<T>>: BaseComposeFragment<T>() {

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        Theme {
            with(SettingsScopeImpl()) { Content() }
        }
    }

    @Composable
    open fun Theme(content : @Composable () -> Unit) {
        MNTheme(false) {
            content()
        }
    }

    @Composable
    override fun TitleComponentSlot() {
        return Theme {
            with(SettingsScopeImpl()) { Header() }
        }
    }

    @Composable
    abstract fun SettingsScope.Header()

    @Composable
    abstract fun SettingsScope.Content()

    /**
     * Settings fragments all report popup navigation.
     */
    override fun isPopupNavigation(): Boolean {
        return true
    }

}
