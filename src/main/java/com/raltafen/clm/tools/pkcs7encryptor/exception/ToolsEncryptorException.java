/*
 * Unchecked exception that wraps a message or a cause, so callers need not declare the failures it
 * carries.
 */
package com.raltafen.clm.tools.pkcs7encryptor.exception;

public class ToolsEncryptorException extends RuntimeException {
	public ToolsEncryptorException(String message) {
		super(message);
	}

	public ToolsEncryptorException(Throwable t) {
		super(t);
	}

}
