// Stand-in for the QQ connect SDK (com.tencent.connect.auth.QQToken): an app's QQ token, never signed on here.
package com.tencent.connect.auth;

public class QQToken {
	QQToken() {
	}
}
