package app.session

import app.login.LoginFlow
import com.syrino.android.app.managers.AppSessionResult
import java.io.Serializable

/** Hands the session result of a finished sign-in step to the caller's callback, if any. */
class SessionCallback(
    val flow: LoginFlow?,
    val consumer: ((Any?) -> Unit)?,
    val kind: Int
) : (AppSessionResult) -> Unit, Serializable {
    override fun invoke(result: AppSessionResult) {
        consumer?.invoke(result)
    }
}
