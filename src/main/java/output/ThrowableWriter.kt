package output

/** Destination of a printed stack trace, one line at a time (a print stream or a print writer). */
abstract class ThrowableWriter {
    abstract fun writeLine(message: String)
}
