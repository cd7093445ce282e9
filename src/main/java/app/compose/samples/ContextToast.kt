package app.compose.samples

import android.content.Context
import android.widget.Toast

/** Shows [text] in a short system toast over this context. */
fun Context.toast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
