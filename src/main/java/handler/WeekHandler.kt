package handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Main-thread handler that holds its owner weakly; messages arriving after the owner is gone are
 * dropped.
 */
abstract class WeekHandler(private val reference: WeakReference<*>) : Handler(Looper.getMainLooper()) {
    abstract fun doMessage(msg: Message)

    override fun handleMessage(msg: Message) {
        if (reference.get() != null) {
            doMessage(msg)
        }
    }
}
