/*
 * A Retrofit interface for the home page endpoints, each returning an RxJava Observable. The two
 * first-page variants take an int id in the path; the second-page call returns suggested cells for
 * an ids string placed in the path.
 */
package com.proj.sun.view.hmpage.my.api;

import com.proj.sun.view.hmpage.my.addhomecell.SuggestedCell;
import com.proj.sun.view.hmpage.my.homelinkview.LinkPageData;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface HomePageApi {
    @GET("mobile/getFirstTypeUrlsWithBase64Images/{id}")
    Observable<LinkPageData> getFirstHpDataEx(@Path("id") int id);
    
    @GET("mobile/getFirstTypeUrls/{id}")
    Observable<LinkPageData> getFirstHpData(@Path("id") int id);
    
    @GET("mobile/getSecondTypeUrls/{ids}")
    Observable<List<SuggestedCell>> getSecondHpData(@Path("ids") String ids);
}
