/*
 * Callback contract receiving a result code, an untyped Object and an int field type.
 */
package com.beldabex.android.ui.interfaces;

public interface LoadCreateTicketData {
    void setDataList(int resultCode, Object fieldObject, int fieldType);
}
