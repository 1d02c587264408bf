package app.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

/**
 * Holds a single message text, null until assigned.
 */
public class MessageResponse {

    @a
    @c_2("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
