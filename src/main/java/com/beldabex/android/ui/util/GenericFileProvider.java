/*
 * Subclasses AndroidX FileProvider, adding no members of its own.
 */
package com.beldabex.android.ui.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
