/*
 * Holds values Gson reads from camelCase keys: a size number and a list of type strings.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileProperties {

    /**
     * Primitive int, so a missing fileSize key leaves 0. The types getter is named getFileTypes,
     * while the setter is setFileType.
     */
    @Expose
    @SerializedName("fileSize")
    private int fileSize;

    @Expose
    @SerializedName("fileType")
    private List<String> fileType;

    /*************************************** Getter methods implementation *********************************************/

    public int getFileSize() {
        return fileSize;
    }

    public List<String> getFileTypes() {
        return fileType;
    }

    /**************************** Setter methods implementation ****************************************************/

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(List<String> fileType) {
        this.fileType = fileType;
    }
}
