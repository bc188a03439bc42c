/*
 * Builds one Retrofit client that decodes JSON responses with Gson and returns RxJava observables,
 * and exposes the generated HomePageApi implementation through the service field.
 */
package com.proj.sun.view.hmpage.my;

import com.proj.sun.view.hmpage.my.api.HomePageApi;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HomeApiHolder {
    /**
     * Created once in the constructor, so every call through it shares the same base URL and
     * converters.
     */
    HomePageApi service;

    public HomeApiHolder() {
        super();
        // The system property homepage.server points runs and tests at a stand-in server.
        this.service = new Retrofit.Builder().baseUrl(System.getProperty("homepage.server", "http://server.example/phoenix/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(HomePageApi.class);
    }
}
