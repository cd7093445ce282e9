/*
 * Updates the fragment's badge model from a notify-all result chosen by index: 0 treats the data
 * as NotifyAllData and stores its count, and any other index treats it as a CommandError and marks
 * the count invalid. Both paths then call markDirty followed by markIdle on the same model.
 */
package dialogs

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog

import java.io.Serializable

class NotifyAllResultConsumer(private val fragment : NotifyAllDialog.NotifyAllFragment, private val actionIndex : Int) : MNConsumer<Any?>, Serializable {
        override fun acceptThrows(data : Any?) {
            when (actionIndex) {
    0 ->     {
                kotlin.run {
                  // A null or differently typed value makes this cast throw before the model is
                  // touched.
                  val data = data as NotifyAllData
          
                  val model = fragment.badge.model
          
                  model.setCount(data.count)
                  model.markDirty()
          
                  model.markIdle()
                }
              }
    else ->  {
                (data as CommandError).apply {
                  fragment.badge.model.run {
                    setInvalidCount()
          
                    markDirty()
                    markIdle()
                  }
                }
              }
    }
        }
      }
