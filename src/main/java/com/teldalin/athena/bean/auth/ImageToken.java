/*
 * Declares an empty type with no fields, constructors or methods.
 */
package com.teldalin.athena.bean.auth;

public class ImageToken {
}
