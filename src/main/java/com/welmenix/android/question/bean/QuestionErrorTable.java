package com.welmenix.android.question.bean;

import org.xutils.db.annotation.Table;

/**
 * 错题表: a copy of a QuestionTable row, keyed by the question id (the columns of QuestionCollectTable).
 */
@Table(name="questionerror")
public class QuestionErrorTable extends QuestionCollectTable {
}
