/*
 * Round-trips text through gzip while keeping it in a String. compress encodes the text as UTF-8,
 * gzips it, and maps each output byte to one char with ISO-8859-1; unCompress reverses each step.
 * ISO-8859-1 maps every byte from 0 to 255 to exactly one char and back, so no compressed byte is
 * lost. Both methods return null or empty input unchanged.
 */
package com.pd.dbmeter.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip工具类
 */
public class GZipUtil {
    /**
     * gzip压缩
     * @param str   压缩字符串
     * @return  压缩后的字符串
     * @throws IOException
     */
    public static String compress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes("utf-8"));
        // close writes the gzip trailer, and out is read only after it so the stream is complete.
        gzip.close();
        str = out.toString("ISO-8859-1");
        return str;
    }

    /**
     * 解压缩GZIP
     * @param str   解压字符串
     * @return      解压后字符串
     * @throws IOException
     */
    public static String unCompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Input that is not gzip data fails with an IOException, either here or while reading.
        ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
        GZIPInputStream ungzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n;
        while ((n = ungzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        ungzip.close();
        str = out.toString("utf-8");
        return str;
    }
}
