/*
 * Stores the line through two points as Ax + By + C = 0 and solves it for y at a given x.
 */
package com.solvito.tiku.info;

public class CGLine 
{
	private Double A;
	private Double B;
	private Double C;
	private float ScoreY;
	
	public CGLine(CGPointInfo p1, CGPointInfo p2)
	{
		A = p2.y - p1.y;
		B = p1.x - p2.x;
		C = p2.x * p1.y - p1.x * p2.y;
		// 竖直线时返回的y值
		ScoreY = (float)p1.y;
	}
	
	/**
	 * 根据x计算y
	 * @param kx
	 */
	public float getKy(float kx)
	{
		float ky;
		if(B == 0)
		{
			ky = ScoreY;
		}
		else
		{
			// Example: points (0,0) and (2,4) give A=4, B=-2, C=0, so x=1 yields (0-4)/-2 = 2.
			ky = (float)((-C - A*kx)/B);
		}
		
		return ky;
	}
}
