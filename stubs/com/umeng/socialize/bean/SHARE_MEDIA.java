// Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SHARE_MEDIA): the type of a sharing platform; no
// platform is named by the app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
}
