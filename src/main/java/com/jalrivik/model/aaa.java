/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.jalrivik.model;

public class aaa {
}
