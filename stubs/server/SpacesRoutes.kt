// The server stand-in's routes of the part spaces (shared/jobs.md); see StandInServer.
package stubs.server

object SpacesRoutes {
    fun register(server: StandInServer) {
        val store = server.store
    }
}
