package com.zalnolin.sums.view.swipe.trail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Builds a tapering ribbon from anchor points as two triangle strips, one on each side of the
 * path, sharing the centre line.
 */
public class SwipeTrail {
    Array<Vector2> vertices;
    Array<Vector2> uvs = new Array<>();
    Vector2 offset = new Vector2();
    public float maxWidth = 30;
    public float tailLength = 8.5f;
    public Color color;
    int restartIndex;
    ImmediateModeRenderer20 renderer;

    public SwipeTrail() {
        vertices = new Array<>();
        color = new Color(Color.c);
        renderer = new ImmediateModeRenderer20(false, true, 1);
    }

    /**
     * Needs at least two anchor points. Returns the number of vertices added for this side.
     */
    private int buildVertices (Array<Vector2> anchorPoints, int lrSign) {
        int vStart = this.vertices.b;

        if(tailLength <= 0) {
            this.vertices.add(anchorPoints.a(0));
        } else {
            Vector2 startPoint = anchorPoints.a(0);
            Vector2 endPoint = anchorPoints.a(1);

            // With a positive tailLength the end vertex is pushed beyond the first point, away
            // from the second.
            offset.a(startPoint).b(endPoint).a(tailLength);

            this.vertices.add(new Vector2(startPoint.d + offset.d, startPoint.e + offset.e));
        }

        this.uvs.add(new Vector2(0,0));

        for (int i = 1; i < anchorPoints.b - 1; i++) {
            Vector2 startPoint = anchorPoints.a(i);
            Vector2 endPoint = anchorPoints.a(i+1);

            // Perpendicular offset, narrowing towards the end of the path
            offset.a(startPoint).b(endPoint).b();
            offset.a(-offset.e ,offset.d);
            // Width shrinks linearly with the index, e.g. maxWidth 30 and 10 points give 27 at
            // index 1 and 6 at index 8.
            float anchorWidth = maxWidth * (1f-i/(float) anchorPoints.b);
            offset.a(anchorWidth / 2f);
            offset.a(lrSign);

            this.vertices.add(new Vector2(startPoint.d + offset.d, startPoint.e + offset.e));
            this.uvs.add(new Vector2(0, 0));
            // Each anchor adds an outer vertex with u 0 and a centre vertex with u 1, so the
            // texture runs across the ribbon from edge to centre.
            this.vertices.add(new Vector2(startPoint.d, startPoint.e));
            this.uvs.add(new Vector2(1, 0));
        }

        if (tailLength <= 0) {
            this.vertices.add(anchorPoints.a(anchorPoints.b-1));
        }
        else {
            Vector2 startPoint = anchorPoints.a(anchorPoints.b-2);
            Vector2 endPoint = anchorPoints.a(anchorPoints.b-1);

            offset.a(endPoint).b(startPoint).a(tailLength);

            this.vertices.add(new Vector2(endPoint.d + offset.d, endPoint.e + offset.e));
        }

        this.uvs.add(new Vector2(0, 0));
        return this.vertices.b - vStart;
    }

    public void render(Camera camera, Texture texture) {
        if (vertices.b > 0) {
            Gdx.g.glEnable(GL20.GL_BLEND);
            Gdx.g.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            renderer.begin(camera.f, GL20.GL_TRIANGLE_STRIP);
            texture.h();

            for (int i = 0; i < vertices.b; i++){
                // Second side starts a new strip
                if (i == restartIndex) {
                    renderer.a();
                    renderer.begin(camera.f, GL20.GL_TRIANGLE_STRIP);
                }

                Vector2 vertex = vertices.a(i);
                Vector2 uv = uvs.a(i);

                renderer.color(color.H, color.I, color.J, color.K);
                // Only u varies; v is always 0.
                renderer.texCoord(uv.d, 0);
                renderer.a(vertex.d, vertex.e, 0);
            }

            renderer.a();
        }
    }

    public void setPoints(Array<Vector2> anchorPoints) {
        this.vertices.d();
        this.uvs.d();

        // One strip for each side of the path
        if (anchorPoints.b >= 2) {
            this.restartIndex = buildVertices(anchorPoints, 1);
            buildVertices(anchorPoints, -1);
        }
    }
}
