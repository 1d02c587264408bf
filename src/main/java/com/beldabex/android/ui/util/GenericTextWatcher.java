/*
 * Moves keyboard focus along a row of six one-character OTP boxes. One watcher is attached to each
 * box. After each edit it finds its box by view id, then focuses the next box when the box holds
 * one character or the previous box when it is empty. Each branch accepts the matching box id from
 * either of two dialog layouts, so one class serves both. The array must list the boxes in order,
 * box1 at index 0 through box6 at index 5.
 */
package com.beldabex.android.ui.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.beldabex.android.ui.R;

/**
 * Moves focus between the six OTP boxes as digits are typed or removed.
 */

public class GenericTextWatcher  implements TextWatcher {
    /**
     * Ordered boxes that focus moves between; indexes 0 to 5 are read, so the array needs at least
     * six entries.
     */
    private final EditText[] editText;
    /**
     * The box this watcher belongs to; only its id is read, to choose the branch below.
     */
    private View view;
    public GenericTextWatcher(View view, EditText[] editText)
    {
        this.editText=editText;
        this.view=view;
    }

    /**
     * Runs after the content changes, so text is the new content. A length of exactly one moves
     * forward and zero moves back. Any other length, such as two characters from a paste, leaves
     * focus where it is, and an id that matches none of the twelve listed ids does nothing.
     */
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        int id = view.getId();
        if (id == R.id.state_update_dialog_view_otp_edit_box1
                || id == R.id.dialog_view_enter_otp_edit_box1) {
            // The first box has no box before it, so clearing it leaves focus in place.
            if (text.length() == 1)
                editText[1].requestFocus();
        } else if (id == R.id.state_update_dialog_view_otp_edit_box2
                || id == R.id.dialog_view_enter_otp_edit_box2) {
            if (text.length() == 1)
                editText[2].requestFocus();
            else if (text.length() == 0)
                editText[0].requestFocus();
        } else if (id == R.id.state_update_dialog_view_otp_edit_box3
                || id == R.id.dialog_view_enter_otp_edit_box3) {
            if (text.length() == 1)
                editText[3].requestFocus();
            else if (text.length() == 0)
                editText[1].requestFocus();
        } else if (id == R.id.state_update_dialog_view_otp_edit_box4
                || id == R.id.dialog_view_enter_otp_edit_box4) {
            if (text.length() == 1)
                editText[4].requestFocus();
            else if (text.length() == 0)
                editText[2].requestFocus();
        } else if (id == R.id.state_update_dialog_view_otp_edit_box5
                || id == R.id.dialog_view_enter_otp_edit_box5) {
            if (text.length() == 1)
                editText[5].requestFocus();
            else if (text.length() == 0)
                editText[3].requestFocus();
        } else if (id == R.id.state_update_dialog_view_otp_edit_box6
                || id == R.id.dialog_view_enter_otp_edit_box6) {
            // The last box has no next box, so a typed digit keeps focus here.
            if (text.length() == 0)
                editText[4].requestFocus();
        }
    }
    /**
     * Required by TextWatcher but left empty; all the work happens after the change.
     */
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

}
