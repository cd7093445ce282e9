/*
 * Generates, during KSP processing, one enum named SensitiveFields in com.syrino.android that
 * lists the JSON names of properties marked with Sensitive. process() collects the annotated
 * properties and reads each one's SerializedName annotation. It adds one constant per name and one
 * per alternate, then writes the enum with every contributing source file recorded as a
 * dependency. Each constant's name is the uppercased JSON name, and its value property holds the
 * name unchanged.
 */
package com.syrino.android

import com.google.devtools.ksp.processing.Dependencies
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.processing.SymbolProcessorEnvironment
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSFile
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.google.devtools.ksp.containingFile
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.ksp.writeTo

/**
 * Created with the processor environment, whose code generator receives the generated file.
 */
class SensitiveFieldsProcessor(
    private val environment: SymbolProcessorEnvironment
) : SymbolProcessor {

    companion object {
        private const val PACKAGE_NAME = "com.syrino.android"
        private const val ENUM_NAME = "SensitiveFields"
    }

    override fun process(resolver: Resolver): List<KSAnnotated> {
        // Symbols are looked up by the annotation's fully qualified name. The !! fails only if
        // Sensitive has no qualified name.
        val sensitiveAnnotationName = Sensitive::class.qualifiedName!!

        val symbolsWithSensitiveAnnotation = resolver
            .getSymbolsWithAnnotation(sensitiveAnnotationName)
        // When no symbol is annotated, nothing is written, so SensitiveFields exists only when at
        // least one symbol carries the annotation.
        if (symbolsWithSensitiveAnnotation.none()) return emptyList()

        val fileBuilder = FileSpec.builder(PACKAGE_NAME, ENUM_NAME)
        val enumBuilder = TypeSpec.enumBuilder(ENUM_NAME)
            .primaryConstructor(
                FunSpec.constructorBuilder()
                    .addParameter("value", String::class)
                    .build()
            )

        // Annotated classes, functions and other symbols that are not properties are dropped
        // without any error.
        val validSymbols = symbolsWithSensitiveAnnotation
            .filter { it is KSPropertyDeclaration }

        val files = mutableSetOf<KSFile>()
        validSymbols.forEach { symbol ->
            val serializedNameAnnotation = symbol.annotations.find {
                it.shortName.getShortName() == "SerializedName"
            }
            // A property marked Sensitive but lacking SerializedName adds no constant, and its
            // file is not recorded as a source.
            if (serializedNameAnnotation == null) return@forEach

            // Any argument count other than two aborts processing. The message lists the argument
            // names found.
            if (serializedNameAnnotation.arguments.size != 2) {
                throw IllegalArgumentException(
                    "SerializedName annotation must have exactly two " +
                    "arguments, but found ${serializedNameAnnotation.arguments.size}" +
                    ": ${serializedNameAnnotation.arguments.joinToString { it.name!!.asString() }}"
                )
            }

            val serializedName = serializedNameAnnotation.arguments.first().value as String
            // For SerializedName("user_email", alternate = ["email"]), this adds
            // USER_EMAIL("user_email") here and EMAIL("email") below.
            val primaryName = serializedName.uppercase()
            enumBuilder.addEnumConstant(
                name = primaryName,
                TypeSpec.anonymousClassBuilder()
                    .addSuperclassConstructorParameter("%S", serializedName)
                    .build()
            )

            // The second argument is read as the list of alternates. A value that is not a List
            // yields null and adds no extra constants.
            val alternate = serializedNameAnnotation.arguments[1].value as? List<*>
            alternate?.forEach { alternateName ->
                alternateName as String
                val uppercaseAlternateName = alternateName.uppercase()
                enumBuilder.addEnumConstant(
                    name = uppercaseAlternateName,
                    TypeSpec.anonymousClassBuilder()
                        .addSuperclassConstructorParameter(
                            "%S", alternateName
                        )
                        .build()
                )
            }

            // Recording the file only after its constants are added limits the dependency set to
            // files that contributed a constant. A symbol with no containing file fails
            // processing.
            files.add(
                symbol.containingFile
                    ?: throw IllegalStateException(
                        "Containing file not found for annotated symbol: $symbol"
                    )
            )
        }

        // Initializing the property from the constructor parameter of the same name lets
        // KotlinPoet emit it as a val in the primary constructor.
        val propertySpec = PropertySpec.builder("value", String::class)
            .initializer("value")
            .build()
        enumBuilder.addProperty(propertySpec)

        // Aggregating output with these sources makes the enum depend on all of them together, so
        // KSP regenerates it when any of those files changes.
        fileBuilder.addType(enumBuilder.build()).build().writeTo(
            environment.codeGenerator,
            Dependencies(
                aggregating = true,
                sources = *files.toTypedArray()
            )
        )

        // Non-property symbols never become properties, so none are deferred to a later round.
        return emptyList()
    }
}
