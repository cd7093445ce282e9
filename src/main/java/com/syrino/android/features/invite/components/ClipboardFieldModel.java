/*
 * Holds the text that a copy field shows and copies, its background colour, the style of its text
 * and copy button, and an optional callback for after copying. The invite link style and the
 * secondary fill colour are the defaults.
 */
package com.syrino.android.features.invite.components;

import androidx.annotation.Nullable;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Model of a field showing a text (an invite link) that a tap copies to the clipboard.
 */
public class ClipboardFieldModel extends BaseComponentModel<ClipboardFieldModel>
{
    private String textToCopy = "";
    private MNColor fieldBackgroundColor = MNColor.fillSecondaryColor;
    private ClipboardFieldComponentStyle componentStyle = new InviteLinkClipboardFieldStyle();
    @Nullable private Function0<Unit> onAfterCopied;

    public String getTextToCopy() { return textToCopy; }
    /**
     * A null text is stored as empty, so getTextToCopy never returns null.
     */
    public void setTextToCopy(String text) { textToCopy = text == null ? "" : text; }

    public MNColor getFieldBackgroundColor() { return fieldBackgroundColor; }
    public void setFieldBackgroundColor(MNColor color) { fieldBackgroundColor = color; }

    public ClipboardFieldComponentStyle getComponentStyle() { return componentStyle; }
    public void setComponentStyle(ClipboardFieldComponentStyle style) { componentStyle = style; }

    @Nullable public Function0<Unit> getOnAfterCopied() { return onAfterCopied; }
    /**
     * Null clears the callback, so copying has no follow-up.
     */
    public void setOnAfterCopied(@Nullable Function0<Unit> handler) { onAfterCopied = handler; }
}
