/*
 * Gson helpers sharing one Gson instance: parsing an object, parsing a list of a given element
 * class, and reading a text file from assets. Errors never reach the caller; it gets null for an
 * object, an empty list for an array and an empty string for a failed asset read.
 */
package com.belmevia.futurearkpersonal.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Gson 解析工具
 */
public class JSONUtils {

    private static final Gson GSON = new Gson();

    /**
     * 解析对象；"null"、空串或非法 JSON 返回 null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析数组；"null"、空串或非法 JSON 返回空列表
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        ArrayList<T> list = null;
        try {
            // TypeToken.getParameterized builds the type ArrayList of cls at run time; without it,
            // the erased T would leave Gson producing maps instead of cls objects.
            list = (ArrayList<T>) GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * 读取 assets 下的文件（UTF-8）
     */
    public static String getJson(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = context.getAssets().open(fileName);
            byte[] buf = new byte[4096];
            int len;
            // Reads in 4 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            // Decodes only after all bytes are gathered, so a multi-byte UTF-8 character split
            // across two chunks stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
