/*
 * Reads what a laid-out view tree shows, for use in test assertions.
 */
package com.teldalin.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds what a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Every TextView is collected, Buttons and EditTexts included, even when its text is
        // empty; LaunchApp's printout skips empty texts.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Lays the list out so that its rows exist, and returns the row at the position. */
    public static View row(ListView list, int position) {
        // Lays the list out at 360×4000 px so that enough rows are created. getChildAt only sees
        // laid-out children, so the position is made relative to the first visible one. A position
        // that was not laid out gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
