package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

import java.util.List;

/**
 * Upload limits. fileSize is a primitive int, so it reads 0 when never set, while fileType stays
 * null.
 */
public class FileProperties {

    @a
    @c_2("fileSize")
    private int fileSize;

    @a
    @c_2("fileType")
    private List<String> fileType;

    /*************************************** Getter methods implementation *********************************************/

    public int getFileSize() {
        return fileSize;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * object.
     */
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
