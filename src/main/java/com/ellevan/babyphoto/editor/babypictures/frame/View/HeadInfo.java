/*
 * Declares an empty class with no fields or methods.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.View;

public class HeadInfo {
}
