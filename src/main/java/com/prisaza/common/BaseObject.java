package com.prisaza.common;

/**
 * Plain base class of the library's value and helper classes.
 */
public class BaseObject {
}
