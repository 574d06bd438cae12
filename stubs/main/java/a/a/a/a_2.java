// Stand-in for the rate-this-app prompt library a.a.a (not served by any registry):
// the prompt helper bound to an activity. a() counts a check in the shared preferences and, once
// the count given to b(int) is reached (and, with e.INCREMENTAL, again every that many checks),
// shows the text given to a(int) as a bar at the bottom of the container view given to a(View)
// (clear of a toolbar over its top), in the theme given to a(d), and tells the listener given to
// a(c). b() hides the bar; so does a tap on it.
package a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class a_2 {

    static final String PREFERENCES = "a.a.a.rate";
    static final String CHECK_COUNT = "check_count";

    private final Activity activity;
    private View container;
    private int textId;
    private int checksBeforePrompt;
    private e retryPolicy;
    private d theme = d.LIGHT;
    private c listener;
    private TextView prompt;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 a(Activity activity) {
        return new a_2(activity);
    }

    /** The view the prompt bar is shown in (a ViewGroup). */
    public a_2 a(View container) {
        this.container = container;
        return this;
    }

    /** The string resource of the prompt text. */
    public a_2 a(int textId) {
        this.textId = textId;
        return this;
    }

    /** The number of checks before the prompt is first shown. */
    public a_2 b(int checks) {
        this.checksBeforePrompt = checks;
        return this;
    }

    public a_2 a(e retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public a_2 a(d theme) {
        this.theme = theme;
        return this;
    }

    public a_2 a(c listener) {
        this.listener = listener;
        return this;
    }

    /** Counts a check and shows the prompt when it is due. */
    public void a() {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES,
                Context.MODE_PRIVATE);
        int count = preferences.getInt(CHECK_COUNT, 0) + 1;
        preferences.edit().putInt(CHECK_COUNT, count).commit();
        if (isDue(count)) {
            show();
        }
    }

    private boolean isDue(int count) {
        if (checksBeforePrompt <= 0 || count < checksBeforePrompt) {
            return false;
        }
        if (count == checksBeforePrompt) {
            return true;
        }
        return retryPolicy == e.INCREMENTAL && count % checksBeforePrompt == 0;
    }

    private void show() {
        if (prompt != null || !(container instanceof ViewGroup)) {
            return;
        }
        prompt = new TextView(activity);
        prompt.setText(textId);
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        prompt.setPadding(padding, padding, padding, padding);
        if (theme == d.DARK) {
            prompt.setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
            prompt.setTextColor(Color.WHITE);
        } else {
            prompt.setBackgroundColor(Color.WHITE);
            prompt.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        }
        prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b();
            }
        });
        ((ViewGroup) container).addView(prompt, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (listener != null) {
            listener.a();
        }
    }

    /** Hides the prompt if it is shown. */
    public void b() {
        if (prompt != null) {
            ViewGroup parent = (ViewGroup) prompt.getParent();
            if (parent != null) {
                parent.removeView(prompt);
            }
            prompt = null;
        }
    }
}
