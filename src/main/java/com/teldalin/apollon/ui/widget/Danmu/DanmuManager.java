/*
 * Stores a width and height in pixels given at construction; both are final and never change.
 */
package com.teldalin.apollon.ui.widget.Danmu;

/**
 * 弹幕: 屏幕大小 (像素)
 */
public class DanmuManager {

    final int screenWidth;
    final int screenHeight;

    public DanmuManager(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
