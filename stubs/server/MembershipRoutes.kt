// The server stand-in's routes of the part account's sign-up answers, plans and membership gates (shared/jobs.md, jobs 4 to 7); see StandInServer.
package stubs.server

object MembershipRoutes {
    fun register(server: StandInServer) {
    }
}
