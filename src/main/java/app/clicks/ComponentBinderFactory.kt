/*
 * Turns an integer case index into one of thirty separate initializers for a single target object,
 * and returns whatever that initializer creates as Any?. Most branches cast the target to a UI
 * component and bind its rootView to a generated view binding. Others read a fragment argument
 * with a fallback default, build an adapter or a view-model factory, run an action, or compute a
 * list of calendar dates. The class keeps only target and caseIndex and caches nothing, so each
 * invoke repeats the work. The caller must pair each index with a target of the type that branch
 * casts to.
 */
package app.clicks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.databinding.ComponentBadgeListBinding
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.databinding.ComponentBodyTextLegacyBinding
import com.syrino.android.databinding.ComponentBulletTextBinding
import com.syrino.android.databinding.ComponentChatToastBinding
import com.syrino.android.databinding.ComponentCheckboxBinding
import com.syrino.android.databinding.ComponentCollapsibleContainerBinding
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.databinding.ComponentDropdownBinding
import com.syrino.android.databinding.ComponentEventRsvpBinding
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.databinding.ComponentHtmlBlocksBinding
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.databinding.ComponentLinkEditBinding
import com.syrino.android.databinding.ComponentMenuItemBinding
import com.syrino.android.databinding.ComponentNavigationButtonBinding
import com.syrino.android.databinding.ComponentPriceBinding
import com.syrino.android.databinding.ComponentSelectableMemberListItemBinding
import com.syrino.android.databinding.ComponentTagBinding
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.features.automations.dialogs.AutomationOnScreenDialog
import com.syrino.android.features.automations.viewmodels.AutomationOnScreenViewModel
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.events.EventRSVPComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComposite
import com.syrino.android.features.peopleexplorer.models.PeopleExplorerLoader
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.ui.adapters.GenericListAdapter
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.BadgeWithCountComponent
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.ChatToastComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.views.BadgeView
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters
import kotlin.jvm.functions.Function0

// Lazy initializer whose result is chosen by caseIndex for the given target.
class ComponentBinderFactory(
    val target: Any,
    val caseIndex: Int
) : Function0<Any?> {
    /**
     * Each branch casts target to the type it expects, so an index paired with the wrong target
     * fails with a ClassCastException. Indices 0 to 28 pick a fixed branch, and every other value,
     * negatives included, falls through to the last one.
     */
    override fun invoke(): Any? = when (caseIndex) {
        0 -> run {
            val component = target as PeopleExplorerComposite
            // Creates a new BadgeView from the composite's root view context and wraps it, so each
            // call yields a fresh view.
            ViewComponent(
                BadgeView(component.rootView.context)
            )
        }

        1 -> run {
            // The cast to the Any type argument is unchecked, and the same fragment object is
            // passed as both constructor arguments.
            val it = target as LegacyBaseTabbedChildListFragment<Any>
            GenericListAdapter(it, it)
        }

        2 -> run {
            val fragment = target as AboutMeSuggestionFragment
            // Reads the questions argument, with a newly built AboutMeQuestions as the fallback,
            // then casts the result back to that type.
            fragment.getArgumentSafe(
                "questions",
                AboutMeQuestions()
            ) as AboutMeQuestions
        }

        3 -> run {
            val component = target as TagComponent
            // bind finds the layout's child views under rootView and throws if a required one is
            // missing. Cases 3, 7, 10, 12 to 28 and the else branch all follow this same pattern,
            // differing only in component and binding type.
            ComponentTagBinding.bind(component.rootView)
        }

        4 -> run {
            val fragment = target as TipWithButton
            // Reads the arrow-direction flag with false as the fallback; the cast fails if a
            // stored value is not a Boolean.
            fragment.getArgumentSafe(
                "tip_arrow_facing_up",
                false
            ) as Boolean
        }

        5 -> run {
            val fragment = target as PeopleExplorerListFragment
            // Builds an adapter on MBApplication.scope that loads people for the space id
            // argument. Network.current().id is evaluated as the fallback even when the argument
            // is present, and requireContext throws if the fragment is not attached.
            ComponentAdapter.create(
                MBApplication.scope,
                PeopleExplorerLoader(
                    fragment.getArgumentSafe(
                        "space_id",
                        Network.current().id
                    ) as Long
                ),
                fragment.requireContext()
            )
        }

        // Runs the action only for its side effect, and the branch returns Unit rather than a
        // created value.
        6 -> run {
            (target as MNAction).run()
            Unit
        }

        7 -> run {
            val component = target as LinkEditComponent
            ComponentLinkEditBinding.bind(component.rootView)
        }

        // The with receiver and the model local are the same object; the loop reads everything
        // through model.
        8 -> with(target as StreakCalendarModel) {
            val model = target as StreakCalendarModel
            // Each week's end date, plus the last day of the month when a week spans two months.
            val dates = mutableListOf<ZonedDateTime>()
            // start and end bracket the week that contains endDate. Each pass steps end back one
            // week and recomputes start from it, so start always lies in the same week as end.
            var start = model.startOfWeek(model.endDate)
            var end = model.endOfWeek(model.endDate)
            for (j in 0 until model.columnCount) {
                dates.add(end)
                // Adds the month's last day only when the week crosses into a new month. For
                // example, a week starting on the 29th of a 31-day month also adds the 31st. The
                // list therefore holds between columnCount and twice columnCount entries, newest
                // week first, and is empty when columnCount is zero or less.
                if (end.month != start.month) {
                    dates.add(start.with(TemporalAdjusters.lastDayOfMonth()))
                }
                // end has to move before start is derived from it; swapping these two lines would
                // pair the new end with the previous week's start.
                end = model.endOfWeek(end.minusWeeks(1))
                start = model.startOfWeek(end)
            }
            dates
        }

        9 -> run {
            val dialog = target as AutomationOnScreenDialog
            // Wraps the trigger data argument in a view-model factory, with an empty
            // AutomationDialogTriggeredData as the fallback; the factory is created on every call.
            AutomationOnScreenViewModel.Factory(
                dialog.getArgumentSafe(
                    "triggerData",
                    AutomationDialogTriggeredData()
                ) as AutomationDialogTriggeredData
            )
        }

        10 -> run {
            val component = target as EventRSVPComponent
            ComponentEventRsvpBinding.bind(component.rootView)
        }

        11 -> run {
            val model = target as YourProfileFragmentModel
            // Loads supplemental data only when person is non-null; either way the branch yields
            // Unit.
            model.person?.let(model::loadSupplementalData)
            Unit
        }

        12 -> run {
            val component = target as BadgeListComponent
            ComponentBadgeListBinding.bind(component.rootView)
        }

        13 -> run {
            val component = target as BadgeWithCountComponent
            ComponentBadgeWithCountBinding.bind(component.rootView)
        }

        14 -> run {
            val component = target as BulletTextComponent
            ComponentBulletTextBinding.bind(component.rootView)
        }

        15 -> run {
            val component = target as ChatToastComponent
            ComponentChatToastBinding.bind(component.rootView)
        }

        16 -> run {
            val component = target as CheckBoxComponent
            ComponentCheckboxBinding.bind(component.rootView)
        }

        17 -> run {
            val component = target as CollapsibleContainerComponent<*, *>
            ComponentCollapsibleContainerBinding.bind(component.rootView)
        }

        18 -> run {
            val component = target as ContainerComponent
            ComponentContainerBinding.bind(component.rootView)
        }

        19 -> run {
            val component = target as DropdownComponent<*>
            ComponentDropdownBinding.bind(component.rootView)
        }

        20 -> run {
            val component = target as GifPickerItemComponent
            ComponentGifPickerItemBinding.bind(component.rootView)
        }

        21 -> run {
            val component = target as HtmlBlocksComponent
            ComponentHtmlBlocksBinding.bind(component.rootView)
        }

        22 -> run {
            val component = target as ImageBoxComponent
            ComponentImageBoxBinding.bind(component.rootView)
        }

        23 -> run {
            val component = target as ImageComponent
            ComponentImageBinding.bind(component.rootView)
        }

        24 -> run {
            val component = target as LegacyTextComponent
            ComponentBodyTextLegacyBinding.bind(component.rootView)
        }

        25 -> run {
            val component = target as LinkComponent
            ComponentLinkBinding.bind(component.rootView)
        }

        26 -> run {
            val component = target as MenuItemComponent
            ComponentMenuItemBinding.bind(component.rootView)
        }

        27 -> run {
            val component = target as NavigationButtonComponent
            ComponentNavigationButtonBinding.bind(component.rootView)
        }

        28 -> run {
            val component = target as PriceComponent
            ComponentPriceBinding.bind(component.rootView)
        }

        else -> run {
            // Handles every index not matched above, including values past 28 and negative ones,
            // so a stray index lands here and fails on this cast unless the target happens to be
            // this component.
            val component = target as SelectableMemberListItemComponent
            ComponentSelectableMemberListItemBinding.bind(component.rootView)
        }
    }
}
