/*
 * An empty class with no fields, constructors or methods.
 */
package com.teldalin.athena.bean.splash;

public class SplashInfo {
}
