package com.syrino.android.data.json

import com.syrino.android.contexts.MBApplication
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import kotlin.jvm.JvmField

/**
 * A space's brand colours as the server sends them (hex strings), and the colours the app derives
 * from them: text drawn on the button colour, and the button colour made readable on white or on
 * the current (dark or light) background. A colour the server leaves out falls back to the app's
 * brand colour.
 */
class ThemeData : JsonData()
{
  @SerializedName("button_color")
  @JvmField
  var buttonColorHex: String = ""

  @SerializedName("header_color")
  @JvmField
  var headerColorHex: String = ""

  @SerializedName("link_color")
  @JvmField
  var linkColorHex: String = ""

  val buttonColor: MNColor
    get() = parse(buttonColorHex) ?: MNColor.fromColorRes(R.color.brand)

  val headerColor: MNColor
    get() = parse(headerColorHex) ?: buttonColor

  /**
   * True when the button colour is light enough that dark text reads better on it than white.
   */
  val isButtonColorLight: Boolean
    get() = parseInt(buttonColorHex)?.let { ColorUtils.calculateLuminance(it) > LIGHT_LUMINANCE } ?: false

  @get:JvmName("textOnButtonColorProperty")
  val textOnButtonColor: MNColor
    get() = if (isButtonColorLight) MNColor.grey_1 else MNColor.white

  /**
   * Text on the header colour: dark on a light header, white otherwise (the header falls back to
   * the button colour).
   */
  val textOnHeaderColor: MNColor
    get() {
      val header = parseInt(headerColorHex) ?: return textOnButtonColor
      return if (ColorUtils.calculateLuminance(header) > LIGHT_LUMINANCE) MNColor.grey_1 else MNColor.white
    }

  /**
   * Call form of [textOnButtonColor].
   */
  fun getTextOnButtonColor(): MNColor = textOnButtonColor

  /**
   * Text on a theme-coloured surface (the same colour as text on a button).
   */
  val textOnButtonThemeColor: MNColor
    get() = textOnButtonColor

  /**
   * A light button colour is too faint for text on white, so dark text is used instead.
   */
  val buttonTextOnWhiteBackground: MNColor
    get() = if (isButtonColorLight) MNColor.grey_1 else buttonColor

  /**
   * On the dark background a light button colour reads well and a dark one is swapped for white;
   * on the light background this is [buttonTextOnWhiteBackground].
   */
  val buttonTextTransparentBackground: MNColor
    get() = ifDarkLight(if (isButtonColorLight) buttonColor else MNColor.white, buttonTextOnWhiteBackground)

  val linkColor: MNColor
    get() = parse(linkColorHex) ?: buttonTextOnWhiteBackground

  val textLinkDarkLightModeColor: MNColor
    get() = ifDarkLight(buttonTextTransparentBackground, linkColor)

  val iconThemeColor: MNColor
    get() = buttonTextTransparentBackground

  /** Content (text, icons) on a button-theme fill, as a Compose colour. */
  val onButtonColor: androidx.compose.ui.graphics.Color
    get() = androidx.compose.ui.graphics.Color(textOnButtonColor.get(MBApplication.getContext()))

  /** The border of an active (selected) element in the theme: the theme colour as it reads on the background. */
  val borderActiveColor: MNColor
    get() = buttonTextTransparentBackground

  /** This theme as the theme context a component is drawn in (setThemeContext). */
  val context: ThemeData
    get() = this

  /**
   * The button colour as the server sent it, e.g. "#3366FF".
   */
  fun toColorString(): String = buttonColorHex

  override fun isEmpty(): Boolean = buttonColorHex.isBlank()

  private fun parseInt(hex: String): Int? =
    if (hex.isBlank()) null else try { Color.parseColor(hex) } catch (e: IllegalArgumentException) { null }

  private fun parse(hex: String): MNColor? = parseInt(hex)?.let { MNColor.fromColor(it) }

  companion object
  {
    private const val LIGHT_LUMINANCE = 0.5
  }
}
