/*
 * Declares Retrofit endpoints relative to the base URL set in ApiClient: paged background and
 * layer categories, unpaged sticker categories, and three get-wallpaper calls. Those three share
 * one path and differ only in query parameters and in the type Gson parses the reply into, so
 * callers pick the method matching the expected JSON.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.Retrofit;

import com.ellevan.babyphoto.editor.babypictures.frame.model.BackgroungMainPojo;
import com.ellevan.babyphoto.editor.babypictures.frame.model.CatMainPojo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("get-category/background")
    Call<CatMainPojo> getBackgroundCategories(
            @Query("page") int page
    );

    @GET("get-category/layer")
    Call<CatMainPojo> getLayerCategories(
            @Query("page") int page
    );

    @GET("get-category/sticker")
    Call<CatMainPojo> getStickerCategories(
    );

    @GET("get-wallpaper")
    Call<CatMainPojo> getCategoryWallpapers(
            @Query("cat_id") int cat_id
     );

    @GET("get-wallpaper")
    Call<BackgroungMainPojo> getBackgroundWallpapers(
            @Query("cat_id") int cat_id
    );

    @GET("get-wallpaper")
    Call<CatMainPojo> getPagedWallpapers(
            @Query("cat_id") int cat_id,
            @Query("page") int page
    );

}
