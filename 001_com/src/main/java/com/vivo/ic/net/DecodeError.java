package com.vivo.ic.net;

/**
 * Indicates that there was an error decoding the response.
 */
public class DecodeError extends ParseError {
	/**
	 * A ParseError subtype, so ParseError handlers also catch it.
	 */
	public DecodeError(){ }
	
	public DecodeError(Throwable message) {
		super(message);
	}
}
