package com.syrino.android

/**
 * Marks a serialized property whose value must never appear in logs. SensitiveFieldsProcessor
 * collects the serialized names of the marked properties into [SensitiveFields].
 */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
annotation class Sensitive
