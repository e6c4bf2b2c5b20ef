/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ellevan.babyphoto.editor.babypictures.frame;

public class Constant {
}
