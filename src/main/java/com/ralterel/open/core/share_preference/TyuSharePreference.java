/*
 * Declares an empty class with no fields or methods.
 */
package com.ralterel.open.core.share_preference;

public class TyuSharePreference {
}
