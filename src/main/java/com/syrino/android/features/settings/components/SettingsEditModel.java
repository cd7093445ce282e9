package com.syrino.android.features.settings.components;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of an editable settings row: the saved [inputText], the text being edited
 * ([dirtyText]) and the save handler, which is given a consumer to report whether the save worked.
 */
public class SettingsEditModel extends BaseComponentModel<SettingsEditModel>
{
    private MNString title = MNString.EMPTY;
    private MNString editorHint = MNString.EMPTY;
    private String inputText = "";
    private String dirtyText = "";
    private MNConsumer<MNConsumer<Boolean>> onEditSave;

    public void setTitle(MNString title) { this.title = title; }
    public MNString getTitle() { return title; }

    public void setEditorHint(MNString hint) { editorHint = hint; }
    public MNString getEditorHint() { return editorHint; }

    public void setInputText(String text) { inputText = text; dirtyText = text; }
    public String getInputText() { return inputText; }

    public void setDirtyText(String text) { dirtyText = text; }
    public String getDirtyText() { return dirtyText; }

    public void setOnEditSave(MNConsumer<MNConsumer<Boolean>> handler) { onEditSave = handler; }

    /** Saves the edited text as the input text; a failed save puts the previous text back. */
    public void save()
    {
        if (onEditSave == null) return;
        final String previous = inputText;
        inputText = dirtyText;
        markBusy();
        onEditSave.accept(saved -> {
            markIdle();
            if (!Boolean.TRUE.equals(saved)) inputText = previous;
            markDirty();
        });
    }
}
