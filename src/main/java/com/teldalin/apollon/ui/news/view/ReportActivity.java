/*
 * Report screen that turns the report_reasons array into radio buttons. Submit sends the checked
 * button's text together with the "newsId" extra through NewsRemote.report, and back just
 * finishes. Submit stays disabled while the request runs. Success closes the screen with a toast;
 * a false or missing result re-enables submit and shows the network error text.
 */
package com.teldalin.apollon.ui.news.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.BaseActivity;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.remote.NewsRemote;
import com.teldalin.athena.util.ToastUtils;

/**
 * 举报: 选一个原因, 连同新闻 id 发给服务器
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup reasonGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        reasonGroup = (RadioGroup) findViewById(R.id.rg_report_reasons);
        for (String reason : getResources().getStringArray(R.array.report_reasons)) {
            RadioButton button = new RadioButton(this);
            button.setText(reason);
            // RadioGroup gives each added button an id, which getCheckedRadioButtonId later
            // returns.
            reasonGroup.addView(button);
        }
        findViewById(R.id.img_title_bar_back).setOnClickListener(this);
        findViewById(R.id.btn_report_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_title_bar_back) {
            finish();
            return;
        }
        // With nothing checked the id is -1, findViewById returns null, and the user is asked to
        // pick a reason.
        RadioButton checked = (RadioButton) findViewById(reasonGroup.getCheckedRadioButtonId());
        if (checked == null) {
            ToastUtils.show(this, "请选择举报原因", Toast.LENGTH_SHORT);
            return;
        }
        // Disabled so repeated taps send no further reports until the response arrives.
        v.setEnabled(false);
        // The reason is sent as its displayed text, not its position.
        NewsRemote.report(getIntent().getStringExtra("newsId"), checked.getText().toString(), new HttpCallback<Messages.BOOL_OBJ>() {
            @Override
            public void onResponse(Messages.BOOL_OBJ result, HttpError error) {
                if (result != null && Boolean.TRUE.equals(result.data)) {
                    ToastUtils.show(ReportActivity.this, "举报成功", Toast.LENGTH_SHORT);
                    finish();
                } else {
                    findViewById(R.id.btn_report_submit).setEnabled(true);
                    ToastUtils.show(ReportActivity.this, R.string.network_error_msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
