package com.otaliastudios.opengl.program;

import android.opengl.GLES20;

import com.otaliastudios.opengl.draw.GlDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stands in for egloo's GlTextureProgram (see GlDrawable): a program that draws a texture over a
 * shape, given its handle and the names of its vertex position, model-view-projection matrix,
 * texture coordinate and texture transform variables. The texture coordinates follow the shape's
 * vertices, mapped from -1..1 to 0..1.
 */
public class GlTextureProgram extends GlProgram {

    private final int vertexPositionLocation;
    private final int mvpMatrixLocation;
    private final int textureCoordsLocation;
    private final int textureTransformLocation;
    private float[] textureTransform = new float[16];
    private FloatBuffer textureCoords;

    public GlTextureProgram(int handle, String vertexPositionName, String vertexMvpMatrixName,
                            String textureCoordsName, String textureTransformName) {
        super(handle, false);
        android.opengl.Matrix.setIdentityM(textureTransform, 0);
        vertexPositionLocation = GLES20.glGetAttribLocation(handle, vertexPositionName);
        mvpMatrixLocation = GLES20.glGetUniformLocation(handle, vertexMvpMatrixName);
        textureCoordsLocation = textureCoordsName == null ? -1 : GLES20.glGetAttribLocation(handle, textureCoordsName);
        textureTransformLocation = GLES20.glGetUniformLocation(handle, textureTransformName);
    }

    public float[] getTextureTransform() {
        return textureTransform;
    }

    public void setTextureTransform(float[] textureTransform) {
        this.textureTransform = textureTransform;
    }

    @Override
    public void onPreDraw(GlDrawable drawable, float[] modelViewProjectionMatrix) {
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, modelViewProjectionMatrix, 0);
        GLES20.glUniformMatrix4fv(textureTransformLocation, 1, false, textureTransform, 0);
        GLES20.glEnableVertexAttribArray(vertexPositionLocation);
        GLES20.glVertexAttribPointer(vertexPositionLocation, drawable.getCoordsPerVertex(), GLES20.GL_FLOAT,
                false, drawable.getVertexStride(), drawable.getVertexArray());
        if (textureCoordsLocation >= 0) {
            FloatBuffer vertices = drawable.getVertexArray();
            if (textureCoords == null || textureCoords.capacity() != vertices.limit()) {
                textureCoords = ByteBuffer.allocateDirect(vertices.limit() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            }
            textureCoords.clear();
            for (int i = 0; i < vertices.limit(); i++) {
                textureCoords.put((vertices.get(i) + 1F) / 2F);
            }
            textureCoords.flip();
            GLES20.glEnableVertexAttribArray(textureCoordsLocation);
            GLES20.glVertexAttribPointer(textureCoordsLocation, drawable.getCoordsPerVertex(), GLES20.GL_FLOAT,
                    false, drawable.getVertexStride(), textureCoords);
        }
    }

    @Override
    public void onPostDraw(GlDrawable drawable) {
        GLES20.glDisableVertexAttribArray(vertexPositionLocation);
        if (textureCoordsLocation >= 0) {
            GLES20.glDisableVertexAttribArray(textureCoordsLocation);
        }
    }
}
