// The server stand-in's routes of chat beyond PeopleRoutes' (shared/jobs.md, job 19); see StandInServer.
package stubs.server

object ChatRoutes {
    fun register(server: StandInServer) {
    }
}
