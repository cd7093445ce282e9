package profile.preview.ui;

import androidx.compose.ui.tooling.preview.PreviewParameterProvider;

/**
 * Base type for Compose preview parameter providers.
 */
public abstract class PersonStateProvider implements PreviewParameterProvider {}
