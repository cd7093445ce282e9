// The server stand-in's routes of the part spaces' wallets, token gates and AI features (shared/jobs.md, jobs 31 and 33); see StandInServer.
package stubs.server

object Web3AiRoutes {
    fun register(server: StandInServer) {
    }
}
