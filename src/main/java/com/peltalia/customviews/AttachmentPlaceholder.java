/*
 * Declares an empty public class with no fields or methods.
 */
package com.peltalia.customviews;

public class AttachmentPlaceholder {
}
