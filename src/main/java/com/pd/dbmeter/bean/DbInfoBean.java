/*
 * Serializable holder for one measurement. The figures are kept as strings, next to the recording
 * and photo details. Being Serializable lets Fragment2 put it in a Bundle for the capture page.
 */
package com.pd.dbmeter.bean;

import java.io.Serializable;

/**
 * 一次分贝测量的信息：实时数据、历史记录（json）和拍照页（Bundle）都用它
 */
public class DbInfoBean implements Serializable {
    /**
     * Fragment2 parses currentDb, min and max with Double.parseDouble, so once shown these must
     * hold numeric strings such as "63.5".
     */
    private String currentDb;
    /**
     * max and min start as null. Fragment2 fills a new bean with "0" in place of each reading when
     * there is no live bean.
     */
    private String max;
    private String min;
    private String average;
    private String noticeInfo;//状态词
    /**
     * Fragment2 fills duration from TimeUtil.secondToTime, and the note above gives its MM:SS
     * form.
     */
    private String duration;//录音时长 MM:SS
    private String filePath;//录音文件路径
    private String fileDate;//保存时间
    /**
     * Filled from LocationUtil.getLocationStr when a photo is taken.
     */
    private String location;//拍照位置
    private boolean playing;//历史记录中是否正在播放

    public String getCurrentDb() {
        return currentDb;
    }

    public void setCurrentDb(String currentDb) {
        this.currentDb = currentDb;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public void setNoticeInfo(String noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
