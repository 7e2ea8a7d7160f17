/*
 * Declares an empty type with nothing defined in it.
 */
package com.teldalin.athena.bean.scene;

public class StaticData {
}
