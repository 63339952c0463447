/*
 * Keeps an ordered list of 2D points that form a polygon path. Each point object comes from a
 * pool, so points freed by clear or remove are reused by later adds. Both add methods copy the
 * coordinates into a pooled object rather than storing the caller's instance, and contain passes
 * the ordered list to a point-in-polygon test.
 */
package com.solbelor.glengine3d.opengl.modify;

import com.solbelor.glengine3d.debug.Debug;
import com.solbelor.glengine3d.math.geom.Point2f;
import com.solbelor.glengine3d.utils.EngineUtils;
import com.solbelor.glengine3d.utils.Pool;

import java.util.ArrayList;

public class FPath {
    private Pool<Point2f> _pointPool = new Pool<Point2f>();
    private ArrayList<Point2f> _pointList = new ArrayList<Point2f>();

    public Point2f get(int idnex) {
        return _pointList.get(idnex);
    }

    public int length() {
        return _pointList.size();
    }

    public void add(Point2f point) {
        add(point.x, point.y);
    }

    public void remove(Point2f point) {
        // The point goes back to the pool only when the list removal succeeds, so a point that was
        // never in the path is not freed.
        if (_pointList.remove(point)) {
            _pointPool.freeElement(point);
        }
    }

    public void add(float x, float y) {
        // The pool grows by one new point only when every pooled point is in use.
        if (_pointPool.isAllBusy()) {
            _pointPool.add(new Point2f());
        }

        Point2f point = _pointPool.getFreeElement();
        point.set(x, y);

        _pointList.add(point);
    }

    public void clear() {
        _pointPool.freeAll();
        _pointList.clear();
    }

    public boolean isEmpty() {
        return _pointList.size() == 0;
    }

    public boolean contain(float x, float y) {
        return EngineUtils.pointIsInPolygon(x, y, _pointList);
    }

    public void debug() {
        Debug.err("path");
        for (int i = 0; i < length(); i++) {
            Debug.print(get(i).x + ":" + get(i).y);
        }
    }
}
