/*
 * Builds and shows a themed alert with a single button on the given activity, from either a
 * message resource id or a ready string. The resource variant only resolves the text and
 * delegates, so both paths share one dialog setup.
 */
package com.zalnolin.sums.view.dialog;

import android.support.v7.app.AlertDialog;

import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.services.ThemeManager;

public class MessageDialog {

	public static void showMessageById(int title, int message, int button, SumsActivity activity) {
		showMessage(title, activity.getResources().getString(message), button, activity);
	}

	public static void showMessage(int title, String message, int button, SumsActivity activity) {
		
		// The color is white under the SumRaceDark style and the theme's primary color otherwise.
		int textColor = ThemeManager.getInstance().getPrimaryColor();
		if (ThemeManager.getInstance().getCurrentThemeStyle() == R.style.SumRaceDark)
			textColor = activity.getResources().getColor(android.R.color.white);
		
        // A title id of -1 gives an empty title instead of a resource lookup, and dark themes pick
        // the dark alert style.
        AlertDialog dialog = new AlertDialog.Builder(activity, ThemeManager.getInstance().isDarkTheme() ? 
        		R.style.SumsAlertDialogStyle :
        		R.style.SumsAlertDialogLightStyle)
			.setTitle(title == -1 ? "" : activity.getResources().getString(title))
	        .setPositiveButton(activity.getResources().getString(button),
			  new CloseActivityListener(activity))
			.setMessage(message)
			.create();
        // The computed color is handed to the listener that runs once the dialog is shown.
        dialog.setOnShowListener(new ButtonColorShowListener(dialog, textColor));
        dialog.show();

	}
	
}
