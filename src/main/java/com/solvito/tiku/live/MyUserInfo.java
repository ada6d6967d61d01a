package com.solvito.tiku.live;

/**
 * 直播间里可以私聊的人（老师）；isNew 表示有未读的私聊
 */
public class MyUserInfo {
	private long id;
	private String name;
	private boolean isNew;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MyUserInfo && ((MyUserInfo) o).id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
}
