/*
 * Describes one GL texture: its source (a resource id, Bitmap, String or placeholder object), its
 * size, its options and its GL name, where -1 means not uploaded. reload does work only while the
 * id is -1. It then decodes or builds a bitmap and hands it, with this texture, to
 * TextureManager's normal or mipmap upload. recycle deletes the GL texture and resets the id, so
 * the next reload uploads it again.
 */
package com.solbelor.glengine3d.opengl.texture;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.solbelor.glengine3d.debug.Debug;

import javax.microedition.khronos.opengles.GL10;

public class Texture {
    /**
     * When true, the resource and Bitmap constructors multiply the given size by scale, unless the
     * resource's option sets noScale.
     */
    public static boolean isHalfScale = false;

    private double          scale           = 2;

    private Object          _resId;
    private int             _textureId;
    private int             _width;
    private int             _height;
    private boolean         _mipMap;
    private TextureOption   _opition;

    protected Texture(int width, int height) {
        _resId = new Object();
        _textureId = -1;

        _width = width;
        _height = height;
        _mipMap = false;
        _opition = new TextureOption();
    }

    protected Texture(int resId, int width, int height, TextureOption op) {
        _resId = resId;
        _textureId = -1;

        // Example: with isHalfScale on and noScale off, 100x50 becomes 200x100, and an option
        // scaleX of 0.5 then brings the width back to 100.
        if (!isHalfScale || (op != null && op.noScale)) {
            _width = width;
            _height = height;
        } else {
            _width = (int) (scale * width);
            _height = (int) (scale * height);
        }

        if(op != null){
        	// The option scale applies after the half-scale step, and the compound assignment
        	// truncates the product to int, so 101 times 0.5 gives 50.
        	_width *= op.scaleX;
            _height *= op.scaleY;
        }

        _mipMap = false;
        _opition = op;
    }

    protected Texture(Bitmap b, int width, int height) {
        _resId = b;
        _textureId = -1;
        _width = isHalfScale ? (int)(width * scale) : width;
        _height = isHalfScale ? (int)(height * scale) : height;
        _mipMap = false;
        _opition = new TextureOption();
    }

    protected Texture(int resId, int width, int height) {
        this(resId, width, height, new TextureOption());

    }

    public float getScaleX(){
        // A null option reads as scale 1; only the resource constructor can store a null option,
        // when it is passed one.
        return _opition == null ? 1 : _opition.scaleX;
    }

    public float getScaleY(){
        return _opition == null ? 1 : _opition.scaleY;
    }


    public boolean keepBitmap(){
        // True only for a texture built from a Bitmap, whose source object is kept and reused on
        // every reload.
        return _resId instanceof Bitmap;
    }

    public TextureOption getOpition(){
        return _opition;
    }


    protected void set(int id) {
        _textureId = id;
    }

    public int getId() {
        return _textureId;
    }

    public Object getResId() {
        return _resId;
    }

    public int width() {
        return _width;
    }

    public int height() {
        return _height;
    }

    protected void setMipmap(boolean mipmap) {
        _mipMap = mipmap;
    }

    public boolean isMipmap() {
        return _mipMap;
    }

    // reload this texture
    protected void reload(GL10 gl, Resources res) {
        // Already uploaded textures are skipped, so calling reload again does nothing until
        // unloaded or recycle resets the id.
        if (_textureId == -1) {
            Bitmap bitmap = null;

            if (_resId instanceof Integer) {
                bitmap = TextureManager.getInstance().decodeBitmap(res, (Integer) _resId, _opition);
            } else if (_resId instanceof String) {
                // string resources are not decoded here
            } else if (_resId instanceof Bitmap) {
                bitmap = (Bitmap) _resId;
            } else {
                // blank bitmap of the texture size
                bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
            }

            if (_mipMap)

            {
                TextureManager.getInstance().loadBitmapToHardwareMipmap(gl, bitmap, this);

            } else

            {
                TextureManager.getInstance().loadBitmapToHardware(gl, bitmap, this);

            }

        }
    }

    protected void unloaded() {
        _textureId = -1;
    }

    public void recycle(GL10 gl) {
        Debug.print("resources,delete texture:" + _textureId);
        // After deletion the id is reset to -1, so getId no longer returns the deleted name.
        gl.glDeleteTextures(1, new int[]{_textureId}, 0);
        unloaded();
    }

    public static class TextureOption {
        public boolean noScale = false;

        public float scaleX = 1;
        public float scaleY = 1;

        public boolean      decodeWithConvert = true;
        public Bitmap.Config preferedFormt = Bitmap.Config.ARGB_8888;
    }
}
