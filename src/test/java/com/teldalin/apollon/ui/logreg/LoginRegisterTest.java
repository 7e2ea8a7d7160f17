/*
 * Robolectric tests of LoginActivity and RegisterActivity against the test server held by the
 * Server.Rule field. Each test types into the screen's EditTexts, clicks the submit button and
 * waits with Server.until. It then checks the latest toast, whether the activity is finishing, and
 * SessionManager's user.
 */
package com.teldalin.apollon.ui.logreg;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.teldalin.apollon.R;
import com.teldalin.apollon.app.SessionManager;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.testing.Server;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    @Rule
    public final Server.Rule rule = new Server.Rule();

    /**
     * setText fills the field directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private RegisterActivity register(String mobile) {
        // opType 0 is the same extra that the login screen's register link puts on its Intent.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("opType", 0)).setup().get();
        type(activity, R.id.edt_register_mobile, mobile);
        type(activity, R.id.edt_register_password, "pw");
        type(activity, R.id.edt_register_nickname, "新用户");
        activity.findViewById(R.id.btn_register_submit).performClick();
        // Returns once slot 1 of pendingCalls is null; noAnswerAsksToTryAgain asserts the same
        // slot afterwards.
        Server.until(() -> activity.pendingCalls[1] == null);
        return activity;
    }

    @Test
    public void loginWithMobileAndPasswordSignsIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edt_login_mobile, "13800000001");
        type(activity, R.id.edt_login_password, "wrong");
        activity.findViewById(R.id.btn_login).performClick();
        // A wrong password must show the server's error toast and leave the screen open.
        Server.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        type(activity, R.id.edt_login_password, "secret1");
        activity.findViewById(R.id.btn_login).performClick();
        Server.until(activity::isFinishing);
        // A good login finishes with RESULT_OK and stores the server's user id u1 in
        // DatabaseHolder.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("u1", DatabaseHolder.userId);
        assertEquals(UserInfo.UserType.MOBILE, SessionManager.getUser().userType);

        // The register link only starts the next screen; getNextStartedActivity reads that Intent
        // without running it.
        activity.findViewById(R.id.txt_login_register).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("opType", -1));
    }

    @Test
    public void registeringANewMobileSignsIn() {
        RegisterActivity activity = register("13900000002");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("新用户", SessionManager.getUser().nickName);
        assertEquals(UserInfo.UserType.MOBILE, SessionManager.getUser().userType);
    }

    @Test
    public void noDataShowsTheServersMessage() {
        // This is the number the login test signs in with, so registering it again is refused and
        // the server's message is shown.
        RegisterActivity activity = register("13800000001");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The progress view must be hidden again after a failed answer.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void noAnswerAsksToTryAgain() throws Exception {
        // With the server stopped there is no answer at all, which gives the try-again toast
        // instead of a server message.
        rule.server.stop();
        RegisterActivity activity = register("13900000003");
        assertEquals("服务器傲娇求虐，再试一次", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(activity.pendingCalls[1]);
        // The rule's server is started again at the end.
        rule.restart();
    }
}
