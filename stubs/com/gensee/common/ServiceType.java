// Stand-in for the Gensee live SDK: the kind of live service (a webcast).
package com.gensee.common;

public enum ServiceType {
	ST_CASTLINE
}
