package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.util.List;

import harness.ServerTest;

/** Finding the fields of a dynamic ticket form by the label the screen shows, and the tickets the server holds. */
final class TicketForms {

    private TicketForms() {
    }

    /**
     * A spinner selection notifies its listener once, as on a device (the screens count first
     * notifications); Robolectric's default also notifies at once from setSelection.
     */
    static TestRule realSpinners() {
        return new ExternalResource() {
            @Override
            protected void before() {
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
            }

            @Override
            protected void after() {
                System.clearProperty("robolectric.useRealSpinnerSelection");
            }
        };
    }

    /** The view with this id inside the field labelled label (or "label *") of the form. */
    static <T extends View> T field(View form, String label, int id) {
        View row = row(form, label);
        assertNotNull("no field labelled " + label, row);
        T view = row.findViewById(id);
        assertNotNull("field " + label + " has no view " + id, view);
        return view;
    }

    /** The direct child of the form whose subtree holds a TextView reading label or "label *". */
    static View row(View form, String label) {
        ViewGroup group = (ViewGroup) form;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (holdsLabel(group.getChildAt(i), label)) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean holdsLabel(View v, String label) {
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            return label.contentEquals(text) || (label + " *").contentEquals(text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holdsLabel(((ViewGroup) v).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    /** Taps the shown TextView reading text (or its nearest clickable ancestor). */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The shown TextView reading text, or null. */
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of this class under v, or null. */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The stored ticket with this subject, or null. */
    static JsonObject ticket(String subject) {
        List<JsonObject> found = ServerTest.server().store().find("tickets",
                t -> t.has("subject") && !t.get("subject").isJsonNull() && subject.equals(t.get("subject").getAsString()));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The data stored for a custom field (or nested level) of a ticket, or null. */
    static String custom(JsonObject ticket, int columnId) {
        return custom(ticket.getAsJsonArray("customFields"), columnId);
    }

    private static String custom(com.google.gson.JsonArray fields, int columnId) {
        for (com.google.gson.JsonElement e : fields) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("columnId").getAsInt() == columnId) {
                return f.get("data").isJsonNull() ? null : f.get("data").getAsString();
            }
            String inner = f.has("levels") ? custom(f.getAsJsonArray("levels"), columnId) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
