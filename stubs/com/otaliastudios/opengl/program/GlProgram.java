package com.otaliastudios.opengl.program;

import android.opengl.GLES20;

import com.otaliastudios.opengl.draw.GlDrawable;

/**
 * Stands in for egloo's GlProgram (see GlDrawable): a GL program by its handle, drawing a shape in
 * three steps. A program made from a handle given by the caller is the caller's to delete.
 */
public abstract class GlProgram {

    protected final int handle;
    private final boolean ownsHandle;
    private boolean released;

    protected GlProgram(int handle, boolean ownsHandle) {
        this.handle = handle;
        this.ownsHandle = ownsHandle;
    }

    public void release() {
        if (!released) {
            if (ownsHandle) {
                GLES20.glDeleteProgram(handle);
            }
            released = true;
        }
    }

    public abstract void onPreDraw(GlDrawable drawable, float[] modelViewProjectionMatrix);

    public void onDraw(GlDrawable drawable) {
        drawable.draw();
    }

    public abstract void onPostDraw(GlDrawable drawable);
}
