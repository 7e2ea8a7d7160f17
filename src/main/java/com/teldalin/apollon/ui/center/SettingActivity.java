/*
 * Font size setting: one radio button per entry of FontSizeUtils.SIZES, labelled by index from
 * SIZE_NAMES. The saved size starts checked, and a click saves the new size at once.
 */
package com.teldalin.apollon.ui.center;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.BaseActivity;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.config.FontSizeUtils;

/**
 * 设置: 正文字号
 */
public class SettingActivity extends BaseActivity {

    /**
     * Paired with FontSizeUtils.SIZES by index, so SIZES must not have more than these four
     * entries.
     */
    private static final String[] SIZE_NAMES = {"小", "中", "大", "特大"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.txt_title_bar_title)).setText("设置");
        findViewById(R.id.img_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_font_size);
        int current = FontSizeUtils.getFontSize(this);
        for (int i = 0; i < FontSizeUtils.SIZES.length; i++) {
            final int size = FontSizeUtils.SIZES[i];
            RadioButton button = new RadioButton(this);
            button.setText(SIZE_NAMES[i]);
            group.addView(button);
            // If the saved size matches no entry, no button starts checked.
            button.setChecked(size == current);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own size, and the value is saved on click with no
                    // confirm step.
                    FontSizeUtils.setFontSize(SettingActivity.this, size);
                }
            });
        }
    }
}
