/*
 * Retrofit converter factory that wraps whichever converter would otherwise handle a response and
 * returns null for a body whose content length is zero. Because it asks Retrofit for the next
 * converter after itself, it must be added ahead of the real one, such as Gson.
 */
package zenlevel.application.helpers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

class NullClass extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return responseBody(type, annotations, retrofit);
    }

    public Converter<ResponseBody, ?> responseBody(final Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate
                = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                if (value.contentLength() == 0) {
                    return null;
                }
                return delegate.convert(value);
            }
        };
    }
}
