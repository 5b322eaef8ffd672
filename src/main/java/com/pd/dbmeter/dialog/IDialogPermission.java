/*
 * Single no-argument callback, onOk, for a caller to implement.
 */
package com.pd.dbmeter.dialog;

public interface IDialogPermission {
    void onOk();
}
