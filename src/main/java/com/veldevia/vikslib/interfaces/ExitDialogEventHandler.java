package com.veldevia.vikslib.interfaces;

/**
 * Told when the user confirms the exit dialog.
 */
public interface ExitDialogEventHandler {
    void onExitApplication();
}
