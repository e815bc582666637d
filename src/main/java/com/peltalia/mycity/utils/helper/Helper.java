/*
 * Reads and writes whole text files. One method parses a file at a given path into a JSONObject.
 * The other two read and write a named file in the app's private storage through a Context. The
 * methods share no state, and each opens and closes its own stream. Errors are caught inside each
 * method, so callers get null, an empty string or an unwritten file rather than an exception.
 */
package com.peltalia.mycity.utils.helper;

import android.content.Context;

import com.peltalia.mycity.utils.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class Helper {

    public static final long TIME_INTERVAL = 2;

    public Helper() {

    }


    /**
     * Joins every line of the file and parses the result as one JSON object. It returns null if
     * the file can't be opened or read, or if the text is not a valid JSON object.
     */
    public JSONObject getAppBaseConfigFile(File aFileLocation) {
        JSONObject jsonBaseOBJ = null;

        FileInputStream fin = null;
        DataInputStream in = null;
        try {
            fin = new FileInputStream(aFileLocation);

            in = new DataInputStream(fin);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine = null;
            String strIPAddress = "";
            // readLine drops line terminators, so the lines are glued together with no separator
            // before parsing, e.g. "{\"a\":" and "1}" become "{\"a\":1}".
            while ((strLine = br.readLine()) != null) {
                strIPAddress += strLine;
            }

            jsonBaseOBJ = new JSONObject(strIPAddress);

            // The stream is closed here after a successful parse, and in finally otherwise
            in.close();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonBaseOBJ;
    }

    /**
     * Opens the named file in the app's internal files directory and joins its lines without
     * separators, so "a\nb" comes back as "ab". Returns "" when the file is missing or unreadable
     * (both logged), and also for an empty file.
     */
    public String readFromFile(Context context, String fileName) {

        String ret = "";

        try (InputStream inputStream = context.openFileInput(fileName)) {

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Logger.error("File helper", "File not found: " + e.toString());
        } catch (IOException e) {
            Logger.error("File helper", "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * MODE_PRIVATE replaces any existing contents rather than appending, and keeps the file
     * private to the app. Write failures are logged, not thrown.
     */
    public void writeToFile(String data, Context context,String fileName) {
        try (OutputStreamWriter outputStreamWriter
                    = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Logger.error("File helper", "File write failed: " + e.toString());
        }
    }
}
