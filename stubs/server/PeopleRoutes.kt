// The server stand-in's routes of the part people (shared/jobs.md); see StandInServer.
package stubs.server

object PeopleRoutes {
    fun register(server: StandInServer) {
        val store = server.store
    }
}
