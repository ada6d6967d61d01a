package com.solvito.tiku.info;

public class BuyMenusInfo {
	private int ItemId;
	private int ItemType;
	private String ItemName;

	public int getItemId() {
		return ItemId;
	}

	public void setItemId(int itemId) {
		ItemId = itemId;
	}

	public int getItemType() {
		return ItemType;
	}

	public void setItemType(int itemType) {
		ItemType = itemType;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}
}
