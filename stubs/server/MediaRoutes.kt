// The server stand-in's routes of the part content's media: uploads and the posts that show them (shared/jobs.md, job 18); see StandInServer.
package stubs.server

object MediaRoutes {
    fun register(server: StandInServer) {
    }
}
