/*
 * Extends DefaultBean with one extra string, candiscuss, which Gson fills from the JSON key of the
 * same name.
 */
package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.DefaultBean;

public class BBSEntryBean<T> extends DefaultBean<T> {
    @SerializedName("candiscuss")
    private String candiscuss;

    public String getCandiscuss() {
        return candiscuss;
    }

    public void setCandiscuss(String candiscuss) {
        this.candiscuss = candiscuss;
    }
}
