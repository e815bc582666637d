/*
 * Computes and checks SHA-512 signatures. addSignature stamps the current time, derives a salt
 * from that stamp and hashes the compact JSON body with the salt. isHashMatched repeats the hash
 * over a response body and its headers. Both paths share extractSalt and sha512Hex.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.utisl;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.mycity.utils.Logger;

import okhttp3.Headers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class RequestSigner {

    public HashMap<String, String> addSignature(Object addFieldInfoModel) {
        HashMap<String, String> mHeaders = new HashMap<>();
        Date today = new Date();
        // A 17-digit stamp in the device's default time zone. It is sent as X-QNT-REQINIT and also
        // feeds the salt.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        String timeStamp = format.format(today);
        mHeaders.put("X-QNT-REQINIT", timeStamp);
        JsonElement jsonElement = new Gson().fromJson(addFieldInfoModel.toString(), JsonElement.class);
        // The hashed text is REQBODY=<compact JSON>&SALT=<salt>. Gson re-parses toString(), so the
        // argument must print as valid JSON, as a JSONObject does.
        String reqQT = "REQBODY=" + jsonElement + "&" + "SALT=" + extractSalt(timeStamp).trim();
        Logger.error("bodytime", timeStamp);
        Logger.error("body", reqQT);
        mHeaders.put("X-QNT-SIGNATURE", sha512Hex(reqQT));
        return mHeaders;
    }

    public final String sha512Hex(String text) {
        String signature = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            byte[] hash = new byte[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder hexString = new StringBuilder();
            for (byte aHash : hash) {
                // Masking with 0xff turns negative bytes positive, so -1 gives ff. Zero-padding
                // prints 0x0a as 0a, which makes the result 128 lowercase hex characters.
                String hex = Integer.toHexString(0xff & aHash);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return signature;
    }

    public String extractSalt(String unix) {
        int len = unix.length();
        StringBuilder modified = new StringBuilder();
        // Keeps the characters at odd 1-based positions, so 1234567 gives 1357 and a 17-character
        // stamp gives 9 characters.
        for (int i = 1; i <= len; i++) {
            if (i % 2 != 0) {
                modified.append(unix.charAt(i - 1));
            }
        }
        return modified.toString();
    }

    public boolean isHashMatched(Headers headers, String res) {
        boolean isHashMatched = true;
        // With no signature header, the response counts as matched. Otherwise res is hashed
        // exactly as given, without re-serializing, and the result is compared ignoring case.
        if (null != headers.get("x-qnt-signature")) {
            Logger.info("RESPONSE HEADERS", headers.get("x-qnt-signature") + "==");
            String responseResult = res + "&" + "SALT=" + extractSalt(headers.get("x-qnt-reqinit"));

            String qval = "REQBODY=" + responseResult;
            Logger.info("SIGNATURE QVAL: ", "SIGNATURE QVAL: " + qval);
            System.out.println("Sig==" + qval);
            if (sha512Hex(qval).equalsIgnoreCase(headers.get("x-qnt-signature"))) {

            } else {
                isHashMatched = false;
            }
        }
        return isHashMatched;
    }

}
