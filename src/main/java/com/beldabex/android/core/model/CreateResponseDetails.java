package com.beldabex.android.core.model;

/**
 * Reply to a create call. No field of it is read.
 */
public class CreateResponseDetails {
}
