/*
 * Shows the detail-page debug text from the "newsDetailInfo" extra in one TextView, prefixed with
 * "DETAIL-INFO:" and followed by a blank line.
 */
package com.teldalin.apollon.ui.news.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.teldalin.apollon.R;

/**
 * 用于显示详情页接口返回的调试信息
 */
public class DetailDebugInfoActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_debug_info);
        Intent intent = getIntent();
        String detailInfo = intent.getStringExtra("newsDetailInfo");
        StringBuilder sb = new StringBuilder();
        // If the extra is absent, StringBuilder appends the text "null".
        sb.append("DETAIL-INFO").append(":").append(detailInfo);
        sb.append("\n\n");

        TextView infoView = (TextView) findViewById(R.id.txt_detail_debug_info_info);
        infoView.setText(sb.toString());

    }

}
