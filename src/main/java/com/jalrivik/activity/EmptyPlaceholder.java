/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalrivik.activity;

class EmptyPlaceholder {
}
