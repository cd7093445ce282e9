/*
 * Two function objects that each take one untyped argument. The first turns a CommandError into an
 * error user state that carries a PopulateUserAction with the same model, refresh flag and target.
 * The second fills a search result's post image, either from a URL or with a placeholder drawable.
 */
package app.profile

import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.R
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.search.components.SearchResultSimplePostComponent

class ProfileEditLambda(
    private val model: ProfileEditFragmentModel,
    private val refresh: Boolean,
    private val target: ProfileEditScrollTarget?
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        // The target is forced non-null while the state is built, so a null target throws and the
        // user state is left as it was.
        model.userState = UserState.Error(
            o as CommandError, PopulateUserAction(model, refresh, target!!)
        )
    }
}

class ProfileEditLambda2(
    private val isVideo: Boolean,
    private val data: PostData,
    private val component: SearchResultSimplePostComponent,

    ) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val view = o as ShapeableImageView
        val binding = component.binding
        if (isVideo) {
            // A blank mainImageUrl, including one made only of spaces, falls back to the embedded
            // link's image URL.
            val imageUrl =
                data.mainImageUrl.takeIf { it.isNotBlank() } ?: data.embeddedLink.imageUrl
            binding.postImage.load(imageUrl)
        } else {
            // Posts that are not video get a fixed drawable with the theme's button color set
            // behind it.
            binding.postImage.setImageResource(R.drawable.ic_postcard_private_transparent_336dp)
            binding.postImage.setBackgroundColor(component.themeContext.buttonColor)
        }

    }
}
