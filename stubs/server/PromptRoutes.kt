// The server stand-in's routes of the feed's prompts (shared/jobs.md, jobs 18, 26 and 40); see StandInServer.
package stubs.server

object PromptRoutes {
    fun register(server: StandInServer) {
    }
}
