/*
 * Static pass-through that forwards info messages and exceptions to the utility Logger unchanged.
 */
package app.log;

import com.peltalia.mycity.utils.Logger;

public class AppLogger {
    public static void logInfo(String TAG , String desc) {
        Logger.info(TAG , desc);
    }

    public static void logException(Exception exception){
        Logger.logException(exception);
    }
}
