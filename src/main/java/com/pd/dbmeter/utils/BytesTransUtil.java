/*
 * Converts little-endian PCM bytes into 16-bit samples through a singleton that is made on first
 * use.
 */
package com.pd.dbmeter.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 字节转换工具类
 */
public class BytesTransUtil {
    private static BytesTransUtil instance;

    public static BytesTransUtil getInstance() {
        // Made without locking. The class holds no state apart from instance, so any instance
        // behaves the same.
        if (instance == null) {
            instance = new BytesTransUtil();
        }
        return instance;
    }

    /**
     * 每两个字节按小端转成一个 short（与 AudioRecordUtil.shortToBytes 相反）：{0x02, 0x01} 得到 0x0102。
     * 末尾多出的单个字节忽略；null 返回 null。
     */
    public short[] Bytes2Shorts(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // 5 bytes >> 1 gives 2 shorts, and get then fills exactly that many from bytes 0 to 3.
        short[] shorts = new short[bytes.length >> 1];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }
}
