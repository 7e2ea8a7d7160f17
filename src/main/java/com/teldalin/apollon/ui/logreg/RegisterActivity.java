/*
 * Runs the registration screen, which also resets a password when the intent extra "opType" is 1.
 * Tapping submit reads and checks the mobile and password fields, then starts one
 * ApolloApi.register call and keeps its handle in pendingCalls[1]. That slot blocks a second
 * submit while a call is pending. The progress view is shown before the call, and hideProgress
 * hides it again. onDestroy cancels every handle that is still stored, so a destroyed screen gets
 * no result.
 */
package com.teldalin.apollon.ui.logreg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.apollon.api.ApolloApi;
import com.teldalin.apollon.ui.BaseActivity;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.util.ToastUtils;

/**
 * 注册 (opType 0) 或重设密码 (opType 1); 成功后以该手机用户登录
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 0 registers and 1 resets the password. It is read once in onCreate and passed unchanged to
     * register; a missing extra defaults to 0.
     */
    int opType;
    /**
     * 进行中的请求; 1 为注册或重设密码
     */
    final HttpRequest[] pendingCalls = new HttpRequest[2];
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the layout is
        // inflated with the manifest theme instead of the current day or night theme.
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        opType = getIntent().getIntExtra("opType", 0);
        ((TextView) findViewById(R.id.txt_title_bar_title)).setText(opType == 0 ? "注册" : "重设密码");
        // The nickname field is hidden in reset mode, but onClick still reads it and passes
        // whatever it holds to register.
        findViewById(R.id.edt_register_nickname).setVisibility(opType == 0 ? View.VISIBLE : View.GONE);
        progressView = findViewById(R.id.progress);
        findViewById(R.id.img_title_bar_back).setOnClickListener(this);
        findViewById(R.id.btn_register_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_title_bar_back) {
            finish();
            return;
        }
        String mobile = ((EditText) findViewById(R.id.edt_register_mobile)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.edt_register_password)).getText().toString();
        String nickName = ((EditText) findViewById(R.id.edt_register_nickname)).getText().toString().trim();
        // Only the length of the trimmed mobile text is checked, so any 11 characters pass. The
        // password is not trimmed, so a password of only spaces passes too.
        if (mobile.length() != 11 || TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "请输入11位手机号和密码", Toast.LENGTH_SHORT);
            return;
        }
        // While pendingCalls[1] is non-null, further taps are ignored and no duplicate request
        // goes out.
        if (pendingCalls[1] != null) return;
        progressView.setVisibility(View.VISIBLE);
        pendingCalls[1] = ApolloApi.register(opType, mobile, password, nickName, new RegisterResultCallback(this));
    }

    void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        for (HttpRequest call : pendingCalls) {
            if (call != null) call.cancel();
        }
        super.onDestroy();
    }
}
