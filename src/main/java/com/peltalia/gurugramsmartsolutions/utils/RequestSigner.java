/*
 * Signs request bodies and checks response signatures with a SHA-512 hex digest of
 * "REQBODY=<body>&SALT=<salt>", the salt being the odd-position characters of a millisecond
 * timestamp. buildHeaders makes a fresh timestamp and returns it with the digest; verifySignature
 * rebuilds the string from a response body and its x-qnt-reqinit header. Both share sha512Hex and
 * extractSalt, so changing either shifts both paths.
 */
package com.peltalia.gurugramsmartsolutions.utils;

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


    public HashMap<String, String> buildHeaders(Object reqBody) {

        HashMap<String, String> headers = new HashMap<>();
        // Seventeen digits in the device's default time zone; Locale.US keeps them ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);

        String requestTimeStamp = sdf.format(new Date());
        headers.put("X-QNT-REQINIT", requestTimeStamp);


        // Parsing and re-serialising through Gson makes the JSON compact, so { "a" : 1 } is signed
        // as {"a":1}.
        JsonElement jsonTxt = new Gson().fromJson(reqBody.toString(), JsonElement.class);
        String body = "REQBODY=" + (jsonTxt)
                + "&" + "SALT=" + extractSalt(requestTimeStamp).trim();
        Logger.error("bodytime", requestTimeStamp);
        Logger.error("body", body);
        //always sha512 check
        String signature = sha512Hex(body);
        headers.put("X-QNT-SIGNATURE", signature);

        return headers;

    }

    /**
     * Each byte becomes two lowercase hex digits, zero-padded so 0x0a gives "0a", making a digest
     * 128 characters; below KitKat, or on an exception, the result is empty.
     */
    public final String sha512Hex(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            byte[] hash = {};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                hash = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }


    /**
     * Keeps the characters at 1-based odd positions: "abcdef" gives "ace", and a 17-character
     * timestamp gives 9.
     */
    public String extractSalt(String requestTimeStamp) {
        int len = requestTimeStamp.length();
        StringBuilder result = new StringBuilder();
        for (int i = 1; i <= len; i++) {
            if (!(i % 2 == 0)) {
                result.append(requestTimeStamp.charAt(i - 1));
            }
        }
        return result.toString();

    }

    /**
     * A response without x-qnt-signature passes; otherwise the digest built from body and salt
     * must match that header, ignoring hex case.
     */
    public boolean verifySignature(Headers headers, String body) {

        if (headers.get("x-qnt-signature") != null) {
            Logger.info("RESPONSE HEADERS", headers.get("x-qnt-signature") + "==");

            //always sha512 check
            //Always salt will be computed from the x-qnt-reqinit.
            body = body + "&" + "SALT=" + extractSalt(headers.get("x-qnt-reqinit"));
            body="REQBODY="+body;
            Logger.info("SIGNATURE QVAL: ", "SIGNATURE QVAL: " + body);
            System.out.println("Sig==" + body);


            String signature = sha512Hex(body);
            if (signature.equalsIgnoreCase(headers.get("x-qnt-signature"))) {

                return true;
            } else {

                return false;

            }
        } else {
            return true;
        }
    }
}
