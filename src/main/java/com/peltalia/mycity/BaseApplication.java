/*
 * Installs MultiDex, publishes this Application as a process-wide instance, and lazily builds
 * shared objects: the citizen and FCM token repositories, the parsed base configuration and the
 * database helper. getInstance returns null until onCreate has run. Each lazy getter creates its
 * backing object on first use and keeps it for later calls. The REST getters still ask that kept
 * repository for a service on every call.
 */
package com.peltalia.mycity;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.peltalia.mycity.commonresources.helper.AssetsHelper;
import com.peltalia.mycity.db.DBOperations;
import com.peltalia.mycity.firebase.service.repository.RegisterFCMTokenRepository;
import com.peltalia.mycity.firebase.service.repository.RegisterFCMTokenService;
import com.peltalia.mycity.groupchat.AtlantisChat;
import com.peltalia.mycity.service.repository.CitizenRepository;
import com.peltalia.mycity.service.repository.CitizenService;
import com.peltalia.mycity.utils.Logger;

import org.json.JSONObject;

public class BaseApplication extends MultiDexApplication {

    /**
     * Assigned only in onCreate, so it is null before the framework creates the application.
     */
    private static BaseApplication instance;
    private CitizenRepository restClient;
    private RegisterFCMTokenRepository registerFCMrestClient;
    private JSONObject configuration;
    private AtlantisChat atlantisChat;
    private DBOperations jDbOperations;
    /**
     * Set to true in onCreate; nothing in this class clears it.
     */
    private boolean isAppOpened;

    public static BaseApplication getInstance() {
        return instance;
    }

    private void setAtlantisChat() {
        atlantisChat = new AtlantisChat();
        atlantisChat.init(this);
    }

    private static void setInstance(BaseApplication instance) {
        BaseApplication.instance = instance;
    }

    /**
     * On API 18 and above, installs a VM policy from a fresh builder and a thread policy that
     * permits everything, so disk or network work on the main thread is not reported. Any
     * exception is logged, not thrown.
     */
    private void setStrictMode() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            }
        } catch (Exception e) {
            Logger.error("BaseApplication", e.getMessage());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex at the earliest hook, before onCreate runs.
        MultiDex.install(this);
    }

    public AtlantisChat getAtlantisChat() {
        return atlantisChat;
    }

    /**
     * Reads the asset text from AssetsHelper.getBasicConfigInfo and parses it once. If the JSON is
     * invalid, the exception is printed and null is returned, and the next call reads and parses
     * again.
     */
    public JSONObject getBaseConfiguartion() {
        if (configuration == null) {
            String CITIES = AssetsHelper.getBasicConfigInfo(getApplicationContext());
            try {
                configuration = new JSONObject(CITIES);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return configuration;
    }

    /**
     * Synchronized so concurrent first calls create a single repository. The service itself is
     * requested from that repository on each call.
     */
    public synchronized RegisterFCMTokenService getFCMClient() {
        if (registerFCMrestClient == null) {
            registerFCMrestClient = new RegisterFCMTokenRepository();
        }
        return registerFCMrestClient.getRegisterFCMTokenService(getApplicationContext());
    }

    public synchronized CitizenService getRestClient() {
        if (restClient == null) {
            restClient = new CitizenRepository();
        }
        // getRestClientCovid uses this same repository object; the two getters differ only in the
        // base URL passed here.
        return restClient.getCitizenService(getApplicationContext(), "https://platform.example/");
    }

    public synchronized CitizenService getRestClientCovid() {
        if (restClient == null) {
            restClient = new CitizenRepository();
        }
        return restClient.getCitizenService(getApplicationContext(),"https://smartcity.example/");
    }

    public boolean isAppOpened() {
        return isAppOpened;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isAppOpened = true;
        MultiDex.install(this);
        // The instance is published before StrictMode and chat setup, so code run from
        // AtlantisChat.init can already reach getInstance.
        setInstance(this);
        setStrictMode();
        setAtlantisChat();
    }

    /**
     * Creates DBOperations and runs setupDB only on the first call. Later calls return the same
     * object without setting it up again.
     */
    public DBOperations setUpDb() {
        if (jDbOperations == null) {
            jDbOperations = new DBOperations();
            jDbOperations.setupDB(getApplicationContext());
        }
        return jDbOperations;
    }

}
