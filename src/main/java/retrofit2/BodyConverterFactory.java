/*
 * Supplies Retrofit with converters for raw OkHttp body types and declines every other type by
 * returning null, so Retrofit moves on to later factories.
 */
package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Streaming;

import utils.BodyConverters;
import utils.TypeUtils;

public final class BodyConverterFactory extends Converter.Factory
{
    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit)
    {
        // A ResponseBody return type is streamed when the method carries @Streaming and fully
        // buffered otherwise.
        if (type == ResponseBody.class)
            return TypeUtils.isAnnotationPresent(annotationArr, Streaming.class) ? BodyConverters.streamingResponse : BodyConverters.bufferingResponse;
        if (type == Void.class)
            return BodyConverters.voidResponse;
        // Checked after the exact ResponseBody and Void matches; a type that matches none of them
        // returns null.
        if (TypeUtils.isUnitType(type))
            return BodyConverters.unitResponse;
        return null;
    }

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, Retrofit retrofit)
    {
        // The raw class is compared, so RequestBody, any subclass of it and parameterized forms
        // all match.
        if (RequestBody.class.isAssignableFrom(TypeUtils.getRawType(type))) {
            return BodyConverters.requestBody;
        }
        return null;
    }
}
