package tv.bravarel.app.db.remote.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands each call's response body to HtmlResponseBodyConverter with the base URL, the type and
 * the call's annotations.
 */
public class HtmlConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new HtmlResponseBodyConverter<>(retrofit.baseUrl().toString(), type, annotations);
    }
}
