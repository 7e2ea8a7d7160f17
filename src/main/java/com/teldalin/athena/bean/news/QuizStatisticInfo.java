/*
 * Declares an empty type; nothing is defined in its body.
 */
package com.teldalin.athena.bean.news;

public class QuizStatisticInfo {
}
