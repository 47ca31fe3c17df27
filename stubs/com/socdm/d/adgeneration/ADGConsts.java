// Stand-in for the AdGeneration ad SDK: the error codes ADG reports.
package com.socdm.d.adgeneration;

public class ADGConsts {

	public enum ADGErrorCode {
		NEED_CONNECTION,
		EXCEED_LIMIT
	}
}
