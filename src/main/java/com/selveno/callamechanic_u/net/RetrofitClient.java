package com.selveno.callamechanic_u.net;

import retrofit.RestAdapter;

public class RetrofitClient {
    // The one setting that points the app at its server (the stub server listens here).
    public static final String BASE_URL = "http://127.0.0.1:8765";

    private static RetrofitClient instance;
    private final RestInterface mRestClient;

    private RetrofitClient() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(BASE_URL).build();
        mRestClient = restAdapter.create(RestInterface.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public RestInterface getmRestClient() {
        return mRestClient;
    }
}
