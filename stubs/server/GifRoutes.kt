// The server stand-in's gif search (shared/jobs.md, the composer's and the comment's gif picker); see StandInServer.
package stubs.server

object GifRoutes {
    fun register(server: StandInServer) {
    }
}
