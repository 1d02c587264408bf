/*
 * A dynamic field whose value can also be read as a list of field-level details.
 */
package com.beldabex.android.ui.views.interfaces;

import com.beldabex.android.core.model.FieldLevelsDetails;

import java.util.List;

public interface DynamicNestedField extends DynamicField {

    public List<FieldLevelsDetails> getNestedFieldValue();
}
