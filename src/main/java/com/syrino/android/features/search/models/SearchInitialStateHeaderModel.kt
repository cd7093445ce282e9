package com.syrino.android.features.search.models

import com.syrino.android.features.search.styles.DefaultSearchInitialStateHeaderStyle
import com.syrino.android.features.search.styles.SearchInitialStateHeaderComponentStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Header shown before anything is searched: [text] and a line naming the [space] searched in.
 */
class SearchInitialStateHeaderModel : BaseComponentModel<SearchInitialStateHeaderModel>() {
    var text: String = ""
    var space: String = ""
    var style: SearchInitialStateHeaderComponentStyle = DefaultSearchInitialStateHeaderStyle()
}
