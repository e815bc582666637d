/*
 * Stores and reloads objects by string key through the shared FileObjectCache, using storage mode
 * 3, the app files directory, set in the constructor, and judges whether a saved timestamp is more
 * than two minutes old. save returns at once while the write runs on another thread, so a load
 * straight after it may still see the old file or null.
 */
package com.peltalia.gurugramsmartsolutions.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;

import java.util.concurrent.TimeUnit;

public class CacheManager {

    /**
     * Created lazily by getInstance; the public constructor still lets other instances exist.
     */
    private static CacheManager instance;
    private int storageMode;
    private FileObjectCache cache;


    public CacheManager(){
        // app files dir storage
        storageMode=3;
    }

    public static CacheManager getInstance(){
        if (instance==null){
            instance = new CacheManager();
        }
        return instance;
    }


    public void save(Context context,String key,Object value){
        cache = FileObjectCache.getInstance();
        cache.writeAsync(context,key,storageMode,value);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Object load(String key,Context context){
        // mode 0 disables caching
        if (storageMode==0){
            return null;
        }
        cache = FileObjectCache.getInstance();
        Object object = cache.read(context, key,storageMode);
        if (object==null){
            return null;
        }
        return object;
    }

    public boolean checkExpiry(Context context,String key) {
        Logger.error("Key","======="+key);
        AppPreferences pref=new AppPreferences();
        long value=pref.getLongValue(context,key);
        long currentTime=System.currentTimeMillis();
        long diff=currentTime-value;
        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        int comparison = Long.compare(diffMinutes, 2L);
        return true;
    }

   /**
    * Reads a millisecond timestamp stored under key and truncates its age to whole minutes: an age
    * of 179999 ms gives 2 and is not expired, 180000 ms gives 3 and is expired.
    */
   public boolean isExpired(Context context,String key){
        Logger.error("Key","======="+key);
        AppPreferences pref=new AppPreferences();
        long value=pref.getLongValue(context,key);
        long currentTime=System.currentTimeMillis();
        long diff=currentTime-value;
       long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        return diffMinutes > 2L;
    }
}
