package com.otaliastudios.opengl.draw;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Stands in for egloo's GlRect (see GlDrawable): the full viewport as a triangle strip of four
 * vertices, from (-1, -1) to (1, 1).
 */
public class GlRect extends GlDrawable {

    private final FloatBuffer vertexArray = floatBuffer(new float[]{-1F, -1F, 1F, -1F, -1F, 1F, 1F, 1F});

    @Override
    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    @Override
    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, getVertexCount());
    }
}
