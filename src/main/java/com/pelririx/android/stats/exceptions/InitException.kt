/*
 * Plain Exception subclass with just a message; it adds no fields or behavior.
 */
package com.pelririx.android.stats.exceptions

class InitException(message: String) : Exception(message)
