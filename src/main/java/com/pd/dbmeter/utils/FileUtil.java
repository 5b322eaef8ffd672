/*
 * Builds paths under a dbmeter folder on shared external storage. The temp folder holds raw
 * recording data and the record folder holds saved files. Both paths are fixed once, when the
 * class loads.
 */
package com.pd.dbmeter.utils;

import android.os.Environment;

import java.io.File;

/**
 * 录音文件工具类
 */
public class FileUtil {
    /**
     * 临时录音文件（temp.pcm）所在目录
     */
    public static final String REC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dbmeter/temp/";
    /**
     * 保存的录音文件（wav）所在目录
     */
    public static final String REC_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dbmeter/record/";

    /**
     * 创建 REC_PATH 目录，返回其中名为 name 的文件（不创建文件本身）
     */
    public static File createFile(String name) {
        File dir = new File(REC_PATH);
        // mkdirs runs only when the folder is missing. Its result is not checked, so a failure
        // shows up only when the returned File is opened.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // REC_PATH ends in a slash, so plain concatenation gives a path inside the folder.
        return new File(REC_PATH + name);
    }

    /**
     * 删除文件，不存在时不处理
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // The result of delete is ignored, so a file that cannot be deleted stays without
            // notice.
            file.delete();
        }
    }
}
