// Host stand-in for the device's spinner selection, for Robolectric: Robolectric's own AbsSpinner
// shadow calls the item-selected listener at once on every setSelection, even when the selection
// does not change. With this shadow the real AbsSpinner code runs, so, as on a device, the
// listener hears of a new selection after the next layout pass.
package com.zalnolin.sums.hostgl;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

@Implements(AbsSpinner.class)
public class ShadowDeviceSpinner<T extends android.widget.Adapter> extends ShadowAdapterView<T> {
}
