/*
 * Cubic Bézier evaluator for an animator: for a fraction from 0 to 1 it returns the point on the
 * curve from startValue to endValue bent by the two control points fixed at construction.
 */
package com.telrizo.saniclean.views;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BasEvaluator implements TypeEvaluator<PointF> {
    private PointF controlPoint1,controlPoint2;
    public BasEvaluator(PointF controlPoint1,PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }


    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        PointF pointF = new PointF();
        // Bernstein weights (1-t)³, 3t(1-t)², 3t²(1-t), t³ sum to 1; at t=0.5 they are 0.125,
        // 0.375, 0.375, 0.125, and at t=0 or 1 the point is exactly start or end.
        pointF.x = startValue.x*(1-fraction)*(1-fraction)*(1-fraction) +
                controlPoint1.x*3*fraction*(1-fraction)*(1-fraction) +
                controlPoint2.x*3*fraction*fraction*(1-fraction) +
                endValue.x*fraction*fraction*fraction;
        pointF.y = startValue.y*(1-fraction)*(1-fraction)*(1-fraction) +
                controlPoint1.y*3*fraction*(1-fraction)*(1-fraction) +
                controlPoint2.y*3*fraction*fraction*(1-fraction) +
                endValue.y*fraction*fraction*fraction;

        return pointF;
    }
}
