// The issue tracker (Jira's REST API) that the app files bug reports in, a stand-in served by StandInServer (the app
// reaches it through Config's tracker_url setting): one project with one issue type, the issues created in it and
// their attachments (multipart "file" parts, kept as text). It accepts only the Basic authorization of the account
// that the configuration names (jira_auth_email, jira_auth_key) and refuses others with 401.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Base64

object TrackerRoutes {
    private const val PROJECT_ID = "10000"
    private const val ISSUE_TYPE_ID = "10004"

    fun register(server: StandInServer) {
        val store = server.store

        // The search answers the one project whatever its query asks, with paging fixed to a
        // single page of 50, where Jira filters and pages by the request's parameters.
        server.route("GET", "rest/api/2/project/search") { request ->
            account(store, request)
            JsonObject().apply {
                addProperty("startAt", 0); addProperty("maxResults", 50); addProperty("total", 1); addProperty("isLast", true)
                add("values", JsonArray().apply { add(item(request, "project", PROJECT_ID).apply { addProperty("key", "APP"); addProperty("name", "Mobile app") }) })
            }
        }
        server.route("GET", "rest/api/2/issuetype/project") { request ->
            account(store, request)
            if (request.query("projectId") != PROJECT_ID) throw StandInServer.Refusal(404, "No project could be found with id '${request.query("projectId")}'.")
            JsonArray().apply { add(item(request, "issuetype", ISSUE_TYPE_ID).apply { addProperty("name", "Bug") }) }
        }
        server.route("POST", "rest/api/2/issue") { request ->
            account(store, request)
            val fields = request.json().getAsJsonObject("fields") ?: JsonObject()
            // Only the project's id passes here, where Jira also accepts its key; the new issue is
            // then answered with status 200, where Jira answers 201 Created.
            if (fields.getAsJsonObject("project")?.get("id")?.asString != PROJECT_ID) throw StandInServer.Refusal(400, "Specify a valid project ID or key")
            if (fields.getAsJsonObject("issuetype")?.get("id")?.asString != ISSUE_TYPE_ID) throw StandInServer.Refusal(400, "Specify a valid issue type")
            if (fields.get("summary")?.asString.isNullOrBlank()) throw StandInServer.Refusal(400, "You must specify a summary of the issue.")
            val issue = store.add("tracker_issues", fields.deepCopy().apply { addProperty("key", "APP-${store.all("tracker_issues").size + 1}") })
            item(request, "issue", issue.get("id").asString).apply { add("key", issue.get("key")) }
        }
        // No X-Atlassian-Token header is checked here, where Jira refuses an attachment upload
        // that lacks it.
        server.route("POST", "rest/api/2/issue/{key}/attachments") { request ->
            account(store, request)
            val key = request.param("key")
            if (store.where("tracker_issues", "key", key).isEmpty()) throw StandInServer.Refusal(404, "Issue does not exist or you do not have permission to see it.")
            val boundary = request.headers["content-type"].orEmpty().substringAfter("boundary=", "").trim('"')
            val files = request.body.split("--$boundary").drop(1).dropLast(1).mapNotNull { part ->
                val head = part.substringBefore("\r\n\r\n")
                fun header(pattern: String) = Regex(pattern, RegexOption.IGNORE_CASE).find(head)?.groupValues?.get(1)
                if (header("\\bname=\"([^\"]*)\"") != "file") return@mapNotNull null
                val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
                store.add("tracker_attachments", JsonObject().apply {
                    addProperty("issue", key)
                    addProperty("filename", header("filename=\"([^\"]*)\""))
                    addProperty("mimeType", header("Content-Type: *([^\r\n;]*)"))
                    addProperty("size", content.toByteArray().size)
                    addProperty("content", content)
                })
            }
            if (files.isEmpty()) throw StandInServer.Refusal(400, "No file part named 'file' was sent")
            JsonArray().apply { files.forEach { file -> add(item(request, "attachment", file.get("id").asString).apply { for (name in listOf("filename", "mimeType", "size")) add(name, file.get(name)) }) } }
        }
    }

    /** Refuses (401) a request without the Basic authorization of the configuration's tracker account. */
    private fun account(store: Store, request: StandInServer.Request) {
        val configuration = store.obj("configuration")
        val account = "${configuration.get("jira_auth_email")?.asString}:${configuration.get("jira_auth_key")?.asString}"
        if (request.headers["authorization"] != "Basic " + Base64.getEncoder().encodeToString(account.toByteArray()))
            throw StandInServer.Refusal(401, "Client must be authenticated to access this resource.")
    }

    /** A tracker object as Jira answers one: its id and its own address. */
    private fun item(request: StandInServer.Request, kind: String, id: String) = JsonObject().apply {
        addProperty("self", "http://${request.headers["host"]}/rest/api/2/$kind/$id")
        addProperty("id", id)
    }
}
