package app.task

/** Runs [task], then hands on to [next]. */
class ChainedTask(private val task: Runnable, val next: Runnable) : Runnable {
    override fun run() {
        task.run()
        next.run()
    }
}
