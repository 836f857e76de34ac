package com.otaliastudios.opengl.draw;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stands in for egloo's GlDrawable (com.otaliastudios.opengl:egloo, the GL helper cameraview 2.7.2
 * draws its filters with; served by no registry here): a shape of 2D vertices with a model matrix,
 * drawn with GLES20. Only what cameraview's BaseFilter uses.
 */
public abstract class GlDrawable {

    private final float[] modelMatrix = new float[16];

    protected GlDrawable() {
        android.opengl.Matrix.setIdentityM(modelMatrix, 0);
    }

    public float[] getModelMatrix() {
        return modelMatrix;
    }

    public int getCoordsPerVertex() {
        return 2;
    }

    public int getVertexStride() {
        return getCoordsPerVertex() * 4;
    }

    public int getVertexCount() {
        return getVertexArray().limit() / getCoordsPerVertex();
    }

    public abstract FloatBuffer getVertexArray();

    public abstract void draw();

    protected static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).rewind();
        return buffer;
    }
}
