/*
 * Retrofit declaration of a GET to player_api.php sending username and password as query
 * parameters.
 */
package com.torvotra.netplay.utils;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface XtreamAuthService {
    @GET("player_api.php")
    Call<String> authenticate(@Query("username") String username, @Query("password") String password);
}
