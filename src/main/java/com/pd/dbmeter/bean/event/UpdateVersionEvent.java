/*
 * Event that carries an update level, a download address and an update text. All three are set
 * once in the constructor and are only read afterwards.
 */
package com.pd.dbmeter.bean.event;

/**
 * 版本更新事件，level 为 2 时强制更新
 */
public class UpdateVersionEvent {
    private int updateLevel;
    private String updateUrl;
    private String updateContent;

    public UpdateVersionEvent(int level, String url, String content) {
        this.updateLevel = level;
        this.updateUrl = url;
        this.updateContent = content;
    }

    public int getUpdateLevel() {
        return updateLevel;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
