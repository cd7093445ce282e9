package runnables

import com.syrino.android.models.utils.ToastUtil

/**
 * Work posted to the UI thread; [kind] picks it. Kind 18: a failure (a Throwable) is shown to the
 * user as an error toast (MultiCallbackConsumer 16, which logs it first).
 */
class MultiCaseRunnable(private val value: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            18 -> ToastUtil.showError(value as Throwable)
            else -> throw IllegalArgumentException("Unknown runnable kind $kind")
        }
    }
}
