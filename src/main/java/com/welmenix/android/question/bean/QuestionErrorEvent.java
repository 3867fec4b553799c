package com.welmenix.android.question.bean;

/**
 * 处理错题事件
 */
public class QuestionErrorEvent {
}
