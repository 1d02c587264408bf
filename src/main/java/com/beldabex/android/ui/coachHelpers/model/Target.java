package com.beldabex.android.ui.coachHelpers.model;

import android.view.View;

import com.beldabex.android.ui.coachHelpers.shapes.Shape;

/**
 * One coach-mark target: the view to highlight, its message, the side the message is drawn on
 * ('t', 'r', 'b' or 'l') and the shape drawn around the view.
 */
public class Target {

    private View view;
    private String message;
    private char direction;
    private Shape shape;

    public Target(View view, String message, char direction, Shape shape) {
        this.view = view;
        this.message = message;
        this.direction = direction;
        this.shape = shape;
    }

    public View getView() {
        return view;
    }

    public String getMessage() {
        return message;
    }

    public char getDirection() {
        return direction;
    }

    public Shape getShape() {
        return shape;
    }
}
