/*
 * Mobile and password login. login checks the input, sends ApolloApi.login and on success stores
 * the user through SessionManager.updateUser as a MOBILE user, then finishes with RESULT_OK. The
 * register and forgot-password links open RegisterActivity with opType 0 or 1. A RESULT_OK from
 * there also ends this screen with RESULT_OK, so the caller sees one result for any way of signing
 * in.
 */
package com.teldalin.apollon.ui.logreg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.apollon.api.ApolloApi;
import com.teldalin.apollon.app.SessionManager;
import com.teldalin.apollon.ui.BaseActivity;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.util.ToastUtils;

/**
 * 登录: 手机号和密码; 可去注册或重设密码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mobileEdit;
    private EditText passwordEdit;
    private HttpRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.txt_title_bar_title)).setText("登录");
        mobileEdit = (EditText) findViewById(R.id.edt_login_mobile);
        passwordEdit = (EditText) findViewById(R.id.edt_login_password);
        findViewById(R.id.img_title_bar_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.txt_login_register).setOnClickListener(this);
        findViewById(R.id.txt_login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title_bar_back:
                finish();
                break;
            case R.id.txt_login_register:
                // Request code 1 is used for both register and reset; onActivityResult does not
                // tell them apart.
                startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("opType", 0), 1);
                break;
            case R.id.txt_login_forget:
                startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("opType", 1), 1);
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        // The mobile number is trimmed; the password is sent exactly as typed.
        String mobile = mobileEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "请输入手机号和密码", Toast.LENGTH_SHORT);
            return;
        }
        // Further taps are ignored while a login is in flight; the callback clears request so a
        // failed attempt can be retried.
        if (request != null) return;
        request = ApolloApi.login(mobile, password, new HttpCallback<Messages.USER_INFO>() {
            @Override
            public void onResponse(Messages.USER_INFO result, HttpError error) {
                request = null;
                // No result means the call itself failed; a result without data carries the
                // server's message, which is shown as is.
                if (result == null) {
                    ToastUtils.show(LoginActivity.this, R.string.network_error_msg, Toast.LENGTH_LONG);
                } else if (result.data == null) {
                    ToastUtils.show(LoginActivity.this, result.message, Toast.LENGTH_LONG);
                } else {
                    // The response's user type is overwritten so the saved session is marked as a
                    // mobile login.
                    result.data.userType = UserInfo.UserType.MOBILE;
                    SessionManager.updateUser(result.data);
                    ToastUtils.show(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * 注册或重设密码成功后即已登录
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, from either request, finishes this screen too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a login still pending when the screen closes.
        if (request != null) request.cancel();
        super.onDestroy();
    }
}
