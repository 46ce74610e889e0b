/*
 * Declares an empty public class with no fields or methods.
 */
package com.weltatro.zettakit.bean;

public class JGBean {

}
