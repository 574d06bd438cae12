/*
 * Turns a polyline of anchor points into a textured ribbon drawn with OpenGL triangle strips.
 * setPoints builds two strips, one per side of the path, each running from a tip beyond the first
 * point, through an edge and a center vertex per inner anchor, to a tip beyond the last point, and
 * records where the second strip starts. render streams those vertices in the current color
 * through an ImmediateModeRenderer20, restarting the strip at restartIndex. The texture's u
 * coordinate is 0 at the tips and outer edges and 1 on the center line, so the gradient runs
 * across the ribbon.
 */
package com.zalnolin.sums.view.swipe.trail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class SwipeTrail {
    Array<Vector2> vertices;
    Array<Vector2> uvs = new Array<>();
    Vector2 offset = new Vector2();
    public float maxWidth = 30;
    /**
     * Tips extend past the end anchors by this many lengths of the end segment; 0 or less puts
     * them on the anchors.
     */
    public float tailLength = 8.5f;
    public Color color;
    /**
     * Vertex index where the second side's strip begins.
     */
    int restartIndex;
    ImmediateModeRenderer20 renderer;

    public SwipeTrail() {
        vertices = new Array<>();
        color = new Color(Color.WHITE);
        renderer = new ImmediateModeRenderer20(false, true, 1);
    }

    /**
     * Needs at least two anchors; adds 2 * size - 2 vertices and returns that count, e.g. 4 for
     * three anchors.
     */
    private int buildVertices (Array<Vector2> anchorPoints, int lrSign) {
        int vStart = this.vertices.size;

        if(tailLength <= 0) {
            this.vertices.add(anchorPoints.get(0));
        } else {
            Vector2 startPoint = anchorPoints.get(0);
            Vector2 endPoint = anchorPoints.get(1);

            // e.g. anchors (0,0) and (2,0) with tailLength 8.5 put the tip at (-17,0).
            offset.set(startPoint).sub(endPoint).scl(tailLength);

            this.vertices.add(new Vector2(startPoint.x + offset.x, startPoint.y + offset.y));
        }

        this.uvs.add(new Vector2(0,0));

        for (int i = 1; i < anchorPoints.size - 1; i++) {
            Vector2 startPoint = anchorPoints.get(i);
            Vector2 endPoint = anchorPoints.get(i+1);

            // Perpendicular offset, narrowing towards the end of the path
            offset.set(startPoint).sub(endPoint).nor();
            offset.set(-offset.y ,offset.x);
            // Ribbon width shrinks linearly along the path, e.g. maxWidth 30 with 10 anchors gives
            // 27 at anchor 1 and 6 at anchor 8, and each side is offset by half of it.
            float anchorWidth = maxWidth * (1f-i/(float) anchorPoints.size);
            offset.scl(anchorWidth / 2f);
            offset.scl(lrSign);

            this.vertices.add(new Vector2(startPoint.x + offset.x, startPoint.y + offset.y));
            this.uvs.add(new Vector2(0, 0));
            this.vertices.add(new Vector2(startPoint.x, startPoint.y));
            this.uvs.add(new Vector2(1, 0));
        }

        if (tailLength <= 0) {
            this.vertices.add(anchorPoints.get(anchorPoints.size-1));
        }
        else {
            Vector2 startPoint = anchorPoints.get(anchorPoints.size-2);
            Vector2 endPoint = anchorPoints.get(anchorPoints.size-1);

            offset.set(endPoint).sub(startPoint).scl(tailLength);

            this.vertices.add(new Vector2(endPoint.x + offset.x, endPoint.y + offset.y));
        }

        this.uvs.add(new Vector2(0, 0));
        return this.vertices.size - vStart;
    }

    public void render(Camera camera, Texture texture) {
        if (vertices.size > 0) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            renderer.begin(camera.combined, GL20.GL_TRIANGLE_STRIP);
            texture.bind();

            for (int i = 0; i < vertices.size; i++){
                // Second side starts a new strip
                if (i == restartIndex) {
                    renderer.end();
                    renderer.begin(camera.combined, GL20.GL_TRIANGLE_STRIP);
                }

                Vector2 vertex = vertices.get(i);
                Vector2 uv = uvs.get(i);

                renderer.color(color.r, color.g, color.b, color.a);
                renderer.texCoord(uv.x, 0);
                renderer.vertex(vertex.x, vertex.y, 0);
            }

            renderer.end();
        }
    }

    public void setPoints(Array<Vector2> anchorPoints) {
        this.vertices.clear();
        this.uvs.clear();

        // One strip for each side of the path
        if (anchorPoints.size >= 2) {
            this.restartIndex = buildVertices(anchorPoints, 1);
            buildVertices(anchorPoints, -1);
        }
    }
}
