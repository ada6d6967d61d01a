// Stand-in for the Umeng social SDK (com.umeng.socialize.controller.UMServiceFactory): the sharing service is not
// rebuilt; its social service has no sign-on handlers.
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
