/*
 * Serializes objects to private files named after the decimal hashCode of their key and reads them
 * back, from either the app files directory or a private "cachefiles" directory. writeAsync picks
 * the writer by storage mode on a new thread, and read picks the reader on the calling thread,
 * turning any failure into null. The object graph must be Serializable, otherwise writeObject
 * throws and the error is only logged. Keys with equal hashCodes share one file.
 */
package com.peltalia.gurugramsmartsolutions.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.peltalia.mycity.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileObjectCache {

    /**
     * Lazily created by getInstance; the private constructor leaves that as the only way in.
     */
    private static FileObjectCache instance;


    private FileObjectCache(){


    }

    public static FileObjectCache getInstance(){
        if (instance==null){
            instance= new FileObjectCache();
        }
        return instance;
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void writeInternal(Context context,String key,Object object){
        // Example: key "a" has hashCode 97, so the file is named "97"; a negative hashCode gives a
        // name starting with a minus sign.
        String fileName = String.valueOf(key.hashCode());
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream os = null;
            try {
                os = new ObjectOutputStream(fos);
                os.writeObject(object);
                os.flush();

            } finally {
                if (os != null) os.close();
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void writeCache(Context context,String key,Object object){
        File path = context.getDir("cachefiles", Context.MODE_PRIVATE);
        if (!path.exists()) {
            boolean mkdir = path.mkdir();
            Logger.info("filecreated", mkdir + "");
        }
        String fileName = String.valueOf(key.hashCode());
        File myFile = new File(path, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myFile.getAbsolutePath());
            ObjectOutputStream os = null;
            try {
                os = new ObjectOutputStream(fos);
                os.writeObject(object);
                os.flush();
            } finally {
                if (os != null) os.close();
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private Object readInternal(Context context,String key) throws Exception{
        String fileName = String.valueOf(key.hashCode());
        boolean fileExists = context.getFileStreamPath(fileName).exists();
        if (fileExists) {
                FileInputStream fis = null;
                try {
                    fis = context.openFileInput(fileName);
                    ObjectInputStream is = null;
                    try {
                        is = new ObjectInputStream(fis);
                        return is.readObject();
                    } finally {
                        if (is != null) is.close();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                    throw e;
                } finally {
                    try {
                        if (fis != null) fis.close();
                    } catch (Exception e) {
                        Logger.logException(e);
                        throw e;
                    }
                }

        }
    return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private Object readCache(Context context, String key) throws Exception {
        File path = context.getDir("cachefiles", Context.MODE_PRIVATE);
        String fileName = String.valueOf(key.hashCode());
        File file = new File(path, fileName);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ObjectInputStream is = null;
                try {
                    is = new ObjectInputStream(fis);
                    return is.readObject();
                } finally {
                    if (is != null) is.close();
                }
            } catch (Exception e) {
                Logger.logException(e);
                throw e;
            } finally {
                try {
                    if (fis != null) fis.close();
                } catch (Exception e) {
                    Logger.logException(e);
                    throw e;
                }
            }
        } else {
            return null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Object read(Context context, String key, int storageMode){
        try {
            // 3 reads from the app files dir, 4 from the "cachefiles" dir
            switch (storageMode) {
                case 3:
                    return readInternal(context,key);
                case 4:
                    return readCache(context,key);
            }
        }catch (Exception e){
            Logger.logException(e);
        }
        return null;
    }


    /**
     * Each call starts its own unjoined thread, so writes to one key are unordered, and value is
     * serialized later, so changes made to it after this call may be stored. Modes outside 3, 4, 7
     * and 8 write nothing.
     */
    public  void writeAsync(final Context context, final String key, final int storageMode, final Object value) {
        Thread t = new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void run() {
                // 3 and 7 write to the app files dir, 4 and 8 to the "cachefiles" dir
                switch (storageMode) {
                    case 3:
                    case 7:
                        writeInternal(context,key,value);
                        break;
                    case 4:
                    case 8:
                        writeCache(context,key,value);
                        break;
                }
            }
        });
        t.start();
    }
}
