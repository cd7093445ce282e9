// The server stand-in's routes of the part account (shared/jobs.md); see StandInServer.
package stubs.server

object AccountRoutes {
    fun register(server: StandInServer) {
        val store = server.store
    }
}
