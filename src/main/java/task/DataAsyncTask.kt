package task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs doInBackground on the given executor and hands its result to onPostExecute on the main
 * thread.
 */
abstract class DataAsyncTask<Params, Progress, Result> {
    abstract fun doInBackground(vararg params: Params?): Result

    open fun onPostExecute(result: Result?) {
    }

    fun executeOnExecutor(executor: Executor, vararg params: Params?) {
        executor.execute {
            val result = doInBackground(*params)
            Handler(Looper.getMainLooper()).post { onPostExecute(result) }
        }
    }

    companion object {
        private val threadPool: Executor = Executors.newCachedThreadPool()

        fun getThreadPoolExecutor(): Executor = threadPool
    }
}
