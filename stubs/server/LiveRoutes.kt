// The server stand-in's routes of the part spaces' live video and broadcasts (shared/jobs.md, job 30); see StandInServer.
package stubs.server

object LiveRoutes {
    fun register(server: StandInServer) {
    }
}
