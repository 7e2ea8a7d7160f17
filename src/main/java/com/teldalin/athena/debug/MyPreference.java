/*
 * Renders a preference with the debug tool bar layout and wires one click listener to its back and
 * title views. It also shows an info text that can change after binding.
 */
package com.teldalin.athena.debug;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalin.athena.R;

/**
 * A preference shown as a small tool bar (back and title) above an info text.
 */
public class MyPreference extends Preference {

    private View.OnClickListener clickListener;
    private CharSequence infoText;
    private TextView infoView;

    public MyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.debug_tool_bar);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        view.findViewById(R.id.tool_bar_back).setOnClickListener(clickListener);
        view.findViewById(R.id.tool_bar_title).setOnClickListener(clickListener);
        // The bound TextView is cached so setInfoText can update it without a rebind.
        infoView = (TextView) view.findViewById(R.id.tool_bar_info);
        infoView.setText(infoText);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        // notifyChanged makes the list rebind, so onBindView attaches the new listener to both
        // views.
        notifyChanged();
    }

    public void setInfoText(CharSequence text) {
        this.infoText = text;
        // Before the first bind the text is only stored; onBindView applies it later.
        if (infoView != null) {
            infoView.setText(text);
        }
    }
}
