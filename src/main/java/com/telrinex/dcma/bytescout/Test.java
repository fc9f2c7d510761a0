/*
 * Declares an empty public class with no fields or methods.
 */
package com.telrinex.dcma.bytescout;

public class Test {

}
