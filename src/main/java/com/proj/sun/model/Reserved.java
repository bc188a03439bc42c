/*
 * Declares an empty final class with no fields or methods.
 */
package com.proj.sun.model;

public final class Reserved {
}
