package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

public class UpdateCategoryDetail
{
    /**
     * categoryId is a primitive int, so it reads 0 when never set. requestId here is a String,
     * while UpdateStateChanges uses Integer.
     */
    @c_2("categoryId")
    @a
    private int categoryId;

    @c_2("requestId")
    @a
    private String requestId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
