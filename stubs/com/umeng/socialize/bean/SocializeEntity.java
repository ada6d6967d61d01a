// Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SocializeEntity): the type of what was shared.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
