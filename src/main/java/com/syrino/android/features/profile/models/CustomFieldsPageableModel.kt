package com.syrino.android.features.profile.models

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.CustomFieldImpl
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.services.CustomFieldServiceImpl

/**
 * The custom fields of a member, loaded page by page. [useInbox] keeps only the fields the member
 * answered (what others see); [showDrafts] loads every chosen segment of each field, as editing
 * needs. Without [allowPagination] only the first page is loaded.
 */
class CustomFieldsPageableModel(
    val authorId: Long,
    val allowPagination: Boolean,
    val visibilityType: CustomFieldVisiblityType,
    val useInbox: Boolean,
    val showDrafts: Boolean = false,
) : ListIndexablePageableModel<CustomField>() {

    /** The next page to load; 1 before the first load. */
    var page: Int = 1
        private set

    private val customFieldService = CustomFieldServiceImpl()

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchPage() }

    suspend fun fetchPage(): PageLoadResult {
        val result = customFieldService.getCustomFields(
            authorId,
            false,
            visibilityType,
            useInbox,
            page,
            PAGE_SIZE,
            SEGMENTS_PER_FIELD,
            showDrafts,
        )
        return when (result) {
            is SimpleResult.Success -> {
                val fields = result.data.items.map { CustomFieldImpl(authorId, it) }
                items.addAll(fields)
                page++
                PageLoadResult.Success(fields.size, allowPagination && fields.size >= PAGE_SIZE)
            }
            is SimpleResult.Failure -> PageLoadResult.Error(result.error)
        }
    }

    override fun clear() {
        super.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }

    fun getItemId(item: CustomField): String = item.id.toString()

    /** Whether no field has been loaded (or the member answered none). */
    override val isSourceEmpty: Boolean get() = items.isEmpty()

    companion object {
        private const val PAGE_SIZE = 20
        private const val SEGMENTS_PER_FIELD = 5
    }
}
