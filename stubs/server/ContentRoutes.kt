// The server stand-in's routes of the part content (shared/jobs.md); see StandInServer.
package stubs.server

object ContentRoutes {
    fun register(server: StandInServer) {
        val store = server.store
    }
}
