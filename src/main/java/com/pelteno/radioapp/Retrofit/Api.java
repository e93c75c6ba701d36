/*
 * Builds a Retrofit client for BASE_URL with a Gson converter and declares the three GET endpoints
 * the screens call.
 */
package com.pelteno.radioapp.Retrofit;

import com.pelteno.radioapp.MVP.AllChannel;
import com.pelteno.radioapp.MVP.Category;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class Api {

    /**
     * The radio server; by default the stub server of stubs/ on this machine.
     */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * A new client is built on every call, so a change to BASE_URL, such as the tests make, takes
     * effect on the next request.
     */
    public static ApiInterface getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

    public interface ApiInterface {
        @GET("categories")
        Call<List<Category>> getCategoryList();

        @GET("stations")
        Call<AllChannel> getAllChannels();

        /**
         * The stations whose cat_id is id.
         */
        @GET("categoryChannels")
        Call<AllChannel> getCategoryChannel(@Query("cat_id") String id);
    }
}
