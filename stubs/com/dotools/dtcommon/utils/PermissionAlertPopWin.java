package com.dotools.dtcommon.utils;

/**
 * Stand-in for the maker's common library (dtcommon), which no registry serves: holds the callback
 * of the permission explanation popup that PopwindowsManager shows.
 */
public class PermissionAlertPopWin {

    public interface onClickCallback {
        /**
         * The user tapped the agree button.
         */
        void onClickAgree();
    }
}
