/*
 * An empty class that declares nothing inside its body.
 */
package com.teldalin.athena.bean.user;

public class Horoscope {
}
