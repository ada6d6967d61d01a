package com.solvito.tiku.info;

public class CGPointInfo {
	public double x;
	public double y;

	public CGPointInfo(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
