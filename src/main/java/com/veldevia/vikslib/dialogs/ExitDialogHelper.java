/*
 * Builds the exit confirmation and, when house ads are on, turns the promoted apps into the
 * dialog's item list. retrieveHouseAds should run earlier, so that gPromotedApps is filled by the
 * time showExitApplicationDialog reads it. The fetch passes no listener, so a dialog that is
 * already open does not update. Exit calls the handler; Stay only closes the dialog.
 */
package com.veldevia.vikslib.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.veldevia.vikslib.AppData;
import com.veldevia.vikslib.R;
import com.veldevia.vikslib.ViksLibUtils;
import com.veldevia.vikslib.interfaces.ExitDialogEventHandler;

/**
 * Asks whether to leave the app and, when house ads are on, lists the promoted apps in the same
 * dialog.
 */
public class ExitDialogHelper {
    private final Activity mActivity;
    private final boolean mShowHouseAds;
    private final ExitDialogEventHandler mEventHandler;

    public ExitDialogHelper(Activity activity, boolean showHouseAds, ExitDialogEventHandler eventHandler) {
        mActivity = activity;
        mShowHouseAds = showHouseAds;
        mEventHandler = eventHandler;
    }

    /**
     * Fetches the house ads ahead, so that the dialog has them when it is shown.
     */
    public void retrieveHouseAds() {
        // With house ads off nothing is fetched, and the dialog shows no list either.
        if (mShowHouseAds)
            AppData.retrieveHouseAds(mActivity, null);
    }

    public void showExitApplicationDialog(boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.exit_dialog_title)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.exit_dialog_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEventHandler.onExitApplication();
                    }
                })
                .setNegativeButton(R.string.exit_dialog_stay, null);
        // An empty list adds no items, so a failed or unfinished fetch gives a plain Exit/Stay
        // dialog.
        if (mShowHouseAds && !AppData.gPromotedApps.isEmpty()) {
            // Names and ids are copied into arrays now, so a refill of gPromotedApps while the
            // dialog is open cannot shift what a row opens: row 2 keeps the id that was third when
            // the dialog was built.
            final String[] appNames = new String[AppData.gPromotedApps.size()];
            final String[] appIdentifiers = new String[appNames.length];
            for (int i = 0; i < appNames.length; i++) {
                appNames[i] = AppData.gPromotedApps.get(i).appName;
                appIdentifiers[i] = AppData.gPromotedApps.get(i).appIdentifier;
            }
            builder.setItems(appNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row's position, the same index the arrays were filled
                    // with.
                    ViksLibUtils.onClickRecommendedApp(mActivity, appIdentifiers[which]);
                }
            });
        }
        builder.show();
    }
}
