package com.vivo.aisdk.http.decoder;

import java.util.Iterator;

/**
 * Read-only lookup of multipart parameters by name. getParamValues returns all values for a name,
 * getParam a single one.
 */
public interface MultiPartParams {

	/**
	 * Returns the value of the specified parameter.
     * @param name multi part name
	 * @return The value of the parameter
	 */
	String getParam(String name);
	
	/**
	 * Returns an Iterator over the parameter names.
	 * @return An Iterator over the names
	 */
	Iterator<String> getParamNames();
	
	/**
	 * Returns an Iterator over the parameter values.
     * @param name multi part name
	 * @return An Iterator over the values
	 */
	Iterator<String> getParamValues(String name);

}
