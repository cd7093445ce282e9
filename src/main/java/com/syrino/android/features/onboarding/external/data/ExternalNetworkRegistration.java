/*
 * Holds onboarding input, a name and a list of SelectableCategory, and derives request values from
 * it: the ids of selected non-custom categories and the custom category text.
 * fetchCreatorCategories requests onboarding data for the current fragment, wrapping onSuccess in
 * an ActionConsumer. isDirty and clear report on and reset the input, and getCreatorCategories
 * hands out a copy.
 */
package com.syrino.android.features.onboarding.external.data;

import ui.handlers.ActionConsumer;

import formatters.StringFormatter;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.SelectableCategory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExternalNetworkRegistration {
    public String name;
    public final ArrayList<SelectableCategory> creatorCategories;

    public ExternalNetworkRegistration() {
        creatorCategories = new ArrayList<>();
    }

    /**
     * A selected category counts once, but a custom one counts only with a non-blank value. For
     * example, selected A, a selected custom entry with a blank value and an unselected B give 1;
     * giving the custom entry the value Art makes 2.
     */
    public static int getSelectedCategoriesCount(List<SelectableCategory> selectedCategories) {
        int count = 0;
        for (SelectableCategory category : selectedCategories) {
            if (category.isSelected()) {
                if (category.isCustom()) {
                    if (!StringUtils.isBlank(category.getValue())) {
                        count++;
                    }
                } else {
                    count++;
                }
            }
        }
        return count;
    }

    public ExternalNetworkRegistration setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public List<SelectableCategory> getCreatorCategories() {
        return new ArrayList<>(creatorCategories);
    }

    public void fetchCreatorCategories(MNAction onSuccess, MNConsumer<CommandError> onFailure) {
        NetworkPresenter.getOnboarding(FragmentNavigator.getCurrentFragment(),
                                       new ActionConsumer(this, onSuccess, 1),
                                       onFailure);
    }

    public List<String> getCreatorCategoryIds() {
        List<String> ids = new ArrayList<>();
        for (SelectableCategory category : creatorCategories) {
            if (category.isSelected() && !category.isCustom()) {
                ids.add(category.getId());
            }
        }
        // Returns null, not an empty list, when no non-custom category is selected, so callers
        // must null-check.
        return ids.isEmpty() ? null : ids;
    }

    public String getCustomCreatorCategory() {
        if (creatorCategories.isEmpty()) return null;
        // Only the element picked by getFromEnd(1, ...) is examined, after the empty check above.
        // Null comes back unless that element is custom and has a non-blank value.
        SelectableCategory category = StringFormatter.getFromEnd(1, creatorCategories);
        if (!category.isCustom() || StringUtils.isBlank(category.getValue())) {
            return null;
        }
        return category.getValue();
    }

    public void clear() {
        // The name becomes an empty string, which isDirty treats as blank, so isDirty is false
        // right after clear.
        name = "";
        creatorCategories.clear();
    }
    public boolean isDirty() {
        return !StringUtils.isBlank(name) || !creatorCategories.isEmpty();
    }
}
