/*
 * Per-object 3D settings: translation, scale, a colour tint with alpha, a blend flag, and a
 * rotation kept as a 4x4 matrix. setRotate replaces the rotation, rotate composes onto it, and
 * applyRotate multiplies the current GL matrix by it.
 */
package com.solbelor.glengine3d.opengl.modify;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Modify3D {
    public float translateX = 0;
    public float translateY = 0;
    public float translateZ = 0;
    public float scaleX = 1;
    public float scaleY = 1;
    public float scaleZ = 1;

    private final float[] _rotate = new float[16];

    public boolean alhpaBlend;

    public float r;
    public float g;
    public float b;
    public float alpha;

    public Modify3D() {
        Matrix.setIdentityM(_rotate, 0);
        alhpaBlend = false;
        r = 1.0f;
        g = 1.0f;
        b = 1.0f;
        alpha = 1.0f;
    }

    public void setRotate(float angle, float x, float y, float z) {
        Matrix.setIdentityM(_rotate, 0);
        // A zero axis leaves the matrix at identity instead of passing a direction-less axis to
        // rotateM.
        if(!(x == 0 && y == 0 && z == 0)) {
            Matrix.rotateM(_rotate, 0, angle, x, y, z);
        }
    }

    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(_rotate, 0, angle, x, y, z);
    }

    public void applyRotate(GL10 gl) {
        gl.glMultMatrixf(_rotate, 0);
    }
}
