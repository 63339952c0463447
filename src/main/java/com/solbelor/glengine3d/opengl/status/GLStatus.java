/*
 * Holds the GL blend factors, defaulting to premultiplied-alpha blending, and a mask rectangle.
 * set copies another status into this one's own fields, and isEqual compares all three.
 */
package com.solbelor.glengine3d.opengl.status;

import com.solbelor.glengine3d.math.geom.Rect;

import javax.microedition.khronos.opengles.GL10;

public class GLStatus {
    public int srcBlend = GL10.GL_ONE;
    public int dstBlend = GL10.GL_ONE_MINUS_SRC_ALPHA;
    public Rect maskRect = new Rect();

    public void set(GLStatus other) {
        this.srcBlend = other.srcBlend;
        this.dstBlend = other.dstBlend;
        maskRect.set(other.maskRect);
    }

    public boolean isEqual(GLStatus other) {
        return srcBlend == other.srcBlend && dstBlend == other.dstBlend && maskRect.isEqual(other.maskRect);
    }
}
