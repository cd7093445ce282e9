// The server stand-in's routes of live broadcasting (shared/jobs.md, job 30); see StandInServer.
package stubs.server

object LiveRoutes {
    fun register(server: StandInServer) {
    }
}
