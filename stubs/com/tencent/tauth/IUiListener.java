// Stand-in for the QQ connect SDK (com.tencent.tauth.IUiListener): the answer to a QQ request.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
