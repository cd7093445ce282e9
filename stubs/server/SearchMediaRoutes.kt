// The server stand-in's routes of the part content's search, hashtags, quizzes and media (shared/jobs.md, jobs 16 to
// 18); see StandInServer.
package stubs.server

object SearchMediaRoutes {
    fun register(server: StandInServer) {
    }
}
