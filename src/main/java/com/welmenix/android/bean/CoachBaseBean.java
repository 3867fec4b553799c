/*
 * Extends DefaultBean with a fileAccessPath string read by Gson from the matching key. It
 * implements Serializable, with a fixed serialVersionUID, so instances can be written with Java
 * serialization.
 */
package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.DefaultBean;

import java.io.Serializable;

public class CoachBaseBean<T> extends DefaultBean<T> implements Serializable {

    private static final long serialVersionUID = 332407268743231129L;

    @SerializedName("fileAccessPath")
    private String fileAccessPath;

    public String getFileAccessPath() {
        return fileAccessPath;
    }

    public void setFileAccessPath(String fileAccessPath) {
        this.fileAccessPath = fileAccessPath;
    }
}
