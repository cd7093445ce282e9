package useragent

/** Which client sends a request: the REST API client or the in-app web UI. */
enum class UserAgentKind(private val agentName: String) {
    REST("REST"),
    WEBUI("WebUI");

    fun agentName(): String = agentName
}
