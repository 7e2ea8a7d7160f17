/*
 * Holds one shared, mutable set of theme values that views read when they bind, for example the
 * title and source colors in ImageTextListAdapter. All fields are plain ints and stay 0 until the
 * theme attributes are applied. A theme switch overwrites them in place. Anything already drawn
 * keeps the old values until it is bound again, so screens must rebind or recreate rows after a
 * switch.
 */
package com.teldalin.apollon.ui.main;

import com.teldalin.apollon.R;

/**
 * 当前主题的属性值: 颜色为色值, 图片为资源 id; 由 ThemeManager.applyThemeAttributes 填写
 */
public class ThemeConfig {

    /**
     * 日间, 夜间主题; 下标即 ThemeManager.themeMode
     */
    public static final int[] themeResIds = {R.style.AppTheme_Day, R.style.AppTheme_Night};

    /**
     * Created eagerly when the class loads, so every caller reads and writes the same object.
     * There is no locking; writes and reads are expected on the UI thread.
     */
    private static final ThemeConfig instance = new ThemeConfig();

    /**
     * Always returns that single instance, never a fresh copy. A value written by one caller is
     * therefore seen at once by all others.
     */
    public static ThemeConfig getInstance() {
        return instance;
    }

    /**
     * Each field keeps its last assigned value until the next apply. Switching from night to day
     * with a field left unassigned would keep the night value.
     */
    public int taskCenterDivider;
    public int tabBarBackground;
    public int topBarTextColor;
    public int tabBarTextColor;
    public int taskCenterItemBackground;
    public int channelPickerText;
    public int editTextHintColor;
    public int dividerColor;
    public int statusBarBackground;
    public int feedBackground;
    public int bottomBarBackground;
    public int draweeBackground;
    public int detailsListViewTitleBackground;
    public int searchBarBackground;
    public int feedSearchBarBackground;
    public int feedTitleTextColor;
    public int feedStatusTextColor;
    public int promptTextColor;
    public int promptClickTextColor;
    public int centerMallDescTextColor;
    public int detailsTabBarTextColor;
    public int detailsBottomBarTextColor;
    public int detailsListViewTitleTextColor;
    public int commentNameTextColor;
    public int taskCenterTextColor;
    public int tabIndicatorColor;
    public int refreshNoteBackground;
    public int refreshNoteTextColor;
    public int topicBottomBg;
    public int topicTitleColor;
    public int topicCommentMine;
    public int guessTitleColor;
    public int backArrow;
    public int pageDivider;
    public int topBarBackground;
    public int rectangleNormal;
    public int bottomBarTextColor;
    public int searchBarInnerBackground;
    public int defaultFeedBackground;
    public int indicatorEmoticon;
    public int indicatorKeyboard;
    public int pageTabMain;
    public int pageTabHot;
    public int pageTabTopic;
    public int pageTabMine;
    public int centerFirstBackground;
    public int downArrow;
    public int upArrow;
    public int toolBarMoreButton;
    public int cardDivider;
    public int bottomBarBarrageOn;
    public int bottomBarBarrageOff;
    public int bottomBarGoTop;
    public int bottomBarShare;
    public int videoShareButton;
    public int mineCenterBackground;
    public int newsItemComment;
    public int newsItemDislike;
    public int imageEditBottomBarTheme;
    public int imageEditBottomBarStamp;
    public int settingsButton;
    public int videoTimeIcon;
    public int noneCommentIcon;
    public int animTweenLoading;
    public int pageTopDivider;
    public int draweePlaceHolderImage;
    /**
     * Fields that hold frame resource ids are kept one per field rather than in an array, so every
     * frame has to be assigned on its own.
     */
    public int dragCat1;
    public int dragCat2;
    public int dragCat3;
    public int dragCat4;
    public int dragCat5;
    public int dragCat6;
    public int dragCat7;
    public int dragCat8;
    public int loadingCat1;
    public int loadingCat7;
    public int detailLoadingAnim;
    public int topicCommentBg;
    public int guessVSImage;
    public int guessNoBetImage;
    public int guessAlertInfoImage;
}
