package com.lanbevo.citypizza.CityPizza.Core;

import android.content.Context;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpManager {
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private static final int CACHE_SIZE = 5 * 1024 * 1024; // Dimensione massima della cache (5 MB)

    private static OkHttpClient client;

    /**
     * The client and its Cache are built once and shared by every call.
     */
    public static synchronized OkHttpClient getClient(Context context) {
        if (client == null) {
            // Crea una cache per OkHttpClient
            Cache cache = new Cache(context.getCacheDir(), CACHE_SIZE);

            client = new OkHttpClient.Builder()
                    .cache(cache) // Abilita la cache
                    .build();
        }
        return client;
    }


}
