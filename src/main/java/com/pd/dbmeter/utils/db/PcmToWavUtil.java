/*
 * Turns a raw PCM file into a playable WAV file. It writes a header sized from the PCM file's
 * length, then copies the data in 4096-byte blocks. The format fields come from the constructor
 * and must match how the PCM was recorded. With 44100 Hz, mono and 16 bit, as in DbConfig, the
 * header gets a block align of 2 and a byte rate of 88200.
 */
package com.pd.dbmeter.utils.db;

import android.media.AudioFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * pcm 文件转 wav 文件：写入 44 字节的 RIFF/WAVE 头后接原始 PCM 数据
 */
public class PcmToWavUtil {
    private int sampleRate;
    private int channels;
    private int bitsPerSample;

    /**
     * @param sampleRate    采样率
     * @param channelConfig 声道配置，CHANNEL_IN_MONO 为单声道，其余按双声道
     * @param encoding      编码，ENCODING_PCM_16BIT 为 16 位，其余按 8 位
     */
    public PcmToWavUtil(int sampleRate, int channelConfig, int encoding) {
        this.sampleRate = sampleRate;
        // Any other channel value, stereo included, is written as 2 channels.
        this.channels = channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
        this.bitsPerSample = encoding == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8;
    }

    /**
     * 把 pcmPath 转成 wavPath（需要时创建所在目录），失败时只打印异常
     */
    public void pcmToWav(String pcmPath, String wavPath) {
        File wavFile = new File(wavPath);
        File dir = wavFile.getParentFile();
        // The parent is null for a bare file name, and then nothing is created.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(pcmPath);
            out = new FileOutputStream(wavFile);
            // The header needs the data length before any data is written, so the length comes
            // from the input file's size and is not counted during the copy.
            long dataLen = in.getChannel().size();
            out.write(getWavHeader(dataLen));
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at the end. Each block is written with its actual length, so a short
            // last read adds no extra bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // A failure is only logged, and the wav file may be left partly written. No exception
            // reaches the caller.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 44 字节小端 wav 头：声道数在第 22 字节，位深在第 34 字节，数据长度在第 40 字节
     */
    private byte[] getWavHeader(long dataLen) {
        // blockAlign is the bytes per sample frame, 1 channel × 16 bits / 8 = 2. byteRate is then
        // 44100 × 2 = 88200.
        int blockAlign = channels * bitsPerSample / 8;
        int byteRate = sampleRate * blockAlign;
        // Little-endian order writes each putInt and putShort low byte first, as WAV needs. The
        // four-letter tags are written as plain bytes, which the order does not affect.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'});
        // The RIFF size counts everything after this field, which is 36 header bytes plus the
        // data, so 1000 data bytes give 1036. The int cast limits this to what a 32-bit field can
        // hold.
        header.putInt((int) (dataLen + 36));
        header.put(new byte[]{'W', 'A', 'V', 'E'});
        header.put(new byte[]{'f', 'm', 't', ' '});
        // 16 is the size of the PCM fmt chunk body that follows.
        header.putInt(16);
        header.putShort((short) 1);//PCM
        header.putShort((short) channels);
        header.putInt(sampleRate);
        header.putInt(byteRate);
        header.putShort((short) blockAlign);
        header.putShort((short) bitsPerSample);
        header.put(new byte[]{'d', 'a', 't', 'a'});
        // The data chunk size is the raw PCM length alone.
        header.putInt((int) dataLen);
        return header.array();
    }
}
