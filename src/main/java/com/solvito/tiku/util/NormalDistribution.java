/*
 * Computes normal-distribution values with plain double arithmetic. calc gives the standard normal
 * cumulative probability using 28-term expansions: a continued fraction for |u| above 3 and a
 * series otherwise. Both calc_1 overloads take |u|, so u and -u give the same density.
 */
package com.solvito.tiku.util;

public class NormalDistribution {

	/*
	 * 计算标准正态分布的累积概率 P(X <= u)
	 */
	public static double calc(double u) {
		int y = 28;
		double Y, Z, W;
		double p = 0;

		// 取u的绝对值计算，最后按u的符号换算
		Y = Math.abs(u);

		// Z为N(0,1)分布在Y处的密度，0.3989422804014327 = 1/sqrt(2π)
		W = Math.exp(-0.5 * (Y * Y));
		Z = W * 0.3989422804014327;

		if (Y > 3) {// 大于3用连分式
			for (int j = y; j >= 1; j--) {
				p = j / (Y + p);
			}
			p = Z / (Y + p);
		} else {// 小于等于3用级数
			W = -1;
			for (int j = y; j >= 1; j--) {
				p = j * (Y * Y) / (2 * j + 1 + W * p);
				W = -W;
			}
			p = 0.5 - Z * Y / (1 - p);
		}
		// Both branches produce the lower tail at -|u|. For u = 1 that is about 0.1587, and 1 - p
		// turns it into 0.8413.
		if (u > 0)
			p = 1 - p;

		return p;

	}

	/*
	 * 计算正态分布N(U, O*O)在|u|处的概率密度
	 */
	public static double calc_1(double u, double U, double O) {
		double Y = Math.abs(u);
		double p = 0;
		p = Math.exp(-0.5 * ((Y - U) * (Y - U)) / (O * O));
		// 1/(O*sqrt(2π))
		p = p * (0.3989422804014327 / O);
		return p;
	}

	/*
	 * 计算方差为1、均值为U的正态分布在|u|处的概率密度
	 */
	public static double calc_1(double u, double U) {
		double Y = Math.abs(u);
		// 1/sqrt(2π)为密度公式的系数
		double p = 0;
		p = Math.exp(-(Y - U) * (Y - U) / 2);
		p = p * 0.3989422804014327;
		return p;
	}
}
