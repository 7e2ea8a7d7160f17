/*
 * Handles the server reply to a register or profile-change request started by RegisterActivity. It
 * closes the progress indicator and clears the activity's pending-call slot. On success it stores
 * the returned user and closes the activity with RESULT_OK; otherwise it shows the server's
 * message or a generic retry toast.
 */
package com.teldalin.apollon.ui.logreg;

import android.app.Activity;
import android.widget.Toast;

import com.teldalin.apollon.app.SessionManager;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.util.ToastUtils;

class RegisterResultCallback implements HttpCallback<Messages.USER_INFO> {

    final RegisterActivity activity;

    RegisterResultCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Messages.USER_INFO userInfo, HttpError error) {
        activity.hideProgress();
        // Slot 1 is cleared first so the activity no longer treats this request as in flight,
        // whatever the outcome.
        activity.pendingCalls[1] = null;
        if (userInfo != null) {
            if (userInfo.data != null) {
                // opType 0 shows a registration-success toast and 1 a change-success toast; any
                // other value shows no toast but still saves the user and finishes.
                switch (activity.opType) {
                    case 0:
                        ToastUtils.show(activity, "注册成功", Toast.LENGTH_SHORT);
                        break;
                    case 1:
                        ToastUtils.show(activity, "修改成功", Toast.LENGTH_SHORT);
                        break;
                }
                //用户类型均为手机登录
                userInfo.data.userType = UserInfo.UserType.MOBILE;
                SessionManager.updateUser(userInfo.data);

                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                // A reply with no data counts as failure, and the server's own message is shown
                // for the long duration.
                ToastUtils.show(activity, userInfo.message, Toast.LENGTH_LONG);
            }
        } else {
            ToastUtils.show(activity, "服务器傲娇求虐，再试一次", Toast.LENGTH_LONG);
        }
    }

}
