/*
 * Declares an empty type holding no fields or methods.
 */
package com.teldalin.athena.bean.update;

public class VersionInfo {
}
