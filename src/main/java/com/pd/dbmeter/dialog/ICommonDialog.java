/*
 * Two no-argument callbacks, one for a sure press, one for cancel.
 */
package com.pd.dbmeter.dialog;

public interface ICommonDialog {

    void onSurePressed();

    void onCancelPressed();


}
