/*
 * Plugs EncryptResponseConverter into Retrofit for every response type, sharing one Gson. Request
 * bodies are left to Retrofit's built-in handling, which covers the RequestBody parameters used by
 * the service interface.
 */
package com.lanvalor.busineeslib.network;

import netlib.http.convert.GsonHelper;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.ResponseBody;

public class EncryptConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static EncryptConverterFactory create() {
        return create(new Gson());
    }


    public static EncryptConverterFactory create(Gson gson) {
        return new EncryptConverterFactory(gson);
    }

    private EncryptConverterFactory(Gson gson) {
        // A null Gson is rejected here rather than failing later during conversion.
        if (gson == null) throw new NullPointerException(GsonHelper.class.getSimpleName()+":gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new EncryptResponseConverter<>(gson, type);
    }

}
