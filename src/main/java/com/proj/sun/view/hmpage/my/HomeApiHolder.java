package com.proj.sun.view.hmpage.my;

import com.proj.sun.view.hmpage.my.api.HomePageApi;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HomeApiHolder {
    HomePageApi service;

    public HomeApiHolder() {
        super();
        this.service = new Retrofit.Builder().baseUrl("http://server.example/phoenix/").addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(HomePageApi.class);
    }
}
