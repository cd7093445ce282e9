/*
 * Formats money amounts held in minor units, and turns the app's configured language tag into
 * language checks and a Locale. The tag comes from a string resource, so those results follow that
 * resource rather than the phone setting. getPhoneLocaleTag reads the phone setting separately.
 */
package com.syrino.android.models.utils

import android.content.Context
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.resolveString
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.floor
import kotlin.math.log10

object LocaleUtil
{
    const val DEFAULT_SUBUNIT = 100

    // ----- Public Methods -------------------------------------------------------------------- //

    fun formatCurrency(
        iso4127Code: String,
        amount: Int,
        includeSymbol: Boolean,
        includeCurrency: Boolean,
        subUnit: Int = DEFAULT_SUBUNIT
    ): MNString
    {
        var currency: Currency
        try
        {
            currency = Currency.getInstance(iso4127Code)
        } catch (e: Exception)
        {
            // Any lookup failure falls back to the currency of the effective locale.
            currency = Currency.getInstance(effectiveLocale)
        }

        val formatter: NumberFormat = if (includeSymbol) NumberFormat.getCurrencyInstance(Locale.getDefault()) else
            NumberFormat.getInstance(Locale.getDefault());
        // Fraction digits follow the subunit: 100 gives 2, 1000 gives 3 and 1 gives 0. With
        // subUnit 100, an amount of 1234 is formatted from 12.34.
        formatter.setMinimumFractionDigits(floor(log10(subUnit.toDouble())).toInt())
        formatter.setMaximumFractionDigits(floor(log10(subUnit.toDouble())).toInt())
        formatter.setCurrency(currency)
        val amount = formatter.format(amount.toDouble() / subUnit)

        // With includeCurrency, the formatted number and the uppercased code go into the
        // amount_currency resource. Otherwise the number is returned alone.
        return if (includeCurrency) MNString.fromStringRes(R.string.amount_currency, amount, iso4127Code.uppercase(Locale.getDefault())) else MNString.fromString(amount)
    }

    fun getCurrencySymbol(iso4127Code: String?): String?
    {
        // An unknown code leaves this empty string as the result. getSymbol uses the default
        // locale.
        var currencySymbol: String? = ""
        try
        {
            currencySymbol = Currency.getInstance(iso4127Code).getSymbol()
        }
        catch (e: IllegalArgumentException)
        {
            //ignore
        }
        return currencySymbol
    }

    @Deprecated("Use the version that requires a Context instead!")
    val effectiveLanguageTag: String
        get() = getEffectiveLanguageTag(TechDebt.context)

    @Deprecated("Use the version that requires a Context instead!")
    val effectiveLocale: Locale
        get() = getEffectiveLocale(TechDebt.context)

    fun getPhoneLocaleTag(): String
    {
        // Locale.toString gives the underscore form, such as en_US, not a hyphenated tag.
        return MBApplication.getMainActivity().resources.configuration.locales[0].toString()
    }

    fun isDefaultLanguageSelected(context: Context) = "en-US".equals(getEffectiveLanguageTag(context),
        ignoreCase = true)

    fun isEnglish(context: Context) = getEffectiveLanguageTag(context).startsWith("en",
        ignoreCase = true)

    fun getEffectiveLanguageTag(context: Context) = context.resolveString(R.string.config_language_tag)

    fun getEffectiveLocale(context: Context): Locale
    {
        val languageTag = getEffectiveLanguageTag(context)
        var result = Locale(languageTag)

        if (languageTag.contains("-"))
        {
            // Trailing empty parts are dropped, so "en-" gives Locale("en") and "pt-BR" gives
            // Locale("pt", "BR"). A third part becomes the variant, and any further parts are
            // ignored.
            val parts = languageTag.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            if (parts.size > 2)
            {
                result = Locale(parts[0], parts[1], parts[2])
            }
            else if (parts.size > 1)
            {
                result = Locale(parts[0], parts[1])
            }
            else if (parts.size == 1)
            {
                result = Locale(parts[0])
            }
        }

        return result
    }
}
