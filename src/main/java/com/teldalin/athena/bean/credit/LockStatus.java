/*
 * An empty class; nothing is declared inside its body.
 */
package com.teldalin.athena.bean.credit;

public class LockStatus {
}
