/*
 * Compresses a string into a one-entry ZIP archive returned as Base64 text, and reverses that by
 * decoding the Base64 and reading back the first entry's bytes as a string. Both methods return
 * null for null input or when an IOException is thrown, and both close their streams in finally
 * while ignoring any failure to close.
 */
package com.belmevia.futurearkpersonal.httpservice.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Utils {

    public final static String zip(String message) {
        ZipOutputStream zipOutput = null;
        ByteArrayOutputStream outputStream = null;
        try {
            if (message == null) {
                return null;
            }
            outputStream = new ByteArrayOutputStream();
            zipOutput = new ZipOutputStream(outputStream);
            // The entry name is fixed as "0"; unzip never looks at names and only reads whichever
            // entry comes first.
            zipOutput.putNextEntry(new ZipEntry("0"));
            zipOutput.write(message.getBytes("utf-8"));
            zipOutput.closeEntry();
            // NO_WRAP keeps the whole result on one line without line breaks, and the DEFAULT flag
            // used in unzip also decodes such text.
            return Base64.encodeToString(
                    outputStream.toByteArray(), Base64.NO_WRAP);
        } catch (IOException ex) {
        } finally {
            if (zipOutput != null) {
                try {
                    zipOutput.close();
                } catch (IOException ioe) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ioe) {
                }
            }
        }
        return null;
    }

    public final static String unzip(String message) {
        ZipInputStream zipInput = null;
        ByteArrayInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        try {

            if (message == null) {
                return null;
            }
            byte[] bytes = Base64.decode(message, Base64.DEFAULT);
            outputStream = new ByteArrayOutputStream();
            inputStream = new ByteArrayInputStream(bytes);
            zipInput = new ZipInputStream(inputStream);
            // This positions the stream on the first entry only; the loop below stops at that
            // entry's end, so any later entries are not read.
            zipInput.getNextEntry();

            // Each read returns at most 1024 bytes, so a 2500-byte entry takes at least three
            // reads before read returns -1.
            byte[] buf = new byte[1024];
            int len;
            while ((len = zipInput.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            return outputStream.toString();

        } catch (IOException ex) {
        } finally {
            if (zipInput != null) {
                try {
                    zipInput.close();
                } catch (IOException ioe) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ioe) {
                }
            }
        }
        return null;
    }
}
