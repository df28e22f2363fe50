package com.garbelix.app.utils

import com.garbelix.app.ActivTraderApplication
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Nothing runs until startUpdates, because jobs start lazily. Each wait begins after a run ends.
 */
class TaskRepeater(
    private val task: Task,
    private val updateInterval: Long
) {
    interface Task {
        fun doTask()
    }

    private var job: Job? = null

    init {
        createJob()
    }

    /** Create a new job, cancels the previous job */
    private fun createJob() {
        job?.cancel()
        job = null
        job = ActivTraderApplication.instance.scope.launch(start = CoroutineStart.LAZY, context = Dispatchers.IO) {
            doJob()
        }
    }

    /** Do the task and start the job for the next run */
    private suspend fun doJob() {
        // If doTask throws, no next job is created and repetition stops.
        task.doTask()
        delay(updateInterval)
        // Replaces the job running this code with a fresh one, started next.
        val self = currentCoroutineContext()[Job]
        synchronized(this) {
            if (self?.isCancelled == true) return
            createJob()
            job?.start()
        }
    }

    /**
     * Start the job
     */
    @Synchronized
    fun startUpdates(): TaskRepeater {
        createJob()
        job?.start()
        return this
    }

    /** Started and not stopped since (its job runs the task or waits for the next run). */
    val isRunning: Boolean get() = job?.isActive == true

    @Synchronized
    fun stopUpdates(): TaskRepeater {
        // A run already inside doTask finishes; the chain stops at the delay.
        job?.cancel()
        return this
    }
}
