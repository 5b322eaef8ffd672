/*
 * Single sure-press callback, plus a nested listener for a close click.
 */
package com.pd.dbmeter.dialog;

public interface ICommonDialogSingle {

     void onSingleSurePressed();

    /**
     * 关闭
     */
    public interface CloseListener {
        void onClickClose();
    }
}
