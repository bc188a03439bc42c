/*
 * Declares an empty final class with no members or constants.
 */
package com.proj.sun;

public final class AppConstants {
}
