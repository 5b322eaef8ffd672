/*
 * Runs a microphone capture loop on its own thread. For each read it computes a decibel level and
 * an FFT magnitude spectrum, and hands both, along with the raw bytes, to an IRecorder. Between
 * openRecord and stopRecord the same samples are also appended to temp.pcm. stopRecord then
 * converts that file into a timestamp-named WAV. The mLock lock serialises file truncation, the
 * recording flag, and sample writing. A replaced recordThread field tells an older thread to leave
 * its loop.
 */
package com.pd.dbmeter.utils.db;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.pd.dbmeter.DbConfig;
import com.pd.dbmeter.utils.FileUtil;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class AudioRecordUtil {
    /**
     * Used by fft for the per-stage angle step 2·pi/h.
     */
    public final static float pi = 3.1415925f;

    private static final String TAG = "AudioRecordUtil";
    /**
     * 正在录音文件名(wav格式)
     */
    private String savingFileName = System.currentTimeMillis() + "";
    private AudioRecord mAudioRecord;
    /**
     * getMinBufferSize gives a size in bytes. The same number is used as the short count of the
     * read buffer and of each read.
     */
    private int BUFFER_SIZE = AudioRecord.getMinBufferSize(DbConfig.frequency, DbConfig.channelConfiguration, DbConfig.audioEncoding);
    private boolean isOnRecording;
    private boolean isListening;
    private Thread recordThread;
    private IRecorder iRecorder;
    //记录已经读取的数据大小，从而计算缓冲区的容量
    private int length = 256;
    //缓冲数据累加
    private ArrayList<short[]> inBuf = new ArrayList<>(); // 【声音波形】 所用 【未经过FFt】
    private ArrayList<int[]> outBuf = new ArrayList<>(); // 【快速傅里叶变换】所用。
    private Object mLock = new Object();
    private Context context;

    public AudioRecordUtil(Context context) {
        this.context = context;
    }

    public void setiRecorder(IRecorder iRecorder) {
        this.iRecorder = iRecorder;
    }

    /**
     * Does nothing while already listening. Recorded samples are appended to temp.pcm, which each
     * openRecord empties.
     */
    public void startDbListen() {
        if (isListening) {
            return;
        }
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, DbConfig.frequency, DbConfig.channelConfiguration, DbConfig.audioEncoding, BUFFER_SIZE);
        // The thread keeps this local recorder, so a later startDbListen that replaces
        // mAudioRecord does not change which recorder this thread reads or releases.
        final AudioRecord audioRecord = mAudioRecord;
        isListening = true;
        final File file = FileUtil.createFile("temp.pcm");
        recordThread = new Thread(() -> {
            short[] buffer = new short[BUFFER_SIZE];
            // The file is opened in append mode, so after openRecord truncates temp.pcm the next
            // writes land at its new end, which is its start.
            try (OutputStream os = new FileOutputStream(file, true);
                 BufferedOutputStream bos = new BufferedOutputStream(os);
                 DataOutputStream dos = new DataOutputStream(bos)) {
                audioRecord.startRecording();
                // A later start hands recordThread to a new thread, and this one leaves the loop.
                while (isListening && recordThread == Thread.currentThread()) {
                    if (mAudioRecord == null) {
                        return;
                    }
                    // read returns the number of shorts read, or a negative error code. A negative
                    // value makes up2int return 0, so the FFT and the sum of squares are skipped
                    // for that pass.
                    int readSize = audioRecord.read(buffer, 0, BUFFER_SIZE);
                    synchronized (inBuf) {  // 【正在播放音频】 所用 【未经过FFt】
                        inBuf.clear();
                        inBuf.add(buffer);
                    }
                    //这里实现了2的幂指数的截断
                    length = up2int(readSize);
                    short[] xBuff = new short[length];
                    System.arraycopy(buffer, 0, xBuff, 0, length);
                    Complex[] x = new Complex[length];
                    int[] y = new int[length];

                    for (int i = 0; i < length; i++) {
                        x[i] = new Complex(xBuff[i]);
                    }

                    fft(x, length);

                    for (int i = 0; i < length; i++) {
                        // Each bin becomes its rounded complex magnitude.
                        y[i] = x[i].getIntValue();
                    }
                    synchronized (outBuf) {  // 【快速傅里叶变换】所用
                        outBuf.clear();
                        outBuf.add(y);
                    }

                    long v = 0;
                    // openRecord and stopRecord hold the same lock, so recordings hold whole,
                    // flushed reads.
                    synchronized (mLock) {
                        // 将 buffer 内容取出，进行平方和运算
                        for (int i = 0; i < readSize; i++) {
                            // The product is computed in int. The largest case, 32768², is
                            // 1,073,741,824, which still fits.
                            v += buffer[i] * buffer[i];
                            if (isRecording()) {// 将 buffer 内容取出，写入文件
                                // DataOutputStream writes big-endian, so reversing the bytes first
                                // stores little-endian PCM, which is the order WAV data uses.
                                dos.writeShort(Short.reverseBytes(buffer[i]));
                            }
                        }
                        // Flushing inside the lock means stopRecord, which takes the same lock,
                        // always converts a file holding every write so far.
                        dos.flush();
                    }
                    // 平方和除以数据总长度,得到音量大小。（结果放大十倍，然后再对10取对数，测得的乘以 10）
                    if (readSize == 0) {
                        readSize = 1;
                    }
                    // v / readSize is integer division of the mean square. For example, 1024
                    // samples all equal to 100 give 10,240,000 / 1024 = 10000, and 10·log10 of
                    // that is 40. Silence gives log10(0), which is negative infinity.
                    double dbTemp = 10 * Math.log10(v / readSize);

                    if (iRecorder != null) {
                        iRecorder.getDB(dbTemp);
                    }
                    if (iRecorder != null) {
                        // Converts the whole buffer, including any entries past readSize that are
                        // left over from earlier reads.
                        iRecorder.getByte(shortToBytes(buffer));
                    }
                    if (iRecorder != null) {
                        iRecorder.getFFt(y);
                    }

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Release happens on the recording thread once the loop ends, each thread its own.
                audioRecord.release();
                // The field is cleared only if no newer start has already installed another
                // recorder.
                if (mAudioRecord == audioRecord) {
                    mAudioRecord = null;
                }
            }
        });

        recordThread.start();
    }


    /**
     * Each short becomes two little-endian bytes. For example, 0x0102 gives {0x02, 0x01}.
     */
    public static byte[] shortToBytes(short[] shorts) {
        if (null == shorts) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[shorts.length << 1]);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shorts); //小端
        return byteBuffer.array();
    }

    /**
     * The loop exits at its next isListening check, after the current read returns. The thread
     * then releases its recorder in its finally block.
     */
    public void stopDbListen() {
        if (recordThread != null) {
            recordThread.interrupt();
        }
        isListening = false;
    }

    /**
     * Takes effect only while listening, since samples are written inside the listen loop. Each
     * recording starts temp.pcm afresh.
     */
    public void openRecord() {
        savingFileName = System.currentTimeMillis() + "";
        synchronized (mLock) {
            try {
                // Opening without append and closing at once empties temp.pcm. Doing this under
                // the lock stops the loop from writing halfway through.
                new FileOutputStream(FileUtil.createFile("temp.pcm")).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            isOnRecording = true;
        }
    }

    public boolean isRecording() {
        return isOnRecording;
    }

    public boolean isDBListening() {
        return isListening;
    }

    public String getRecordFilePath() {
        return FileUtil.REC_SAVE_PATH + savingFileName + ".wav";
    }

    public static String getRecordFileTempPath() {
        return FileUtil.REC_PATH + "temp.pcm";
    }

    public void stopRecord() {
        synchronized (mLock) {
            if (isOnRecording) {
                PcmToWavUtil pcmToWavUtil = new PcmToWavUtil(DbConfig.frequency, DbConfig.channelConfiguration, DbConfig.audioEncoding);
                // Converts the accumulated PCM into the WAV named by savingFileName. It runs only
                // if recording was on, so a second stopRecord call does nothing.
                pcmToWavUtil.pcmToWav(FileUtil.REC_PATH + "temp.pcm", FileUtil.REC_SAVE_PATH + (savingFileName != null ? savingFileName : System.currentTimeMillis()) + ".wav");
            }
            isOnRecording = false;
        }
    }

    //傅里叶变换核心代码  x是时域上的采样数据，n是数据长度
    public void fft(Complex[] x, int n) {
        if (n < 2) {// 少于两个点时无需变换
            return;
        }
        Complex w = new Complex();//旋转因子
        Complex temp = new Complex();
        double c, s;
        float e;//alpha
        int count, h, t;//h是分组的距离，t是分组的距离的一半
        int j = n / 2;//标记序列
        int k;//标记两点距离的序列数（幂）
        int l = 1;//标记级数（分组）level
        int p;//蝶形运算另一端的序号
        int levels = 1;//总级数 log2(n)
        // Counts log2(n). For n = 8, m goes 4, 2, 1, so levels ends at 3.
        for (int m = n / 2; m != 1; m /= 2) {
            levels++;
        }
        //序列重新排列（倒位序）
        for (count = 1; count < n - 1; count++)    //首尾两点无需调整
        {
            if (count < j)    //只在count<j时交换，避免换回
            {
                temp = x[j];    //高低位调整
                x[j] = x[count];
                x[count] = temp;
            }
            k = n / 2;    //k是最高位的幂值
            // Adds one to j in reversed bit order: it clears the high set bits, then sets the next
            // lower bit.
            while (j >= k)
            {
                j = j - k;
                k = k / 2;
            }
            j = j + k;

        }
        //从小分组到大分组，分组距离依次为 2,4,8,16 ……
        while (l <= levels)    //循环级数 log2(n)
        {
            // At stage l the butterflies span h = 2^l entries, and partners sit t = h/2 apart. For
            // n = 8 this gives spans of 2, 4 and 8.
            h = 1 << l;//1*2^(level)

            t = h >> 1;
            e = 2 * pi / h;
            for (int i = 0; i < t; i++)   //确定旋转因子
            {
                c = Math.cos(i * e);
                s = Math.sin(i * e);
                w.real = c;

                // w is e^(-i·i·e), the forward-transform twiddle factor for offset i within each
                // group.
                w.image = -s;
                for (int j1 = i; j1 < n; j1 = j1 + h)
                {//求出蝶形线段两端的数
                    p = j1 + t;
                    // Butterfly: x[p] becomes x[j1] - w·x[p], and x[j1] becomes x[j1] + w·x[p].
                    temp = x[p].cc(w);  //x[p]低，x[j1]高
                    x[p] = x[j1].cut(temp);  // x[p]左
                    x[j1] = x[j1].sum(temp);//x[j1]右
                }
            }
            l = l + 1;
        }
    }

    /**
     * Doubles m until it passes iPut, then halves it. For example, 1000 gives 512, 1024 gives
     * 1024, and 0 or any negative value gives 0.
     */
    private int up2int(int iPut)    //实现取不大于iPut的最大的2^m
    {
        int m = 1;
        while (m <= iPut) {
            m <<= 1;
        }    //左移一位相当于乘与2，这里很好理解，1,2,4,8,16。
        return m >> 1;     //得到的m是大于iPut的最小的2的幂，右移一位得到不大于iPut的最大的2的幂
    }

    /**
     * Called on the recording thread once per read, in the order getDB, getByte, getFFt.
     * Implementations that touch UI must switch threads.
     */
    public interface IRecorder {
        void getDB(double db);

        void getFFt(int[] fft);

        void getByte(byte[] bytes);
    }

}
