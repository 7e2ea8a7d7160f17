/*
 * Shows the "mine" tab: a login button for guest users, or the portrait and nickname for signed-in
 * users, plus rows for favorites, feedback, recommending the app, clearing caches and settings.
 * The profile is reloaded from UserStore when the page becomes visible, either on resume while its
 * visible hint is set or when TabClickListener sets the hint to true. Cache clearing runs in
 * ClearCacheTask on a background thread, with a progress dialog on the UI thread. That task
 * deletes a fixed list of directories and then clears AtlasCache. The share popup is built on
 * first use and reports choices to RecommendShareListener.
 */
package com.teldalin.apollon.ui.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.apollon.data.AtlasCache;
import com.teldalin.apollon.store.UserStore;
import com.teldalin.apollon.ui.base.BaseFragment;
import com.teldalin.apollon.ui.center.CollectActivity;
import com.teldalin.apollon.ui.center.SettingActivity;
import com.teldalin.apollon.ui.logreg.LoginActivity;
import com.teldalin.apollon.ui.widget.ImageLoader;
import com.teldalin.apollon.ui.widget.SharePopup;
import com.teldalin.apollon.util.AnalyticsManager;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.fb.FeedbackAgent;

import java.io.File;

public class MineFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Latest clear-cache task, kept so a new click or onDestroy can cancel it.
     */
    private ClearCacheTask cacheTask;
    private SimpleDraweeView portraitView = null;// 头像imageView
    private TextView       nameView = null;// 用户昵称
    private ImageView      loginView = null;// 登录注册按钮
    /**
     * Profile currently on screen; its uId is compared with DatabaseHolder.userId to decide
     * whether the views need refreshing.
     */
    private UserInfo       userInfo = null;

    private SharePopup recommendPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_mine_layout,
                container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when this page is the visible tab, since a hidden fragment still receives
        // onResume.
        if (getUserVisibleHint()) {
            refreshOnVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes drive both the profile refresh and the analytics page start and end, so
        // each switch to this tab is tracked as a page view.
        if (isVisibleToUser) {
            refreshOnVisible();
            AnalyticsManager.trackPageStart(this.getClass().getSimpleName());
            trackPageView();
        } else {
            AnalyticsManager.trackPageEnd(this.getClass().getSimpleName());
        }
    }
    private void refreshOnVisible() {
        updateUserInfo();
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Reloads only when nothing is cached yet or the current user id has changed, for example
        // after logging in as someone else; otherwise the views keep their content.
        if ((userInfo == null) || !userInfo.uId.equals(DatabaseHolder.userId)) {
            userInfo = UserStore.getUserById(DatabaseHolder.userId);
            //说明是GUEST类型用户，没有登录注册
            if (userInfo.userType == UserInfo.UserType.GUEST) {
                portraitView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
                loginView.setVisibility(View.VISIBLE);
            }
            else {
                loginView.setVisibility(View.GONE);
                portraitView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                // A portrait that is null, empty or the literal string "null" counts as no
                // portrait, and the drawee hierarchy is reset instead of loading an image.
                if ((userInfo.portrait != null) && (userInfo.portrait.length() != 0) && !userInfo.portrait.equals("null")) {
                    ImageLoader.load(portraitView, userInfo.portrait);
                } else {
                    portraitView.getHierarchy().reset();
                }

                nameView.setText(userInfo.nickName);
            }
            // The register/login caption follows the login button's visibility, so it appears only
            // for guests.
            getView().findViewById(R.id.txt_center_reglog).setVisibility(loginView.getVisibility());
        }
    }

    /**
     * 绑定ui里的视图, 各种监听都在这里进行
     * @param view 根视图
     */
    private void bindViews(View view) {
        portraitView = (SimpleDraweeView) view.findViewById(R.id.img_center_photo);
        nameView = (TextView) view.findViewById(R.id.txt_center_username);
        loginView = (ImageView) view.findViewById(R.id.img_center_reglog);

        view.findViewById(R.id.rl_center_my_favorite).setOnClickListener(this);
        view.findViewById(R.id.rl_center_feedback).setOnClickListener(this);
        view.findViewById(R.id.rl_center_recommend).setOnClickListener(this);
        view.findViewById(R.id.rl_center_setting_clear_cache).setOnClickListener(this);
        view.findViewById(R.id.rl_center_setting).setOnClickListener(this);

        loginView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_center_reglog: //登陆/注册
                openLogin();
                AnalyticsManager.trackEventId(1008);
                break;
            case R.id.rl_center_my_favorite: // 我的收藏
                // Guest users are sent to login instead of their favorites; both paths use the
                // same slide animation.
                if (userInfo.userType == UserInfo.UserType.GUEST) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), CollectActivity.class);
                    startActivity(intent);
                }
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case R.id.rl_center_recommend: // 推荐给朋友
                // A popup that is already showing is dismissed first, so show() opens it fresh.
                if (getRecommendPopup().isShowing()) {
                    getRecommendPopup().dismiss();
                }
                getRecommendPopup().show();
                break;

            case R.id.rl_center_feedback: // 意见反馈
                openFeedback();
                break;

            case R.id.rl_center_setting_clear_cache: // 清除缓存
                // A task still running is cancelled before a new one starts, so this fragment runs
                // at most one clear at a time.
                if (cacheTask != null) {
                    cacheTask.cancel(true);
                    cacheTask = null;
                }

                cacheTask = new ClearCacheTask();
                // Three paths are passed as dirNames: a universal folder and an image cache under
                // the app cache dir, and the private webview directory.
                cacheTask.execute(
                        getActivity().getCacheDir().getPath() + "/universal",
                        getActivity().getDir("webview", Context.MODE_PRIVATE).getPath(),// webview缓存
                        getActivity().getCacheDir().getPath() + "/image_cache"
                );
                break;

            case R.id.rl_center_setting: // 设置中心
                openSettings();
                break;
        }
    }

    private SharePopup getRecommendPopup() {
        // Created on first use, when the view already exists, and anchored to the recommend row.
        if (recommendPopup == null) {
            recommendPopup = new SharePopup(getView().findViewById(R.id.rl_center_recommend));

            recommendPopup.setShareListener(new RecommendShareListener(this));
        }
        return recommendPopup;
    }

    /**
     * 进入设置中心
     */
    private void openSettings() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 进入登录注册页面
     */
    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 进入意见反馈页面
     */
    private void openFeedback() {
        FeedbackAgent agent = new FeedbackAgent(getActivity());
        agent.startFeedbackActivity();
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onDestroy() {
        // Cancelled on destroy so the task stops before the fragment goes away; onCancelled then
        // dismisses its dialog.
        if (cacheTask != null) {
            cacheTask.cancel(true);
            cacheTask = null;
        }
        super.onDestroy();
    }

    class ClearCacheTask extends AsyncTask<String, Void, Void> { // 清除缓存

        ProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            // No dialog is shown when the activity is gone or finishing; onPostExecute and
            // onCancelled check dialog for null.
            if (getActivity() == null || getActivity().isFinishing()) return;
            dialog = ProgressDialog.show(getActivity(), "", "正在清理缓存，请稍候...", false);
        }

        @Override
        protected Void doInBackground(String... dirNames) {
            for (int i = 0; i < dirNames.length; i++) {
                // Each directory has its own try, so a failure in one still lets the rest and
                // AtlasCache be cleared.
                try {
                    deleteRecursively(new File(dirNames[i]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AtlasCache.clear();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is closed before the activity check so it never stays up after the clear
            // ends.
            if (dialog != null) {
                dialog.hide();
                dialog.dismiss();
            }
            if (getActivity() == null || getActivity().isFinishing()) return;
            ToastUtils.show(getActivity(), "缓存清理成功", Toast.LENGTH_SHORT);
        }

        @Override
        protected void onCancelled() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        // 清除缓存, 删除文件夹, 递归
        public void deleteRecursively(File file) {
            // listFiles returns null for a plain file or a missing path, and then only the final
            // delete runs. Children are removed depth-first because deleting a directory fails
            // while it still has entries.
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    }
                    files[i].delete();
                }
            }
            file.delete();
        }
    }

    @Override
    public void trackPageView() {
        AnalyticsManager.trackEventId(1007);
    }
}
