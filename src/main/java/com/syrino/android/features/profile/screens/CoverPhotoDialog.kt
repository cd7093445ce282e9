/*
 * Builds a small dialog for choosing a profile cover image: a horizontally scrolling row of
 * bundled raw-resource photos above an "Upload photo" text that opens the photo gallery. Picking a
 * bundled photo yields an android.resource URI string, while the gallery path yields whatever
 * photo string the gallery helper returns. On both paths the dialog is dismissed first, and then
 * the chosen string is handed to the caller's callback. showCoverPhotoDialog builds a new dialog
 * and shows it in a single call.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.images.RawResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

import kotlinx.coroutines.launch

/**
 * Lazy, so the list of resource ids is built once, on the first read through cannedBackgrounds.
 */
@JvmField
val coverPhotos: Lazy<List<Int>> = lazy {
    listOf(
        R.raw.cover_photo_1, R.raw.cover_photo_2, R.raw.cover_photo_3, R.raw.cover_photo_4,
        R.raw.cover_photo_5, R.raw.cover_photo_6, R.raw.cover_photo_7, R.raw.cover_photo_8,
        R.raw.cover_photo_9, R.raw.cover_photo_10, R.raw.cover_photo_11, R.raw.cover_photo_12,
        R.raw.cover_photo_13, R.raw.cover_photo_14, R.raw.cover_photo_15, R.raw.cover_photo_16,
    )
}

/** The bundled cover photos (raw resources; the first commit lists these sixteen, ProfileScreenAction kind 16). */
val cannedBackgrounds: List<Int> get() = coverPhotos.value

@Composable
internal fun CoverPhotoItem(rawResourceId: Int, onDismiss: (String) -> Unit) {
 // Each tile is 40% of the screen width, so about two and a half tiles are visible at once; a
 // 360dp screen gives 144dp tiles.
 val widthDp = LocalConfiguration.current.screenWidthDp.dp / 2.5f
 val context = LocalContext.current
 val coroutineScope = rememberCoroutineScope()

 val model = ImageModel(
  RawResourceId(rawResourceId, contentScale = ContentScale.Crop, contentDescription = MNString.EMPTY)
 )
 // Keyed on every captured value, so the click lambda is rebuilt only when one of them changes.
 val onClick: () -> Unit = remember(coroutineScope, context, rawResourceId, onDismiss) {
  {
   // The callback runs in a coroutine from this composition's scope rather than directly inside
   // the click handler.
   coroutineScope.launch {
    // Hands the bundled drawable back as a resource URI
    onDismiss("android.resource://${context.packageName}/$rawResourceId")
   }
  }
 }
 // The height follows from the fixed width through the ULTRA_WIDE ratio, so all tiles share one
 // size.
 val modifier = Modifier
  .clip(RoundedCornerShape(MNTheme.radii.small))
  .width(widthDp)
  .aspectRatio(AspectRatio.ULTRA_WIDE.ratio)
  .clickable(onClick = onClick)

 ImageComponent(
  model = model,
  modifier = modifier,
 )
}

/**
 * The gallery result closes the dialog first, then passes the returned photo string on unchanged.
 */
internal fun loadPhotoFromLibrary(scope: SmallDialogScope, onSelect: (String) -> Unit) {
 ExternalServiceHelper.openPhotoGallery(scope.dialog) { photo ->
  scope.dialog.dismiss()
  onSelect(photo)
 }
}

@OptIn(ExperimentalComposeUiApi::class)
fun createCoverPhotoDialog(onDismiss: (String) -> Unit): SmallDialog =
 SmallDialog(
  modifier = Modifier.semantics { testTagsAsResourceId = true },
  content = {
   val dialogScope = this
   Column {
    // The scroll lets the row hold more tiles than fit across the dialog.
    Row(Modifier.horizontalScroll(rememberScrollState())) {
     cannedBackgrounds.forEach {
      // Wraps the caller's callback so that choosing a bundled photo dismisses the dialog before
      // its URI is reported.
      CoverPhotoItem(it) { uri ->
       dialogScope.dialog.dismiss()
       onDismiss(uri)
      }
     }
    }
    BasicText(
     text = "Upload photo",
     modifier = Modifier.clickable { loadPhotoFromLibrary(dialogScope, onDismiss) }
    )
   }
  }
 )

fun showCoverPhotoDialog(onDismiss: (String) -> Unit) {
 // Each call creates a separate dialog, and no reference to it is kept here.
 createCoverPhotoDialog(onDismiss).show()
}
