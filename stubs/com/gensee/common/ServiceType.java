/*
 * Stand-in for the Gensee SDK's com.gensee.common.ServiceType: the kind of Gensee service an
 * InitParam addresses. The callers use only ST_CASTLINE.
 */
package com.gensee.common;

public enum ServiceType {
	ST_CASTLINE
}
