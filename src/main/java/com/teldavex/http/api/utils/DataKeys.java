/*
 * Integer codes that ObtainRunnable passes to listeners to report request outcomes.
 */
package com.teldavex.http.api.utils;

public class DataKeys {

	public interface NetKey {

		int DATA_IS_NULL = 0;
		int CONNECT_FAIL = 1;
		int DATA_IS_SUS = 2;
		int PARAMS_IS_NULL = 3;
	}

	public interface comKey {

	}
}
