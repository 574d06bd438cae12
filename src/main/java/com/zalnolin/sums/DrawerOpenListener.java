/*
 * Opens the activity's navigation drawer from the start edge, which is left in left-to-right
 * layouts, whenever the view is clicked.
 */
package com.zalnolin.sums;

import android.view.Gravity;
import android.view.View;

class DrawerOpenListener implements View.OnClickListener {
    final SumsActivity activity;

    DrawerOpenListener(SumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(Gravity.START);
    }
}
