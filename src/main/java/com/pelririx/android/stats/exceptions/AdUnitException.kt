/*
 * Exception subclass that carries only a message and adds no other state.
 */
package com.pelririx.android.stats.exceptions

class AdUnitException(message: String) : Exception(message)
