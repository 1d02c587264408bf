package com.beldabex.android.core.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Tag handler passed to Html.fromHtml. Html calls it only for tags it does not know itself; those
 * tags are dropped and their text is kept as it is.
 */
public class CustomTagHandler implements Html.TagHandler {

    public CustomTagHandler() {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
