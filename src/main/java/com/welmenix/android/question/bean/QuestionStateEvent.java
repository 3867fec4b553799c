/*
 * Empty signal; QuestionFragment responds by reapplying the explanation visibility preference.
 */
package com.welmenix.android.question.bean;

public class QuestionStateEvent {
}
