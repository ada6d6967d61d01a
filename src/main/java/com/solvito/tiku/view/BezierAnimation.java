/*
 * Moves the animated view along a Bézier curve through the given control points. Each frame
 * evaluates the curve at the interpolated time, using Bernstein weights whose binomial
 * coefficients come from Calculate, then translates the frame's matrix to that point. The run
 * lasts one second and the end position is kept afterwards.
 */
package com.solvito.tiku.view;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 贝塞尔曲线动画
 */
public class BezierAnimation extends Animation {

	private List<PointF> mPointList = new ArrayList<PointF>();

	public BezierAnimation(List<PointF> points) {
		setFillAfter(true);
		setFillEnabled(true);
		setDuration(1000);
		// The list is held by reference, so any change made to it later affects the frames drawn
		// afterwards.
		mPointList = points;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// bezier trace 

		PointF p = null;

		// An empty list leaves the matrix untouched, so the view stays where it is.
		if (mPointList.size() >= 1) {
			Matrix matrix = t.getMatrix();
			float tx = 0.0f, ty = 0.0f;
			float x = interpolatedTime;

			int degree = mPointList.size();
			for (int i = 0; i < mPointList.size(); i++) {
				// Bernstein 基函数: C(n-1, i) * (1-x)^(n-1-i) * x^i
				p = mPointList.get(i);
				// With three points at time 0.5 the weights for points 0, 1 and 2 are 0.25, 0.5
				// and 0.25.
				tx += Math.pow(1 - x, degree - 1 - i) * Math.pow(x, i)
						* Calculate(degree - 1, degree - 1 - i) * p.x;
				ty += Math.pow(1 - x, degree - 1 - i) * Math.pow(x, i)
						* Calculate(degree - 1, degree - 1 - i) * p.y;
			}

			matrix.postTranslate(tx, ty);

		}
	}

	/**
	 * 组合数 C(molecule, denominator)
	 */
	private double Calculate(int molecule, int denominator) {
		// m, d and md hold denominator!, molecule! and (molecule − denominator)!, and the swap
		// makes argument order irrelevant; Calculate(2, 1) gives 2 / (1 × 1) = 2.
		int m = 1, d = 1, md = 1;

		if (molecule < denominator) {
			int temp = molecule;
			molecule = denominator;
			denominator = temp;
		}

		for (int i = denominator; i > 0; i--) {
			m = m * i;
		}

		for (int j = molecule; j > 0; j--) {
			d = d * j;
		}

		for (int k = molecule - denominator; k > 0; k--) {
			md = md * k;
		}

		return d / (m * md);
	}

}
