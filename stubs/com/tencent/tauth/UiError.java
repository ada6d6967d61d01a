// Stand-in for the QQ connect SDK (com.tencent.tauth.UiError): the type of a QQ request's error.
package com.tencent.tauth;

public class UiError {
}
