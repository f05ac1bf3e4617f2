/*
 * Exception type that carries only a message.
 */
package com.caltevia.gsfixturenfc

class DMXValueExceededException(message: String) : Exception(message)
