package com.syrino.android.app.network

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.json.jira.JiraProjectListData
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Calls to hosts other than the app's API server, each built for a base URL known only at run
 * time (see CommandExecutor.getDynamicCommandService): the maintenance page, the video host's
 * upload endpoint, the bug tracker.
 */
interface DynamicCommandService {
    /** The maintenance notice at [url] (relative to the base URL). */
    @GET
    fun getMaintenanceMessage(@Url url: String): Observable<MaintenanceMessageData>

    /** Uploads a video file (one multipart part) to the upload path the video host gave. */
    @Multipart
    @POST
    fun uploadKalturaVideoAsset(@Url path: String, @Part file: MultipartBody.Part): Observable<KalturaUploadData>

    /** The bug tracker's projects (Jira REST API), one page. */
    @GET("rest/api/2/project/search")
    fun jiraGetProjects(@Header("Authorization") authorization: String): Observable<JiraProjectListData>

    /** The issue types of a bug tracker project. */
    @GET("rest/api/2/issuetype/project")
    fun jiraGetIssueTypes(
        @Header("Authorization") authorization: String,
        @Query("projectId") projectId: String,
    ): Observable<List<JiraObjectData>>

    /** Creates a bug tracker issue from its fields; answers the created issue. */
    @POST("rest/api/2/issue")
    fun jiraCreateIssue(@Header("Authorization") authorization: String, @Body issue: JsonObject): Observable<JiraObjectData>

    /** Attaches a file to a bug tracker issue (Jira REST API). */
    @Multipart
    @POST("rest/api/2/issue/{key}/attachments")
    fun jiraUploadFile(
        @Header("Authorization") authorization: String,
        @Header("X-Atlassian-Token") atlassianToken: String,
        @Path("key") issueKey: String,
        @Part file: MultipartBody.Part,
    ): Observable<List<JiraObjectData>>

    /** The maintenance notice: the text to show while the service is down. */
    data class MaintenanceMessageData(
        @SerializedName("maintenance") val maintenance: String = "",
    )
}
