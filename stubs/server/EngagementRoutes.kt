// The server stand-in's routes of the part people's gamification, invites and welcome checklist (shared/jobs.md,
// jobs 24 to 26); see StandInServer.
package stubs.server

object EngagementRoutes {
    fun register(server: StandInServer) {
    }
}
