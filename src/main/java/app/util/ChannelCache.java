/*
 * Stores and reads AppsFlyer conversion data in the SharedPreferences file af_sp: a JSON string
 * under BuyChannelMap and an int flag af_status set to 1 on save. hasCachedStatus checks the flag,
 * loadBuyChannelMap turns the JSON back into a map of buy channel fields, and saveBuyChannelMap
 * writes both keys. All three share one lazily created SharedPreferences handle.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.BuyChannelParams;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences utility class
 * 
 * Handles caching of AppsFlyer conversion data in SharedPreferences
 * Provides methods to save and load buy channel information
 */
public class ChannelCache {
    
    /**
     * Created once; getPrefs then returns it whatever name and mode are passed.
     */
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context, String name, int mode) {
        if (prefs == null) {
            synchronized (ChannelCache.class) {
                prefs = context.getSharedPreferences(name, mode);
            }
        }
        return prefs;
    }

    /**
     * Load buy channel data from SharedPreferences
     * Parses the stored JSON and collects the fields of the resulting params object
     */
    public static Map<String, String> loadBuyChannelMap(Context context) {
        SharedPreferences preferences = getPrefs(context, "af_sp", Context.MODE_PRIVATE);
        // An absent key yields an empty string, which leads to the null return below.
        String jsonString = preferences.getString("BuyChannelMap", "");

        if (jsonString != null && !jsonString.isEmpty()) {
            AppLogger.debug("SharePreferencesProxy",
                    "Cache getCacheHashMapData--------json---->" + jsonString);

            Gson gson = new Gson();
            JsonObject jsonObject = new JsonParser().parse(jsonString).getAsJsonObject();
            // Gson fills only the fields declared on BuyChannelParams, so other stored keys are
            // dropped and absent ones stay null.
            BuyChannelParams channelParams = gson.fromJson(jsonObject, BuyChannelParams.class);
            Map<String, String> buyChannelMap = new HashMap<>();
            // getDeclaredFields lists this class's own fields, not inherited ones; each field name
            // becomes a map key with its String value, for example adset mapped to the stored
            // adset.
            Field[] fields = channelParams.getClass().getDeclaredFields();
            
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    buyChannelMap.put(field.getName(), (String) field.get(channelParams));
                    AppLogger.debug("SharePreferencesProxy",
                            "Cache getCacheHashMapData----->field.getName()------->" + field.getName() +
                            "--------field.get(buyChannelParams)----->" + field.get(channelParams));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return buyChannelMap;
        }
        return null;
    }

    /**
     * Save buy channel data to SharedPreferences
     * Converts Map to JSON string
     */
    public static boolean saveBuyChannelMap(Map<String, String> conversionData, Context context) {
        SharedPreferences preferences = getPrefs(context, "af_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // False only when JSON conversion or putting the values throws; the write itself is not
        // checked.
        boolean result = true;
        
        try {
            Gson gson = new Gson();
            String json = gson.toJson(conversionData);
            AppLogger.debug("SharePreferencesProxy",
                    "Cache putHashMapData--------json---->" + json);
            editor.putString("BuyChannelMap", json);
            // This flag makes hasCachedStatus return true on later calls.
            editor.putInt("af_status", 1);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        
        editor.apply();
        editor.commit();
        return result;
    }

    /**
     * Check if data is cached
     */
    public static boolean hasCachedStatus(Context context) {
        SharedPreferences preferences = getPrefs(context, "af_sp", Context.MODE_PRIVATE);
        int status = preferences.getInt("af_status", 0);
        AppLogger.debug("SharePreferencesProxy",
                "Cache isGetCache--------str_af_status------->" + status);
        // Any value other than 1, including the default 0 when nothing was saved, means no cache.
        return status == 1;
    }
}
