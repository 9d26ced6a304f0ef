/*
 * Declares an empty public class with no fields or methods.
 */
package com.soldetix.supersdk.implement;

public class SplashAdImpl {
}
