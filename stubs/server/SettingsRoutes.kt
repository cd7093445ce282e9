// The server stand-in's routes of the part settings and services (shared/jobs.md); see StandInServer.
package stubs.server

object SettingsRoutes {
    fun register(server: StandInServer) {
        val store = server.store
    }
}
