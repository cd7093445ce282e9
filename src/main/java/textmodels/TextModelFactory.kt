package textmodels

import com.syrino.android.ui.components.text.TextModel

object TextModelFactory {
    // An empty text model drawn with the given text style resource.
    fun createTextModel(styleResourceId: Int): TextModel = app.compose.theme.createTextModel(styleResourceId)
}
