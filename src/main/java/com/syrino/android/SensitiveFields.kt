package com.syrino.android

/**
 * JSON field names whose values the HTTP logger redacts (MNHttpLoggingInterceptor). This is the
 * enum SensitiveFieldsProcessor generates from the properties marked [Sensitive]; the build here
 * runs no symbol processor, so it is written out: one constant per sensitive serialized name, the
 * constant named by the upper-cased name.
 */
enum class SensitiveFields(val value: String)
{
    PASSWORD("password"),
    SECRET("secret"),
    TOKEN("token"),
    USER_TOKEN("user_token"),
}
