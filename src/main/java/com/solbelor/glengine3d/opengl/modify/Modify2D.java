/*
 * Per-draw 2D settings with defaults that change nothing: zero translation and rotation, unit
 * scale, white tint at full alpha and no flips, plus a blend/mask status.
 */
package com.solbelor.glengine3d.opengl.modify;

import com.solbelor.glengine3d.math.geom.RectF;
import com.solbelor.glengine3d.opengl.status.GLStatus;

public class Modify2D {
    public RectF part = new RectF(0, 0, 1, 1);

    public GLStatus status = new GLStatus();

    public float translateX = 0;
    public float translateY = 0;
    public float scaleX = 1;
    public float scaleY = 1;
    public float rotateAngle = 0;
    public float r = 1;
    public float g = 1;
    public float b = 1;
    public float alpha = 1;
    public boolean isFlipX = false;
    public boolean isFlipY = false;
    public int drawMode = 1;
}
