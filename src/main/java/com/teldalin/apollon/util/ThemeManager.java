/*
 * Tracks which of the app's themes is active and copies the values of a theme's attributes into
 * the shared ThemeConfig instance. themeMode is a static index into ThemeConfig.themeResIds, and
 * only the value 1 counts as night mode. toggleTheme reads the ThemeMode attribute from the
 * activity's theme, flips themeMode between 0 and 1, applies the matching style and saves the
 * choice through ThemeSettings. applyThemeAttributes resolves dozens of attributes from the Theme
 * it is given. It stores colors as resolved data and drawables as resource ids in fields of
 * ThemeConfig.
 */
package com.teldalin.apollon.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.main.ThemeConfig;
import com.teldalin.athena.settings.ThemeSettings;

public class ThemeManager {
	/**
	 * Set to 0 or 1 by toggleTheme; any other value written from elsewhere is used as an array
	 * index as it stands.
	 */
	public static int themeMode = 0;
	
	public static boolean isNightMode(){
		// Only mode 1 counts as night; mode 0 and any other value return false.
		return themeMode == 1;
	}
	
	/**
	 * 获取当前主题的资源id
	 */
	public static int getThemeResId(){
		// Throws ArrayIndexOutOfBoundsException if themeMode is negative or not less than the
		// array length.
		return ThemeConfig.themeResIds[themeMode];
	}
	
	/**
	 * 切换主题
	 */
	public static void toggleTheme(Activity act){
		TypedValue typeValue = new TypedValue();
		// Passing true makes resolveAttribute follow references, so typeValue.data holds the final
		// ThemeMode value of the activity's current theme, not the static field.
		act.getTheme().resolveAttribute(R.attr.ThemeMode, typeValue, true);
		
		// The choice comes from the theme's attribute, so themeMode is brought back in line even
		// if it disagreed; a value other than 0 or 1 changes nothing.
		switch (typeValue.data){
			case 0:
				themeMode = 1;
				// setTheme changes the theme used for later style lookups, and views already
				// inflated are not restyled by this call.
				act.setTheme(ThemeConfig.themeResIds[themeMode]);
				ThemeSettings.saveThemeMode(act, themeMode);
				break;
			
			case 1:
				// Mirrors case 0, so a theme reporting 1 switches back to index 0.
				themeMode = 0;
				act.setTheme(ThemeConfig.themeResIds[themeMode]);
				ThemeSettings.saveThemeMode(act, themeMode);
				break;
		}
		
	}
	
	public static void applyThemeAttributes(Resources.Theme theme){
		// A single TypedValue is reused for every lookup, and each resolveAttribute call
		// overwrites it, so each field must be copied out right after its own call.
		TypedValue typeValue = new TypedValue();
		// All writes go into the object returned by ThemeConfig.getInstance, so each call
		// overwrites the values stored by any earlier call.
		ThemeConfig cfg = ThemeConfig.getInstance();
		
		/*
		**************************************************
		*    Color theme attributes collection!!!!!!!!   *
		************************************************** 
		*/
		
		theme.resolveAttribute(R.attr.taskCenterDivider, typeValue, true);
		// Color attributes are read from data, which holds the resolved color once references are
		// followed; every theme passed in must define each attribute listed, because the result of
		// resolveAttribute is not checked.
		cfg.taskCenterDivider = typeValue.data;
		
		theme.resolveAttribute(R.attr.tabBarBackground, typeValue, true);
		cfg.tabBarBackground = typeValue.data;
		theme.resolveAttribute(R.attr.topBarTextColor, typeValue, true);
		cfg.topBarTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.tabBarTextColor, typeValue, true);
		cfg.tabBarTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.taskCenterItemBackground, typeValue, true);
		cfg.taskCenterItemBackground = typeValue.data;
		
		theme.resolveAttribute(R.attr.channelPickerText, typeValue, true);
		cfg.channelPickerText = typeValue.data;
		
		theme.resolveAttribute(R.attr.editTextHintColor, typeValue, true);
		cfg.editTextHintColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.dividerColor, typeValue, true);
		cfg.dividerColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.statusBarBackground, typeValue, true);
		cfg.statusBarBackground = typeValue.data;
		
		theme.resolveAttribute(R.attr.feedBackground, typeValue, true);
		cfg.feedBackground = typeValue.data;
		
		theme.resolveAttribute(R.attr.bottomBarBackground, typeValue, true);
		cfg.bottomBarBackground = typeValue.data;
		
		theme.resolveAttribute(R.attr.draweeBackground, typeValue, true);
		cfg.draweeBackground = typeValue.data;
		
		theme.resolveAttribute(R.attr.detailsListViewTitleBackground, typeValue, true);
		cfg.detailsListViewTitleBackground = typeValue.data;
		
		theme.resolveAttribute(R.attr.searchBarBackground, typeValue, true);
		cfg.searchBarBackground = typeValue.data;
		
		theme.resolveAttribute(R.attr.feedSearchBarBackground, typeValue, true);
		cfg.feedSearchBarBackground = typeValue.data;
		
		theme.resolveAttribute(R.attr.feedTitleTextColor, typeValue, true);
		cfg.feedTitleTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.feedStatusTextColor, typeValue, true);
		cfg.feedStatusTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.promptTextColor, typeValue, true);
		cfg.promptTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.promptClickTextColor, typeValue, true);
		cfg.promptClickTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.centerMallDescTextColor, typeValue, true);
		cfg.centerMallDescTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.detailsTabBarTextColor, typeValue, true);
		cfg.detailsTabBarTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.detailsBottomBarTextColor, typeValue, true);
		cfg.detailsBottomBarTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.detailsListViewTitleTextColor, typeValue, true);
		cfg.detailsListViewTitleTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.commentNameTextColor, typeValue, true);
		cfg.commentNameTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.taskCenterTextColor, typeValue, true);
		cfg.taskCenterTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.tabIndicatorColor, typeValue, true);
		cfg.tabIndicatorColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.refreshNoteBackground, typeValue, true);
		cfg.refreshNoteBackground = typeValue.data;
		
		theme.resolveAttribute(R.attr.refreshNoteTextColor, typeValue, true);
		cfg.refreshNoteTextColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.topicBottomBg, typeValue, true);
		cfg.topicBottomBg = typeValue.data;
		
		theme.resolveAttribute(R.attr.topicTitleColor, typeValue, true);
		cfg.topicTitleColor = typeValue.data;
		
		theme.resolveAttribute(R.attr.topicCommentMine, typeValue, true);
		cfg.topicCommentMine = typeValue.data;
		theme.resolveAttribute(R.attr.guessTitleColor, typeValue, true);
		cfg.guessTitleColor = typeValue.data;
		
		/*
		**************************************************
		*    Drawable theme attributes collection!!!!!   *
		************************************************** 
		*/
		
		theme.resolveAttribute(R.attr.backArrow, typeValue, true);
		// Drawable attributes are read from resourceId instead: the id of the resource the
		// attribute points to, which callers must still load.
		cfg.backArrow = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.pageDivider, typeValue, true);
		cfg.pageDivider = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.topBarBackground, typeValue, true);
		cfg.topBarBackground = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.rectangleNormal, typeValue, true);
		cfg.rectangleNormal = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.bottomBarTextColor, typeValue, true);
		// bottomBarTextColor sits in this group and is read from resourceId, so unlike the other
		// text colors its field holds a resource id, not a color int.
		cfg.bottomBarTextColor = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.searchBarInnerBackground, typeValue, true);
		cfg.searchBarInnerBackground = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.defaultFeedBackground, typeValue, true);
		cfg.defaultFeedBackground = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.indicatorEmoticon, typeValue, true);
		cfg.indicatorEmoticon = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.indicatorKeyboard, typeValue, true);
		cfg.indicatorKeyboard = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.pageTabMain, typeValue, true);
		cfg.pageTabMain = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.pageTabHot, typeValue, true);
		cfg.pageTabHot = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.pageTabTopic, typeValue, true);
		cfg.pageTabTopic = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.pageTabMine, typeValue, true);
		cfg.pageTabMine = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.centerFirstBackground, typeValue, true);
		cfg.centerFirstBackground = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.downArrow, typeValue, true);
		cfg.downArrow = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.upArrow, typeValue, true);
		cfg.upArrow = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.toolBarMoreButton, typeValue, true);
		cfg.toolBarMoreButton = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.cardDivider, typeValue, true);
		cfg.cardDivider = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.bottomBarBarrageOn, typeValue, true);
		cfg.bottomBarBarrageOn = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.bottomBarBarrageOff, typeValue, true);
		cfg.bottomBarBarrageOff = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.bottomBarGoTop, typeValue, true);
		cfg.bottomBarGoTop = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.bottomBarShare, typeValue, true);
		cfg.bottomBarShare = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.videoShareButton, typeValue, true);
		cfg.videoShareButton = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.mineCenterBackground, typeValue, true);
		cfg.mineCenterBackground = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.newsItemComment, typeValue, true);
		cfg.newsItemComment = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.newsItemDislike, typeValue, true);
		cfg.newsItemDislike = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.imageEditBottomBarTheme, typeValue, true);
		cfg.imageEditBottomBarTheme = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.imageEditBottomBarStamp, typeValue, true);
		cfg.imageEditBottomBarStamp = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.settingsButton, typeValue, true);
		cfg.settingsButton = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.videoTimeIcon, typeValue, true);
		cfg.videoTimeIcon = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.noneCommentIcon, typeValue, true);
		cfg.noneCommentIcon = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.animTweenLoading, typeValue, true);
		// animTweenLoading is also stored as a resource id, in the same way as the drawables.
		cfg.animTweenLoading = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.pageTopDivider, typeValue, true);
		cfg.pageTopDivider = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.draweePlaceHolderImage, typeValue, true);
		cfg.draweePlaceHolderImage = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.dragCat1, typeValue, true);
		// dragCat1 to dragCat8 are resolved one by one into separate fields, with no loop or
		// array, so another frame needs its own attribute, field and line here.
		cfg.dragCat1 = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.dragCat2, typeValue, true);
		cfg.dragCat2 = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.dragCat3, typeValue, true);
		cfg.dragCat3 = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.dragCat4, typeValue, true);
		cfg.dragCat4 = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.dragCat5, typeValue, true);
		cfg.dragCat5 = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.dragCat6, typeValue, true);
		cfg.dragCat6 = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.dragCat7, typeValue, true);
		cfg.dragCat7 = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.dragCat8, typeValue, true);
		cfg.dragCat8 = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.loadingCat1, typeValue, true);
		// Only loadingCat1 and loadingCat7 are copied into ThemeConfig by this method.
		cfg.loadingCat1 = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.loadingCat7, typeValue, true);
		cfg.loadingCat7 = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.detailLoadingAnim, typeValue, true);
		// detailLoadingAnim, like animTweenLoading, is kept as a resource id taken from
		// resourceId.
		cfg.detailLoadingAnim = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.topicCommentBg, typeValue, true);
		cfg.topicCommentBg = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.guessVSImage, typeValue, true);
		cfg.guessVSImage = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.guessNoBetImage, typeValue, true);
		cfg.guessNoBetImage = typeValue.resourceId;
		
		theme.resolveAttribute(R.attr.guessAlertInfoImage, typeValue, true);
		// Adding a themed value needs an R.attr entry, a ThemeConfig field and a line in the group
		// that matches its kind: data for colors, resourceId for resources.
		cfg.guessAlertInfoImage = typeValue.resourceId;
	}
}
