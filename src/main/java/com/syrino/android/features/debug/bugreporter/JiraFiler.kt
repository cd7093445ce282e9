package com.syrino.android.features.debug.bugreporter

/**
 * State of the in-app bug filer: a shake opens the report dialog only when no report is being
 * filed already.
 */
object JiraFiler {
    private var filingBug = false

    @JvmStatic
    fun isFilingBug(): Boolean = filingBug

    @JvmStatic
    fun markFilingBug(filing: Boolean) {
        filingBug = filing
    }

    /**
     * Authorization for the issue tracker's upload requests. The app carries no tracker
     * credentials, so none is sent.
     */
    @JvmStatic
    fun authHeader(): String = ""
}
