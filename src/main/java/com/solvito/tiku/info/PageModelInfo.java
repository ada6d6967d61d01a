package com.solvito.tiku.info;

public class PageModelInfo {
	private int CurrentPageIndex;
	private int PageCount;
	private int PageSize;
	private int TotalSum;

	public int getCurrentPageIndex() {
		return CurrentPageIndex;
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		CurrentPageIndex = currentPageIndex;
	}

	public void setPageCount(int pageCount) {
		PageCount = pageCount;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public int getTotalSum() {
		return TotalSum;
	}

	public void setTotalSum(int totalSum) {
		TotalSum = totalSum;
	}
}
