/*
 * Stores server responses as strings in the private "SYFCACHE" preferences file, under keys built
 * from an argument array, and reads them back. getIfCache only looks at the stored data when the
 * string resource cache is not "0" and CityGram reports the KIOSKCACHE module as on.
 * saveLastCacheTS writes a timestamp to a separate "cachets" file and then wipes every cached
 * response, so recording a new timestamp invalidates the whole cache. An empty string means "no
 * cached value" in every method here.
 */
package com.lanbevo.citypizza.CityPizza.Core.Cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.Map;

public class SYFCache {
    public static void saveCache(String args[],String response) {
        // The key is "SYFCACHE_" plus "_" and each argument in order, e.g. {"menu","3"} gives
        // "SYFCACHE__menu_3"; checkCache builds the key the same way, so the same array in the
        // same order is needed to find the entry again.
        String ID = "SYFCACHE_";
        for (int i = 0; i < args.length; i++) {
            ID+="_"+args[i];
        }
        SharedPreferences.Editor editor = Utility.mem().ma.getSharedPreferences("SYFCACHE", Context.MODE_PRIVATE).edit();
        editor.putString(ID,response);
        // commit writes synchronously, so the response is stored before the method returns.
        editor.commit();
        Log.i("GINGU","SALVATO IN CACHE:"+response);
    }

    public static String getIfCache(String args[]) {
        String resp = "";
        // Both gates must pass; if either fails, "" comes back, the same as a miss, so callers
        // cannot tell "cache disabled" from "nothing stored".
        if (!Utility.mem().ma.getResources().getString(R.string.cache).equals("0")) {

            if (CityGram.getModulo("KIOSKCACHE")) {
                resp = SYFCache.checkCache(args);
                if (!resp.equals("")) {
                    Log.i("GINGU", "CACHE TROVATA! --> "+args[0]);
                }
            }
        }
        return resp;
    }

    public static String checkCache(String args[]) {
        String ID = "SYFCACHE_";
        for (int i = 0; i < args.length; i++) {
            ID+="_"+args[i];
        }
        SharedPreferences sharedPref = Utility.mem().ma.getSharedPreferences("SYFCACHE", Context.MODE_PRIVATE);
        // Returns "" when no entry exists for this key.
        String resp = sharedPref.getString(ID,"");
        return resp;
    }

    public static void removeAllCaches() {
        SharedPreferences settingsSharedPreferences = Utility.mem().ma.getSharedPreferences("SYFCACHE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settingsSharedPreferences.edit();
        // getAll snapshots every key in the file; the removals are queued on one editor and
        // written together by apply, which does not block the caller.
        Map<String, ?> map = settingsSharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = entry.getKey();
            Log.i("GINGU","CHIAVE:"+key);
            editor.remove(key);
        }
        editor.apply();
    }

    public static void saveLastCacheTS(String ts) {
        SharedPreferences.Editor editor = Utility.mem().ma.getSharedPreferences("cachets", Context.MODE_PRIVATE).edit();
        editor.putString("ts",ts);
        editor.commit();
        // The timestamp is committed first and only then are the cached responses cleared.
        SYFCache.removeAllCaches();
    }

    public static String readLastCacheTS() {
        SharedPreferences sharedPref = Utility.mem().ma.getSharedPreferences("cachets", Context.MODE_PRIVATE);
        // Returns "" if no timestamp was ever saved.
        String ts = sharedPref.getString("ts", "");
        return ts;
    }
}
