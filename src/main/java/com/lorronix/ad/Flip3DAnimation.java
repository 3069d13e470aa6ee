/*
 * Turns a view about its vertical axis through its centre, from fromDegrees to toDegrees as the
 * animation runs. The Camera created in initialize builds a 3D rotation matrix for each frame, and
 * the matrix is shifted so the turn happens around centerX and centerY.
 */
package com.lorronix.ad;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3DAnimation extends Animation
{
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    public Flip3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth,
            boolean reverse)
    {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Interpolates linearly: from 270 to 360, a time of 0.5 gives 315 degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore stop one frame's rotation from adding onto the next.
        camera.save();

        if (reverse)
            camera.translate(0.0f, 0.0f, 0.0f);
        else
            camera.translate(0.0f, 0.0f, 0.0f);

        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moves the centre to the origin before the rotation and back after it, so the view turns
        // in place.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        // The framework calls initialize before applyTransformation, which needs this camera.
        camera = new Camera();
    }
}
