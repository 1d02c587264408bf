/*
 * Plain holder of five sign-up strings: names, e-mail, user id and phone. No field has a Gson
 * annotation, and the class exposes getters only, so nothing in it writes the values.
 */
package com.beldabex.android.core.model;

/**
 * Sign-up details; AuthService.register copies them into the request map.
 */
public class RegisterProperties {

    private String firstName;

    private String lastName;

    private String email;

    private String userId;

    private String phone;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }
}
