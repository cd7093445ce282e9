package com.syrino.android.features.debug.bugreporter

import app.about.bundles.ResultRouter
import app.bugreport.jira.JiraAttachmentUploader
import app.bugreport.jira.SessionResultConsumer
import app.members.callbacks.PageUpdateConsumer
import com.google.gson.JsonObject
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Credentials

/**
 * State of the in-app bug filer: a shake opens the report dialog only when no report is being
 * filed already. Reports are filed in the issue tracker (Jira) of [Config.getTrackerUrl].
 */
object JiraFiler {
    private var filingBug = false

    @JvmStatic
    fun isFilingBug(): Boolean = filingBug

    @JvmStatic
    fun markFilingBug(filing: Boolean) {
        filingBug = filing
    }

    /** Jira's Basic authorization: the account email and API key of the app's configuration. */
    @JvmStatic
    fun authHeader(): String = Credentials.basic(AppConfig.jiraAuthEmail, AppConfig.jiraAuthKey)

    /**
     * Files [report] as an issue of the tracker's first project, of that project's first issue
     * type, then uploads its attachments; [onFiled] gets the issue once every upload has answered.
     * A refused call goes to [onError], a 401 too (the tracker's refusal, not the end of the app's
     * session: these calls bubble every error).
     */
    @JvmStatic
    fun fileBug(handler: SubscriptionHandler, report: BugReport, onFiled: MNConsumer<JiraObjectData>, onError: MNConsumer<CommandError>) {
        val service = CommandExecutor.getDynamicCommandService(Config.getTrackerUrl(), true)
        val uploads = report.attachments.size
        val uploader = JiraAttachmentUploader(uploads, onFiled, report, handler,
            PageUpdateConsumer(AtomicInteger(), uploads, onFiled, 1))
        val onProjects = MNConsumer<Any?> { projects ->
            val project = (projects as JiraProjectListData).projects.first()
            val onIssueTypes = MNConsumer<Any?> { types ->
                val issueType = (types as List<*>).filterIsInstance<JiraObjectData>().first()
                val issue = JsonObject().apply {
                    add("fields", JsonObject().apply {
                        add("project", JsonObject().apply { addProperty("id", project.id) })
                        add("issuetype", JsonObject().apply { addProperty("id", issueType.id) })
                        addProperty("summary", report.summary)
                        addProperty("description", report.description)
                    })
                }
                Command<JiraObjectData>(ServerErrorPolicy.BUBBLE_ALL)
                    .send(handler, service.jiraCreateIssue(authHeader(), issue), uploader, onError)
            }
            Command<List<JiraObjectData>>(ServerErrorPolicy.BUBBLE_ALL)
                .send(handler, service.jiraGetIssueTypes(authHeader(), project.id), SessionResultConsumer(0, onIssueTypes), onError)
        }
        Command<JiraProjectListData>(ServerErrorPolicy.BUBBLE_ALL)
            .send(handler, service.jiraGetProjects(authHeader()), ResultRouter(29, onProjects), onError)
    }
}
