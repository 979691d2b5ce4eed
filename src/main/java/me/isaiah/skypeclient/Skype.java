/*
 * Declares an empty public class with no fields or methods.
 */
package me.isaiah.skypeclient;

public class Skype {

}
