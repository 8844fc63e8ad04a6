package com.lanbevo.citypizza.CityPizza.Core;

import android.content.Context;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpManager {
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private static final int CACHE_SIZE = 5 * 1024 * 1024; // Dimensione massima della cache (5 MB)

    /**
     * Each call builds a new client and a new Cache over the same directory.
     */
    public static OkHttpClient getClient(Context context) {
        // Crea una cache per OkHttpClient
        Cache cache = new Cache(context.getCacheDir(), CACHE_SIZE);

        return new OkHttpClient.Builder()
                .cache(cache) // Abilita la cache
                .build();
    }


}
