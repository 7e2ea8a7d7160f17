/*
 * Holds one user's credit entry in a guess's guessUserCreditInfo list.
 */
package com.teldalin.athena.bean.news;

public class GuessUserCreditInfo {
    public String userId;
    public String portrait;
    public String nickName;
    public int credit;
}
