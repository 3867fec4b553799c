package com.pelronor.android.bean;

/**
 * A reply whose data stands in its result field.
 */
public class DefaultBean<T> extends BaseBean {

	private static final long serialVersionUID = 1L;

	private T result;

	public T getResult() {
		return result;
	}
}
