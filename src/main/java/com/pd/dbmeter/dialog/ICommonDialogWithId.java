/*
 * Sure-press callback carrying a name and position, plus a cancel callback.
 */
package com.pd.dbmeter.dialog;

public interface ICommonDialogWithId {

    void onSurePressed(String name,int position);

    void onCancelPressed();


}
