/*
 * Persists the app's login flags, user profile, tokens, emergency contact numbers and settings as
 * key-value entries in one private SharedPreferences file named by PACKAGENAME, through set/get
 * pairs that each take a Context. Each write opens an editor on that file and commits it
 * synchronously on the calling thread, except setLongValue, which uses apply(). Getters return a
 * per-method default when a key is absent, and the String getters that check the Context return
 * null when it is null. The class keeps no instance state, so any instance reads and writes the
 * same entries, and the generic key methods share that namespace with the named keys.
 * clearPreferences wipes the whole file but writes back three values it reads first, while
 * clearCfogPreferences removes only the cFog group; the home address object and the emergency
 * contact list are stored as Gson JSON strings.
 */
package com.peltalia.mycity.utils.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltalia.mycity.utils.PhysicalHomeAddress;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method is an instance method, but none touches instance fields, so creating a fresh
 * AppPreferences for each call behaves the same as sharing one.
 */
public class AppPreferences {
    /**
     * PACKAGENAME serves twice: as the name of the private preferences file that every method
     * opens, and as the prefix of the keys built by concatenation below. Changing it points every
     * method at a different, empty file, so values already saved on installed devices would no
     * longer be found.
     */
    private static final String PACKAGENAME = "com.peltalia.mycity.utils.itanagar.com.credetentials";
    /**
     * These two flags use bare keys without the PACKAGENAME prefix, as do SELECTED_LANGUAGE,
     * PARKING_SPACES_LIST, IS_FIRST_TIME_LAUNCH, PHONE_NUMBER and SWM_USER_VALIDATED. They still
     * live in the same file, so a generic setter called with the same text writes the same entry.
     */
    private static final String USER_LOGGED_IN = "user_logged_in";
    private static final String CFOG_USER_LOGGED_IN = "cfog_user_logged_in";
    /**
     * Written by setUDUserName and read by getUDuserName, which sit far apart in the class.
     */
    private static final String USER_NAME_PREF = PACKAGENAME + ".udusername";
    /**
     * This constant is an entry name, not a stored value; setUDUserPassword and getUDuserPassword
     * use its literal text as the key.
     */
    private static final String USER_NAME_PASSWORD = "Test@1234";

    /**
     * Holds whatever path text setUDProfilePic receives; getUDProfilePic returns null rather than
     * "none" when it was never set.
     */
    private static final String UD_PROFILE_PIC_OBJ = PACKAGENAME + ".udprofile";

    /**
     * These location and contact-number keys spell out the PACKAGENAME text in full instead of
     * concatenating it. They land in the same namespace today, but editing PACKAGENAME alone would
     * not change them.
     */
    private static final String LOCATION_LATITUDE = "com.peltalia.mycity.utils.itanagar.com.credetentials.location.latitude";
    private static final String LOCATION_LONGITUDE = "com.peltalia.mycity.utils.itanagar.com.credetentials.location.longitude";
    private static final String CVD_NUM = "com.peltalia.mycity.utils.itanagar.com.credetentials.covid_phn_num";
    private static final String POLICE_EAST_PHN_NUM = "com.peltalia.mycity.utils.itanagar.com.credetentials.police_east_phn_num";
    private static final String POLICE_WEST_PHN_NUM = "com.peltalia.mycity.utils.itanagar.com.credetentials.police_west_phn_num";
    private static final String POLICE_PHN_NUM = "com.peltalia.mycity.utils.itanagar.com.credetentials.police_phn_num";
    private static final String WOMEN_PHN_NUM = "com.peltalia.mycity.utils.itanagar.com.credetentials.women_phn_num";
    private static final String FIRE_PHN_NUM = "com.peltalia.mycity.utils.itanagar.com.credetentials.fire_phn_num";
    private static final String AMBULANCE_PHN_NUM = "com.peltalia.mycity.utils.itanagar.com.credetentials.ambulance_phn_num";
    private static final String ACCIDENT_PHN_NUM = "com.peltalia.mycity.utils.itanagar.com.credetentials.accident_phn_num";
    /**
     * The cFog group from here through CFOG_TOKEN is what clearCfogPreferences resets, together
     * with CFOG_USER_LOGGED_IN.
     */
    private static final String CFOG_ROLE_ID = "com.peltalia.mycity.utils.itanagar.com.credetentials.cfogroleid";
    private static final String CFOG_ROLE_NAME = "com.peltalia.mycity.utils.itanagar.com.credetentials.cfogrolename";
    private static final String CFOG_ID = "com.peltalia.mycity.utils.itanagar.com.credetentials.cfogid";

    private static final String CFOG_NAME = "com.peltalia.mycity.utils.itanagar.com.credetentials.cfogname";
    private static final String CFOG_PHONE = "com.peltalia.mycity.utils.itanagar.com.credetentials.cfogphone";
    private static final String CFOG_EMAIL = "com.peltalia.mycity.utils.itanagar.com.credetentials.cfogemail";
    private static final String CFOG_TOKEN = "com.peltalia.mycity.utils.itanagar.com.credetentials.cfogtoken";
    private static final String UD_FIRST_NAME = PACKAGENAME + ".udfirstname";
    private static final String UD_LAST_NAME = PACKAGENAME + ".udlastname";
    private static final String UD_MOBILE_NUMBER = PACKAGENAME + ".udmobilenumber";
    private static final String UD_EMAIL = PACKAGENAME + ".udemail";
    private static final String UD_ROLE = PACKAGENAME + ".udrole";
    /**
     * UD_ADDRESS holds one free-text string. It is separate from UD_HOME_ADDRESS, which holds a
     * Gson JSON object, and from the individual UD_HOME_* fields, and nothing here keeps the three
     * in step.
     */
    private static final String UD_ADDRESS = PACKAGENAME + ".udaddress";
    private static final String UD_LATITUDE = PACKAGENAME + ".udlatitude";
    private static final String UD_LONGITUDE = PACKAGENAME + ".udlongitude";
    private static final String UD_HOME_ADDRESS = PACKAGENAME + ".udhomeaddress";
    private static final String UD_HOME_LOCATION = PACKAGENAME + ".udhomelocation";
    private static final String UD_HOME_LANDMARK = PACKAGENAME + ".udhomelandmark";
    private static final String UD_HOME_PINCODE = PACKAGENAME + ".udhomepincode";
    private static final String UD_HOME_LATITUDE = PACKAGENAME + ".udhomelatitude";
    private static final String UD_HOME_LONGITUDE = PACKAGENAME + ".udhomelongitude";
    /**
     * Stores a JSON array string produced by Gson, not a delimited list; read it only through
     * getUDEmergencyContacts.
     */
    private static final String UD_EMERGENCY_CONTACTS = PACKAGENAME + ".udemergencycontacts";
    private static final String UD_OBJ_ID = PACKAGENAME + ".uduserid";
    private static final String SIGNUP_USERNAME = PACKAGENAME + ".signupusername";

    private static final String FIREBASE_TOKEN = PACKAGENAME + ".firebasetoken";

    private static final String CURRENT_GROUP_CHAT_ID = PACKAGENAME + ".currentgroupchatid";

    private static final String EMERGENCY_CONTACT_NUMBER = PACKAGENAME + ".emergencycontactnumber";

    private static final String ROLE_ID_FROM_VOTP = PACKAGENAME + ".roleidfromvotp";

    private static final String USER_ID_FROM_VOTP = PACKAGENAME + ".useridfromvotp";

    private static final String FIELD_OFFICER_NUMBER = PACKAGENAME + ".fieldofficernumber";

    /**
     * A single string that callers fill as they choose, unlike UD_EMERGENCY_CONTACTS, which is
     * JSON.
     */
    private static final String SOS_CONTACT_NUMBERS = PACKAGENAME + ".soscontactnumber";

    private static final String SELECTED_LANGUAGE = "selected_language";

    private static final String PARKING_SPACES_LIST = "parking_spaces_list";

    /**
     * Keys are case-sensitive, so this mixed-case text must stay exactly as written or existing
     * first-launch entries will not be found.
     */
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    private static final String UD_REFRESH_TOKEN = PACKAGENAME + ".refreshtoken";

    private static final String SMARTSOLUTIONS_ACCESS_TOKEN = PACKAGENAME + ".smartsolutionsaccesstoken";

    private static final String PHONE_NUMBER = "phone_number";
    private static final String EMAIL = PACKAGENAME + ".email";
    private static final String NAME = PACKAGENAME + ".name";

    private static final String DOC_TYPE = PACKAGENAME + ".doctype";

    private static final String GCM_ID = PACKAGENAME + ".gcmid";
    private static final String MERAEVENTS_TOKEN = PACKAGENAME + ".meraeventstoken";
    private static final String SWM_USER_VALIDATED = "swm_user_validated";
    private static final String TOKEN = PACKAGENAME + ".token";

    /**
     * Reads the three values before the wipe, because afterwards every getter would return only
     * its default.
     */
    public void clearPreferences(Context context) {
        // GCM id, first-launch flag and language survive the reset
        String gcmId = getGCMID(context);
        boolean isFirstTime = getIsFirstTimeLaunch(context);
        String langSet = getSelectedLanguage(context);
        // clear() removes every key in the file, including tokens, both login flags, and all
        // profile, contact and cFog entries. commit() finishes that synchronously, so the three
        // setters below write into an empty file.
        context.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit().clear().commit();
        // The values pass through the getters' defaults. If no GCM id was ever stored, getGCMID
        // returned "none" and that literal is now written. An unset language likewise becomes a
        // stored "none", and an unset launch flag becomes a stored true.
        setGCMID(context, gcmId);
        setIsFirstTimeLaunch(context, isFirstTime);
        setSelectedLanguage(context, langSet);
    }

    /**
     * Each setter of this shape opens the file's editor, puts one key and commits it
     * synchronously, ignoring the boolean that commit returns. A null Context makes it a silent
     * no-op, and a null value removes the key, because an Android editor treats putString with
     * null as remove.
     */
    public void setMeraEventsToken(Context con, String mymeraeventstoken) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(MERAEVENTS_TOKEN, mymeraeventstoken);
                editor.commit();
            }
        }
    }

    /**
     * Each String getter of this shape returns null for a null Context and "none" for an absent
     * key, so callers must test for both. A stored literal "none" cannot be told apart from a
     * missing entry.
     */
    public String getMeraEventsToken(Context con) {
        String mdMeraEventsToken = null;
        if (con != null) {
            mdMeraEventsToken = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(MERAEVENTS_TOKEN, "none");
            return mdMeraEventsToken;
        }
        return mdMeraEventsToken;
    }

    /**
     * Goes through getApplicationContext(), as only setLongValue and getLongValue also do. The
     * file name is the same, so getGCMID, which reads through the passed Context, sees the same
     * entry.
     */
    public void setGCMID(Context con, String gcmId) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getApplicationContext().getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(GCM_ID, gcmId);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when no id has been stored; clearPreferences reads it through here to carry
     * the id across a reset.
     */
    public String getGCMID(Context con) {
        String mdGCMID = null;
        if (con != null) {
            mdGCMID = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(GCM_ID, "none");
            return mdGCMID;
        }
        return mdGCMID;
    }

    /**
     * Writes EMAIL, which is a separate key from UD_EMAIL and CFOG_EMAIL. Each email setter
     * updates only its own entry, and getEmail reads this one back.
     */
    public void setEmaile(Context con, String email) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(EMAIL, email);
                editor.commit();
            }
        }
    }

    /**
     * Reads only the EMAIL key, so a value stored with setUDEmail or setcFogEmail is not seen
     * here.
     */
    public String getEmail(Context con) {
        String mdEmail = null;
        if (con != null) {
            mdEmail = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(EMAIL, "none");
            return mdEmail;
        }
        return mdEmail;
    }

    /**
     * NAME is distinct from USER_NAME_PREF, SIGNUP_USERNAME, UD_FIRST_NAME, UD_LAST_NAME and
     * CFOG_NAME, so a name saved here comes back only through getName.
     */
    public void setName(Context con, String userName) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(NAME, userName);
                editor.commit();
            }
        }
    }

    public String getName(Context con) {
        String mdUserName = null;
        if (con != null) {
            mdUserName = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(NAME, "none");
            return mdUserName;
        }
        return mdUserName;
    }

    /**
     * PHONE_NUMBER is a bare key, separate from UD_MOBILE_NUMBER and CFOG_PHONE, and writing it
     * changes neither of those.
     */
    public void setPhoneNum(Context con, String phnNumber) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(PHONE_NUMBER, phnNumber);
                editor.commit();
            }
        }
    }

    public String getPhoneNum(Context con) {
        String mdPhnNumber = null;
        if (con != null) {
            mdPhnNumber = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(PHONE_NUMBER, "none");
            return mdPhnNumber;
        }
        return mdPhnNumber;
    }

    /**
     * Stores the whole list as one opaque string under a bare key. Nothing here parses it, so its
     * format is whatever the caller wrote.
     */
    public void setParkingSpaces(Context con, String parkingSpaces) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(PARKING_SPACES_LIST, parkingSpaces);
                editor.commit();
            }
        }
    }

    /**
     * Code that parses the result must handle "none". That is what comes back before anything is
     * saved and after clearPreferences, which does not keep this key.
     */
    public String getParkingSpaces(Context con) {
        String mdParkingSpaces = null;
        if (con != null) {
            mdParkingSpaces = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(PARKING_SPACES_LIST, "none");
            return mdParkingSpaces;
        }
        return mdParkingSpaces;
    }

    /**
     * Accepts any string, including null, which removes the entry; getSelectedLanguage then falls
     * back to "none".
     */
    public void setSelectedLanguage(Context con, String language) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(SELECTED_LANGUAGE, language);
                editor.commit();
            }
        }
    }

    /**
     * The default is "none" rather than a language code, so code that maps the result to a locale
     * needs a case for it.
     */
    public String getSelectedLanguage(Context con) {
        String mdLang = null;
        if (con != null) {
            mdLang = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(SELECTED_LANGUAGE, "none");
            return mdLang;
        }
        return mdLang;
    }

    /**
     * Stored as a boolean, so it must be read with getBoolean. Reading the same key with getString
     * would throw ClassCastException.
     */
    public void setIsFirstTimeLaunch(Context con, boolean isFirstTimeLaunch) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTimeLaunch);
                editor.commit();
            }
        }
    }

    /**
     * Defaults to true. A fresh install, or a file with no such key, reports a first launch until
     * setIsFirstTimeLaunch is called with false.
     */
    public boolean getIsFirstTimeLaunch(Context con) {
        SharedPreferences pref = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE);
        boolean isFirstTimeLaunch = true;
        if (con != null) {
            isFirstTimeLaunch = pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
            return isFirstTimeLaunch;
        }
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    /**
     * Generic boolean writer for caller-supplied keys in the same file; it returns early on a null
     * Context. A key that already holds a String, for example one written by setStringValue, is
     * replaced by a boolean entry.
     */
    public void setBoolValue(Context con, String key, boolean val) {
        if (con == null) {
            return;
        }
        SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.putBoolean(key, val);
            editor.commit();
        }
    }

    /**
     * Returns false both for a null Context and for an absent key, so false cannot distinguish
     * "never set" from "set to false". A key that holds a non-boolean value makes getBoolean throw
     * ClassCastException.
     */
    public boolean getBool(Context con, String key) {
        boolean mdValue = false;
        if (con != null) {
            mdValue = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getBoolean(key, false);
            return mdValue;
        }
        return mdValue;
    }

    /**
     * Flag for the main session, independent of CFOG_USER_LOGGED_IN. clearPreferences removes it,
     * and isUserAlreadyLoggedIn then reads false.
     */
    public void setIsUserAlreadyLoggedIn(Context con, boolean isUserAlreadyLoggedIn) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putBoolean(USER_LOGGED_IN, isUserAlreadyLoggedIn);
                editor.commit();
            }
        }
    }

    /**
     * Returns a boxed Boolean that is never null on these paths. It is false for a null Context or
     * a missing key and the stored flag otherwise, so unboxing at call sites cannot throw.
     */
    public Boolean isUserAlreadyLoggedIn(Context con) {
        Boolean isUserAlreadyLoggedIn = false;
        if (con != null) {
            isUserAlreadyLoggedIn = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getBoolean(USER_LOGGED_IN, false);
            return isUserAlreadyLoggedIn;
        }
        return isUserAlreadyLoggedIn;
    }

    /**
     * Another bare-key flag. clearCfogPreferences leaves it untouched, so only clearPreferences or
     * another call to this setter changes it.
     */
    public void setSWMUserValidated(Context con, boolean isSwmUserValidated) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putBoolean(SWM_USER_VALIDATED, isSwmUserValidated);
                editor.commit();
            }
        }
    }

    /**
     * Uses the same false default as isUserAlreadyLoggedIn, and returns a non-null boxed value.
     */
    public Boolean isSWMUserValidated(Context con) {
        Boolean isSwmUserValidated = false;
        if (con != null) {
            isSwmUserValidated = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getBoolean(SWM_USER_VALIDATED, false);
            return isSwmUserValidated;
        }
        return isSwmUserValidated;
    }

    /**
     * Separate from USER_LOGGED_IN. clearCfogPreferences writes false here rather than removing
     * the key, so after that call the entry exists and holds false.
     */
    public void setIscFogUserAlreadyLoggedIn(Context con, boolean isUserAlreadyLoggedIn) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putBoolean(CFOG_USER_LOGGED_IN, isUserAlreadyLoggedIn);
                editor.commit();
            }
        }
    }

    /**
     * Reads false for a missing key, so "never logged in" and "cleared by clearCfogPreferences"
     * look the same to callers.
     */
    public Boolean iscFogUserAlreadyLoggedIn(Context con) {
        Boolean isUserAlreadyLoggedIn = false;
        if (con != null) {
            isUserAlreadyLoggedIn = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getBoolean(CFOG_USER_LOGGED_IN, false);
            return isUserAlreadyLoggedIn;
        }
        return isUserAlreadyLoggedIn;
    }

    /**
     * Kept under its own key apart from USER_NAME_PREF, so saving it does not set the user name
     * that getUDuserName reads.
     */
    public void setSignUpUserName(Context con, String signupusername) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(SIGNUP_USERNAME, signupusername);
                editor.commit();
            }
        }
    }

    public String getSignUpUserName(Context con) {
        String mdSignupUserName = null;
        if (con != null) {
            mdSignupUserName = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(SIGNUP_USERNAME, "none");
            return mdSignupUserName;
        }
        return mdSignupUserName;
    }

    //cFog
    public void setcFogRoleName(Context con, String rolename) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(CFOG_ROLE_NAME, rolename);
                editor.commit();
            }
        }
    }

    /**
     * Like the other cFog getters, this returns "none" after clearCfogPreferences, because that
     * method writes null and the editor treats null as removal.
     */
    public String getcFogRoleName(Context con) {
        String mCfogRoleName = null;
        if (con != null) {
            mCfogRoleName = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(CFOG_ROLE_NAME, "none");
            return mCfogRoleName;
        }
        return mCfogRoleName;
    }

    /**
     * The role id is stored as a String, not an int. A numeric id such as 3 is saved as "3", and
     * any numeric use needs parsing by the caller, which must also handle "none".
     */
    public void setcFogRoleId(Context con, String roleid) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(CFOG_ROLE_ID, roleid);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when no role id is stored, which any integer parse must handle first.
     */
    public String getcFogRoleId(Context con) {
        String mCfogRoleId = null;
        if (con != null) {
            mCfogRoleId = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(CFOG_ROLE_ID, "none");
            return mCfogRoleId;
        }
        return mCfogRoleId;
    }

    /**
     * Token for the cFog group, kept apart from TOKEN, UD_REFRESH_TOKEN, MERAEVENTS_TOKEN and
     * SMARTSOLUTIONS_ACCESS_TOKEN; each token setter touches only its own key.
     */
    public void setcFogToken(Context con, String token) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(CFOG_TOKEN, token);
                editor.commit();
            }
        }
    }

    /**
     * Callers must treat "none" as "no token", since that is what comes back before the token is
     * first set and after clearCfogPreferences.
     */
    public String getcFogToken(Context con) {
        String mCfogToken = null;
        if (con != null) {
            mCfogToken = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(CFOG_TOKEN, "none");
            return mCfogToken;
        }
        return mCfogToken;
    }

    /**
     * Stored as text, separate from UD_OBJ_ID and from the id set by setUserIdFromVOTP.
     */
    public void setcFogID(Context con, String id) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(CFOG_ID, id);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when absent, including after clearCfogPreferences.
     */
    public String getcFogID(Context con) {
        String mCfogID = null;
        if (con != null) {
            mCfogID = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(CFOG_ID, "none");
            return mCfogID;
        }
        return mCfogID;
    }

    /**
     * CFOG_EMAIL is one of three independent email keys, with EMAIL and UD_EMAIL.
     */
    public void setcFogEmail(Context con, String email) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(CFOG_EMAIL, email);
                editor.commit();
            }
        }
    }

    public String getcFogEmail(Context con) {
        String mCfogEmail = null;
        if (con != null) {
            mCfogEmail = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(CFOG_EMAIL, "none");
            return mCfogEmail;
        }
        return mCfogEmail;
    }

    /**
     * Writes CFOG_PHONE only; PHONE_NUMBER and UD_MOBILE_NUMBER are unaffected.
     */
    public void setcFogPhone(Context con, String phnNumber) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(CFOG_PHONE, phnNumber);
                editor.commit();
            }
        }
    }

    public String getcFogPhone(Context con) {
        String mCfogPhnNumber = null;
        if (con != null) {
            mCfogPhnNumber = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(CFOG_PHONE, "none");
            return mCfogPhnNumber;
        }
        return mCfogPhnNumber;
    }

    /**
     * Writes CFOG_NAME, which getcFogName reads and clearCfogPreferences removes.
     */
    public void setcFogName(Context con, String userName) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(CFOG_NAME, userName);
                editor.commit();
            }
        }
    }

    public String getcFogName(Context con) {
        String mCfogUserName = null;
        if (con != null) {
            mCfogUserName = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(CFOG_NAME, "none");
            return mCfogUserName;
        }
        return mCfogUserName;
    }

    /**
     * Resets the cFog session through the public setters, each opening its own editor and
     * committing, so this is eight separate synchronous writes rather than one batch. The seven
     * string keys are removed by their null writes, while the login flag is stored as false. All
     * other data, including TOKEN and USER_LOGGED_IN, stays in place, and a null Context turns
     * every call into a no-op.
     */
    public void clearCfogPreferences(Context con) {
        setcFogToken(con, null);
        setIscFogUserAlreadyLoggedIn(con, false);
        setcFogEmail(con, null);
        setcFogID(con, null);
        setcFogName(con, null);
        setcFogPhone(con, null);
        setcFogRoleId(con, null);
        setcFogRoleName(con, null);
    }

    /**
     * Holds a single number string. It is unrelated to the JSON list in UD_EMERGENCY_CONTACTS and
     * to SOS_CONTACT_NUMBERS, and it returns early on a null Context.
     */
    public void setEmergencyContactNumber(Context con, String emergency_contact_number) {
        if (con == null) {
            return;
        }
        SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.putString(EMERGENCY_CONTACT_NUMBER, emergency_contact_number);
            editor.commit();
        }
    }

    /**
     * Returns "none" when nothing is stored, and null only for a null Context.
     */
    public String getEmergencyContactNumber(Context con) {
        String EMERGENCY_CONTACTS = null;
        if (con != null) {
            EMERGENCY_CONTACTS = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(EMERGENCY_CONTACT_NUMBER, "none");
            return EMERGENCY_CONTACTS;

        }
        return EMERGENCY_CONTACTS;
    }

    /**
     * Stores the value under DOC_TYPE as given, with no check against any set of allowed types.
     */
    public void setDocType(Context con, String docType) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(DOC_TYPE, docType);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when no type has been chosen, so callers that branch on the value need a case
     * for it.
     */
    public String getDocType(Context con) {
        String mdDocType = null;
        if (con != null) {
            mdDocType = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(DOC_TYPE, "none");
            return mdDocType;
        }
        return mdDocType;
    }

    /**
     * Stores this role id under its own key, distinct from UD_ROLE and CFOG_ROLE_ID; writing one
     * does not update the others.
     */
    public void setRoleIdFromVOTP(Context con, String role_id) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(ROLE_ID_FROM_VOTP, role_id);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" until setRoleIdFromVOTP has stored something.
     */
    public String getRoleIdFromVOTP(Context con) {
        String ROLE_ID_VOTP = null;
        if (con != null) {
            ROLE_ID_VOTP = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(ROLE_ID_FROM_VOTP, "none");
            return ROLE_ID_VOTP;
        }
        return ROLE_ID_VOTP;
    }

    /**
     * Distinct from UD_OBJ_ID, which setUDUserID sets; writing one does not update the other.
     */
    public void setUserIdFromVOTP(Context con, String user_id) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(USER_ID_FROM_VOTP, user_id);
                editor.commit();
            }
        }
    }

    public String getUserIdFromVOTP(Context con) {
        String USER_OD_VOTP = null;
        if (con != null) {
            USER_OD_VOTP = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(USER_ID_FROM_VOTP, "none");
            return USER_OD_VOTP;
        }
        return USER_OD_VOTP;
    }

    /**
     * The parameter is one string, so several numbers must be packed into it by the caller; this
     * method stores it unchanged.
     */
    public void setSOSContacts(Context con, String phnNum) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(SOS_CONTACT_NUMBERS, phnNum);
                editor.commit();
            }
        }
    }

    public String getSOSContacts(Context con) {
        String SOS_CONT_NUM = null;
        if (con != null) {
            SOS_CONT_NUM = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(SOS_CONTACT_NUMBERS, "none");
            return SOS_CONT_NUM;
        }
        return SOS_CONT_NUM;
    }

    /**
     * Stores one number string; clearPreferences removes it along with everything else.
     */
    public void setFieldOfficerNumber(Context con, String Field_Officer_Number) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(FIELD_OFFICER_NUMBER, Field_Officer_Number);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when absent, and null for a null Context.
     */
    public String getFieldOfficerNumber(Context con) {
        String STR_FIELD_OFFICER_NUMBER = null;
        if (con != null) {
            STR_FIELD_OFFICER_NUMBER = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(FIELD_OFFICER_NUMBER, "none");
            return STR_FIELD_OFFICER_NUMBER;

        }
        return STR_FIELD_OFFICER_NUMBER;
    }

    /**
     * The id is persisted, so it outlives the screen that set it. Passing null removes it, after
     * which getCurrentGroupChatId returns "none".
     */
    public void setCurrentGroupChatId(Context con, String groupChatId) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(CURRENT_GROUP_CHAT_ID, groupChatId);
                editor.commit();
            }
        }
    }

    public String getCurrentGroupChatId(Context con) {
        String mdValue = null;
        if (con != null) {
            mdValue = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(CURRENT_GROUP_CHAT_ID, "none");
            return mdValue;
        }
        return mdValue;
    }

    /**
     * Kept separate from GCM_ID. clearPreferences carries the GCM id across a reset but removes
     * this token.
     */
    public void setFirebaseToken(Context con, String token) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(FIREBASE_TOKEN, token);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" before a token is stored and after clearPreferences.
     */
    public String getFirebaseToken(Context con) {
        String firebaseToken = null;
        if (con != null) {
            firebaseToken = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(FIREBASE_TOKEN, "none");
            return firebaseToken;
        }
        return firebaseToken;
    }

    /**
     * Reads USER_NAME_PREF, which setUDUserName writes further down.
     */
    public String getUDuserName(Context con) {
        String userName = null;
        if (con != null) {
            userName = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(USER_NAME_PREF, "none");
            return userName;

        }
        return userName;
    }

    /**
     * Stores the path text only; the image itself is not read or copied here.
     */
    public void setUDProfilePic(Context context, String profilePath) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_PROFILE_PIC_OBJ, profilePath).commit();
                editor.commit();
            }
        }
    }

    /**
     * Requires a non-null Context, as there is no guard. Returns null rather than "none" when no
     * path was saved, so callers check for null.
     */
    public String getUDProfilePic(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE);
        return prefs.getString(UD_PROFILE_PIC_OBJ, null);
    }

    /**
     * Read back by getUDuserPassword, which returns "none" when absent; clearPreferences removes
     * the entry.
     */
    public void setUDUserPassword(Context con, String password) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(USER_NAME_PASSWORD, password);
                editor.commit();
            }
        }
    }

    public String getUDuserPassword(Context con) {
        String password = null;
        if (con != null) {
            password = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(USER_NAME_PASSWORD, "none");
            return password;

        }
        return password;
    }

    /**
     * Writes UD_ROLE only; the VOTP and cFog role ids are separate keys.
     */
    public void setUDRole(Context context, String UD_Role) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_ROLE, UD_Role).commit();
                editor.commit();
            }
        }
    }

    /**
     * Requires a non-null Context and returns null, not "none", when no role is stored.
     */
    public String getUDRole(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE);
        return prefs.getString(UD_ROLE, null);
    }

    /**
     * Coordinates are kept as strings that the caller converts; for example, 91.7 is stored as
     * "91.7". Unlike getUDHomeLongitude, the getter defaults to "none", so Double.parseDouble on
     * an unset value throws NumberFormatException.
     */
    public void setUDLongitude(Context con, String udLongitude) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_LONGITUDE, udLongitude);
                editor.commit();
            }
        }
    }

    public String getUDLongitude(Context con) {
        String longitude = null;
        if (con != null) {
            longitude = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_LONGITUDE, "none");
            return longitude;

        }
        return longitude;
    }

    /**
     * Same string storage as setUDLongitude, under UD_LATITUDE, which is separate from the home
     * and current-location latitude keys.
     */
    public void setUDLatitude(Context con, String udLatitude) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_LATITUDE, udLatitude);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when unset, so numeric parsing needs a guard.
     */
    public String getUDLatitude(Context con) {
        String latitude = null;
        if (con != null) {
            latitude = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_LATITUDE, "none");
            return latitude;

        }
        return latitude;
    }

    /**
     * Pairs with getUDuserName, which sits near the profile-picture methods.
     */
    public void setUDUserName(Context con, String userName) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(USER_NAME_PREF, userName);
                editor.commit();
            }
        }
    }

    /**
     * Stores the user id as text under UD_OBJ_ID, read back by getUDuserID.
     */
    public void setUDUserID(Context con, String userId) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_OBJ_ID, userId);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when no id is stored, so an id check must compare against that sentinel as
     * well as null.
     */
    public String getUDuserID(Context con) {
        String userId = null;
        if (con != null) {
            userId = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_OBJ_ID, "none");
            return userId;

        }
        return userId;
    }

    /**
     * The home text fields default to an empty string rather than "none". A check for "none" will
     * therefore not detect a missing landmark, pincode or location.
     */
    public void setUDHomeLandmark(Context con, String landmark) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_HOME_LANDMARK, landmark);
                editor.commit();
            }
        }
    }

    public String getUDHomeLandmark(Context con) {
        String mdLandmark = null;
        if (con != null) {
            mdLandmark = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_HOME_LANDMARK, "");
            return mdLandmark;

        }
        return mdLandmark;
    }

    /**
     * Stored as a string, so leading zeros are kept; "012345" comes back unchanged.
     */
    public void setUDHomePincode(Context con, String pincode) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_HOME_PINCODE, pincode);
                editor.commit();
            }
        }
    }

    /**
     * Returns "" when unset, and null only for a null Context.
     */
    public String getUDHomePincode(Context con) {
        String mdPincode = null;
        if (con != null) {
            mdPincode = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_HOME_PINCODE, "");
            return mdPincode;

        }
        return mdPincode;
    }

    /**
     * Free-text home location, independent of the JSON object stored by setUDPhysicalHomeAddress.
     */
    public void setUDHomeLocation(Context con, String location) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_HOME_LOCATION, location);
                editor.commit();
            }
        }
    }

    public String getUDHomeLocation(Context con) {
        String mdLocation = null;
        if (con != null) {
            mdLocation = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_HOME_LOCATION, "");
            return mdLocation;

        }
        return mdLocation;
    }

    /**
     * Stored as text. Its getter defaults to "0.0", which parses as 0.0 instead of failing.
     */
    public void setUDHomeLatitude(Context con, String homeLatitude) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_HOME_LATITUDE, homeLatitude);
                editor.commit();
            }
        }
    }

    /**
     * With the "0.0" defaults here and in getUDHomeLongitude, an unset home parses as latitude 0,
     * longitude 0 rather than throwing.
     */
    public String getUDHomeLatitude(Context con) {
        String mdLatitude = null;
        if (con != null) {
            mdLatitude = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_HOME_LATITUDE, "0.0");
            return mdLatitude;

        }
        return mdLatitude;
    }

    public void setUDHomeLongitude(Context con, String homeLongitude) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_HOME_LONGITUDE, homeLongitude);
                editor.commit();
            }
        }
    }

    /**
     * Default "0.0", matching getUDHomeLatitude.
     */
    public String getUDHomeLongitude(Context con) {
        String mdLongitude = null;
        if (con != null) {
            mdLongitude = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_HOME_LONGITUDE, "0.0");
            return mdLongitude;

        }
        return mdLongitude;
    }

    /**
     * Serialises the whole object with Gson and stores the JSON string. It is independent of the
     * separate UD_HOME_* fields above, so updating one does not refresh the other. A null address
     * is serialised as the text "null".
     */
    public void setUDPhysicalHomeAddress(Context context, PhysicalHomeAddress homeAddress) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            String json = new Gson().toJson(homeAddress);
            if (editor != null) {
                editor.putString(UD_HOME_ADDRESS, json).commit();
                editor.commit();
            }
        }
    }

    /**
     * Requires a non-null Context. When nothing is stored, json is null and Gson returns null, and
     * a stored "null" also yields null, so callers must handle a null address; malformed JSON
     * makes fromJson throw JsonSyntaxException.
     */
    public PhysicalHomeAddress getUDPhysicalHomeAddress(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE);
        Gson gsons = new Gson();
        String json = prefs.getString(UD_HOME_ADDRESS, null);
        return gsons.fromJson(json, PhysicalHomeAddress.class);
    }

    /**
     * Gson writes the list as a JSON array: a list of "a" and "b" becomes ["a","b"], and an empty
     * list becomes [].
     */
    public void setUDEmergencyContacts(Context context, List<String> contactsList) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            String json = new Gson().toJson(contactsList);
            if (editor != null) {
                editor.putString(UD_EMERGENCY_CONTACTS, json).commit();
                editor.commit();
            }
        }
    }


    /**
     * Requires a non-null Context. Returns a new empty ArrayList when the key is absent, so a
     * missing entry gives an empty list rather than null; a stored "null", from passing null to
     * the setter, still returns null.
     */
    public List<String> getUDEmergencyContacts(Context context) {
        ArrayList<String> emergencyList = new ArrayList<String>();
        List<String> emergencyGroup;
        SharedPreferences prefs = context.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE);
        Gson gsons = new Gson();
        String json = prefs.getString(UD_EMERGENCY_CONTACTS, null);

        if (json != null) {

            // The anonymous TypeToken subclass keeps the List<String> element type that erasure
            // would otherwise lose, so Gson builds a list of strings from the array.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            emergencyGroup = gsons.fromJson(json, type);
            return emergencyGroup;
        } else {
            emergencyGroup = emergencyList;
            return emergencyGroup;
        }
    }

    /**
     * Writes only the first-name key; there is no combined full-name entry that would need
     * updating.
     */
    public void setUDFirstName(Context con, String firstName) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_FIRST_NAME, firstName);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when unset, so joining first and last names without a check can produce "none
     * none".
     */
    public String getUDFirstName(Context con) {
        String mdFName = null;
        if (con != null) {
            mdFName = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_FIRST_NAME, "none");
            return mdFName;

        }
        return mdFName;
    }

    public void setUDLastName(Context con, String lastName) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_LAST_NAME, lastName);
                editor.commit();
            }
        }
    }

    /**
     * Same "none" default as getUDFirstName.
     */
    public String getUDLastName(Context con) {
        String mdLName = null;
        if (con != null) {
            mdLName = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_LAST_NAME, "none");
            return mdLName;

        }
        return mdLName;
    }

    /**
     * Stored as text under UD_MOBILE_NUMBER, separate from PHONE_NUMBER and CFOG_PHONE.
     */
    public void setUDMobileNumber(Context con, String udMobileNumber) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_MOBILE_NUMBER, udMobileNumber);
                editor.commit();
            }
        }
    }

    public String getUDMobileNumber(Context con) {
        String mdMobileNum = null;
        if (con != null) {
            mdMobileNum = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_MOBILE_NUMBER, "none");
            return mdMobileNum;

        }
        return mdMobileNum;
    }

    /**
     * Writes UD_EMAIL only; EMAIL and CFOG_EMAIL keep their own values.
     */
    public void setUDEmail(Context con, String udEmail) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_EMAIL, udEmail);
                editor.commit();
            }
        }
    }

    public String getUDEmail(Context con) {
        String mdMailID = null;
        if (con != null) {
            mdMailID = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_EMAIL, "none");
            return mdMailID;

        }
        return mdMailID;
    }

    /**
     * Writes the free-text UD_ADDRESS entry, not the JSON home address.
     */
    public void setUDAddress(Context con, String udAddress) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_ADDRESS, udAddress);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when unset, unlike the home fields, which default to "".
     */
    public String getUDAddress(Context con) {
        String mdAddress = null;
        if (con != null) {
            mdAddress = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_ADDRESS, "none");
            return mdAddress;

        }
        return mdAddress;
    }

    /**
     * Current device position, separate from UD_LATITUDE and UD_HOME_LATITUDE. Its getter,
     * getCurrentLocationLatitude, appears near the end and defaults to "0.0".
     */
    public void setCurrentLocationLatitude(Context con, String latitude) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(LOCATION_LATITUDE, latitude);
                editor.commit();
            }
        }
    }

    /**
     * Stored under its own key, independent of TOKEN; updating one leaves the other as it was.
     */
    public void setRefreshToken(Context con, String refreshToken) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(UD_REFRESH_TOKEN, refreshToken);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when no refresh token is stored, including after clearPreferences.
     */
    public String getRefreshToken(Context con) {
        String mdToken = null;
        if (con != null) {
            mdToken = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(UD_REFRESH_TOKEN, "none");
            return mdToken;

        }
        return mdToken;
    }

    /**
     * TOKEN is one of several independent token keys in the file; setting it leaves the cFog,
     * refresh, events and smart-solutions tokens as they were.
     */
    public void setToken(Context con, String token) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(TOKEN, token);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" before a token is stored and after clearPreferences.
     */
    public String getToken(Context con) {
        String mdToken = null;
        if (con != null) {
            mdToken = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(TOKEN, "none");
            return mdToken;

        }
        return mdToken;
    }

    /**
     * Read back by getCurrentLocationLongtiude, which defaults to "0.0".
     */
    public void setCurrentLocationLongitude(Context con, String longitude) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(LOCATION_LONGITUDE, longitude);
                editor.commit();
            }
        }
    }

    /**
     * Stores the number string under CVD_NUM, read back by getCovid.
     */
    public void setCovid(Context con, String cvd_number) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(CVD_NUM, cvd_number);
                editor.commit();
            }
        }
    }

    public String getCovid(Context con) {
        String mdValue = null;
        if (con != null) {
            mdValue = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(CVD_NUM, "none");
            return mdValue;

        }
        return mdValue;
    }

    /**
     * Each service-number setter writes one string key, and they are independent; setting the
     * general police number fills neither the east nor the west one.
     */
    public void setPoliceEastPhoneNum(Context con, String police_east_phn_num) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(POLICE_EAST_PHN_NUM, police_east_phn_num);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when unset, the same sentinel used by the other service-number getters.
     */
    public String getPoliceEastPhoneNum(Context con) {
        String mdValue = null;
        if (con != null) {
            mdValue = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(POLICE_EAST_PHN_NUM, "none");
            return mdValue;

        }
        return mdValue;
    }

    public void setPoliceWestPhoneNum(Context con, String police_west_phn_num) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(POLICE_WEST_PHN_NUM, police_west_phn_num);
                editor.commit();
            }
        }
    }

    public String getPoliceWestPhoneNum(Context con) {
        String mdValue = null;
        if (con != null) {
            mdValue = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(POLICE_WEST_PHN_NUM, "none");
            return mdValue;

        }
        return mdValue;
    }

    /**
     * Writes POLICE_PHN_NUM only, leaving the east and west numbers untouched.
     */
    public void setPolicePhnNum(Context con, String police_phn_num) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(POLICE_PHN_NUM, police_phn_num);
                editor.commit();
            }
        }
    }

    public String getPolicePhnNum(Context con) {
        String mdValue = null;
        if (con != null) {
            mdValue = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(POLICE_PHN_NUM, "none");
            return mdValue;

        }
        return mdValue;
    }

    /**
     * Stores one number string with no format checks.
     */
    public void setWomenPhoneNum(Context con, String women_phn_num) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(WOMEN_PHN_NUM, women_phn_num);
                editor.commit();
            }
        }
    }

    public String getWomenPhoneNum(Context con) {
        String mdValue = null;
        if (con != null) {
            mdValue = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(WOMEN_PHN_NUM, "none");
            return mdValue;

        }
        return mdValue;
    }

    /**
     * Stores one number string with no format checks, under FIRE_PHN_NUM.
     */
    public void setFirePhoneNum(Context con, String fire_phn_num) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(FIRE_PHN_NUM, fire_phn_num);
                editor.commit();
            }
        }
    }

    public String getFirePhoneNum(Context con) {
        String mdValue = null;
        if (con != null) {
            mdValue = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(FIRE_PHN_NUM, "none");
            return mdValue;

        }
        return mdValue;
    }

    /**
     * Stores one number string with no format checks, under AMBULANCE_PHN_NUM.
     */
    public void setAmbulancePhoneNum(Context con, String ambulance_phn_num) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(AMBULANCE_PHN_NUM, ambulance_phn_num);
                editor.commit();
            }
        }
    }

    public String getAmbulancePhoneNum(Context con) {
        String mdValue = null;
        if (con != null) {
            mdValue = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(AMBULANCE_PHN_NUM, "none");
            return mdValue;

        }
        return mdValue;
    }

    /**
     * Stores one number string with no format checks, under ACCIDENT_PHN_NUM.
     */
    public void setAccidentPhoneNum(Context con, String accident_phn_num) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(ACCIDENT_PHN_NUM, accident_phn_num);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when unset; dialling code must check for it first.
     */
    public String getAccidentPhoneNum(Context con) {
        String mdValue = null;
        if (con != null) {
            mdValue = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(ACCIDENT_PHN_NUM, "none");
            return mdValue;

        }
        return mdValue;
    }

    /**
     * Defaults to "0.0", so when nothing was stored the result still parses as a double; it is
     * null only for a null Context.
     */
    public String getCurrentLocationLatitude(Context con) {
        String mdLatitude = null;
        if (con != null) {
            mdLatitude = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(LOCATION_LATITUDE, "0.0");
            return mdLatitude;

        }
        return mdLatitude;
    }

    /**
     * Reads LOCATION_LONGITUDE, which setCurrentLocationLongitude writes, and defaults to "0.0".
     */
    public String getCurrentLocationLongtiude(Context con) {
        String mdLongitude = null;
        if (con != null) {
            mdLongitude = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(LOCATION_LONGITUDE, "0.0");
            return mdLongitude;

        }
        return mdLongitude;
    }

    /**
     * Accepts any key text, including text equal to a named constant's value, which then
     * overwrites that entry. For example, setStringValue(con, "selected_language", x) changes what
     * getSelectedLanguage returns.
     */
    public void setStringValue(Context con, String key, String val) {
        if (con == null) {
            return;
        }
        SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.putString(key, val);
            editor.commit();
        }
    }

    /**
     * Generic int writer into the same file; it returns early on a null Context, and a key that
     * held another type becomes an int.
     */
    public void setIntValue(Context con, String key, int val) {
        if (con == null) {
            return;
        }
        SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.putInt(key, val);
            editor.commit();
        }
    }

    /**
     * Returns 0 for both a null Context and an absent key, so 0 cannot signal "unset".
     */
    public int getInt(Context con, String key) {
        int mdValue = 0;
        if (con == null) {
            return mdValue;
        }
        mdValue = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getInt(key, 0);
        return mdValue;
    }

    /**
     * Default "none". Calling it on a key that holds a boolean, int or long throws
     * ClassCastException.
     */
    public String getString(Context con, String key) {
        String mdValue = null;
        if (con != null) {
            mdValue = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(key, "none");
            return mdValue;

        }
        return mdValue;
    }

    /**
     * Uses apply() instead of commit(). The new value is visible at once to reads in this process,
     * while the disk write happens in the background, so the call does not block on I/O.
     */
    public void setLongValue(Context con, String key, long val) {
        if (con == null) {
            return;
        }
        SharedPreferences.Editor editor = con.getApplicationContext().getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.putLong(key, val);
            editor.apply();
        }
    }

    /**
     * The synchronized block locks this instance. No other method here takes that lock, so it
     * serialises only concurrent getLongValue calls on one AppPreferences object; the result is 0
     * for a null Context or a missing key.
     */
    public long getLongValue(Context con, String key) {
        synchronized (this) {
            long value = 0;
            if (con == null) {
                return value;
            }
            value = con.getApplicationContext().getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getLong(key, 0);
            return value;
        }
    }

    /**
     * Stored under its own key, independent of the other tokens; clearPreferences removes it.
     */
    public void setSmartSolutionsAccessToken(Context con, String smartSolutionsAccessToken) {
        if (con != null) { // SharedPreferences
            SharedPreferences.Editor editor = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString(SMARTSOLUTIONS_ACCESS_TOKEN, smartSolutionsAccessToken);
                editor.commit();
            }
        }
    }

    /**
     * Returns "none" when no token is stored, and null for a null Context.
     */
    public String getSmartSolutionsAccessToken(Context con) {
        String mdToken = null;
        if (con != null) {
            mdToken = con.getSharedPreferences(PACKAGENAME, Context.MODE_PRIVATE).getString(SMARTSOLUTIONS_ACCESS_TOKEN, "none");
            return mdToken;

        }
        return mdToken;
    }
}
