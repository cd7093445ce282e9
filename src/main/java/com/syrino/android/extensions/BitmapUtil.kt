/*
 * Bitmap helpers that check a bitmap is non-null and not recycled, shrink it to fit a bounding
 * box, and apply an EXIF orientation through a Matrix. Both scale and rotate return null for an
 * unusable bitmap. By default they recycle the source once a new bitmap is made, so callers must
 * switch to the returned one. JvmOverloads and the file JvmName let Java call them as BitmapUtil
 * with default arguments.
 */
@file:JvmName("BitmapUtil")

package com.syrino.android.extensions

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import com.syrino.android.app.managers.Config
import kotlin.math.min
import timber.log.Timber

//region Safety
fun Bitmap?.isSafeToUse(): Boolean = this.isNotNull && !this!!.isRecycled
//endregion

//region Scaling, Rotating, etc
@JvmOverloads
fun Bitmap?.scale(
  maxWidth: Int = Config.screenWidthDeprecated,
  maxHeight: Int = Config.screenHeightDeprecated,
  recycleOriginal: Boolean = true
): Bitmap? {
  if (!isSafeToUse()) return null

  val image = this as Bitmap

  // Already within bounds: the same instance is returned and is not recycled.
  if (image.width <= maxWidth && image.height <= maxHeight)
    return image

  // Fit within both bounds while keeping the aspect ratio
  val scalingFactor = min(
    maxWidth.toFloat() / image.width,
    maxHeight.toFloat() / image.height
  )
  // Example: 4000x3000 into 1080x1920 gives factors 0.27 and 0.64; the smaller wins, so the result
  // is 1080x810, built without filtering.
  val scaledBitmap = Bitmap.createScaledBitmap(
    image,
    (image.width * scalingFactor).toInt(),
    (image.height * scalingFactor).toInt(),
    false
  )

  if (recycleOriginal)
    image.recycle()

  return scaledBitmap
}

@JvmOverloads
fun Bitmap?.rotate(
  orientation: Int = ExifInterface.ORIENTATION_ROTATE_90,
  recycleOriginal: Boolean =  true
): Bitmap? {
  if (!isSafeToUse()) return null

  val matrix = Matrix()

  // ORIENTATION_NORMAL and unknown values return the receiver itself and never recycle it; the
  // default argument rotates by 90 degrees.
  when (orientation) {
    ExifInterface.ORIENTATION_NORMAL ->
      return this
    ExifInterface.ORIENTATION_FLIP_HORIZONTAL ->
      matrix.setScale(-1F, 1F)
    ExifInterface.ORIENTATION_ROTATE_180 ->
      matrix.setRotate(180F)
    // A vertical flip is built as a 180-degree rotation followed by a horizontal mirror; the
    // transpose and transverse cases likewise pair a 90-degree turn with a mirror.
    ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
      matrix.setRotate(180F)
      matrix.postScale(-1F, 1F)
    }
    ExifInterface.ORIENTATION_TRANSPOSE -> {
      matrix.setRotate(90F)
      matrix.postScale(-1F, 1F)
    }
    ExifInterface.ORIENTATION_ROTATE_90 ->
      matrix.setRotate(90F)
    ExifInterface.ORIENTATION_TRANSVERSE -> {
      matrix.setRotate(-90F)
      matrix.postScale(-1F, 1F)
    }
    ExifInterface.ORIENTATION_ROTATE_270 ->
      matrix.setRotate(-90F)
    else -> {
      Timber.w("Unknown orientation provided: $orientation")
      return this
    }
  }

  val bitmap = this!!
  // Applies the matrix to the whole source with filtering on; the output size follows the
  // rotation, so 90-degree cases swap width and height.
  val rotatedBitmap =  Bitmap.createBitmap(
    bitmap,
    0, 0,
    bitmap.width, bitmap.height,
    matrix, true
  )

  if (recycleOriginal)
    bitmap.recycle()

  return rotatedBitmap
}
//endregion
