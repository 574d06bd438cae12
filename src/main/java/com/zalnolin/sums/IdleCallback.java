/*
 * Holds the activity and implements the imported callback interface with a method whose body is
 * empty.
 */
package com.zalnolin.sums;

import a.a.a.c;

class IdleCallback implements c {
    final SumsActivity activity;

    IdleCallback(SumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }
}
