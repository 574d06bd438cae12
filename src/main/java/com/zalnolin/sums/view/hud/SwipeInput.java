/*
 * Tracks one pointer's swipe and draws it as a tapering trail. Touch down restarts the point
 * history at the touch position, drags add points that clear a distance threshold, and each change
 * passes the raw points through a PathSmoother, as the TrailListener, into trailPoints. draw hands
 * trailPoints to a SwipeTrail and then pops pendingSteps points from the history, which is how the
 * trail shrinks: one point per draw once a drag reaches 60 points, and two per draw after touch
 * up.
 */
package com.zalnolin.sums.view.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.zalnolin.sums.services.GameSettings;
import com.zalnolin.sums.services.ThemeManager;
import com.zalnolin.sums.view.graphics.color.ColorCache;
import com.zalnolin.sums.view.swipe.SwipePoints;
import com.zalnolin.sums.view.swipe.TrailListener;
import com.zalnolin.sums.view.graphics.path.smooth.PathSmoother;
import com.zalnolin.sums.view.swipe.trail.SwipeTrail;

public class SwipeInput {
    private Vector2 lastPoint;
    private SwipePoints points;
    private Array<Vector2> trailPoints;
    private boolean dragging;
    private TrailListener trailListener;
    private Color trailColor;
    private SwipeTrail trail;
    private Texture gradientTexture;
    /**
     * Only events from pointer 0 are tracked; other fingers are ignored.
     */
    private int pointerId = 0;
    /**
     * A new point is accepted at moveThreshold pixels from the last one, or already at
     * startThreshold while at most one point is stored.
     */
    public int startThreshold = 10;
    public int moveThreshold = 20;
    /**
     * Points popped on each draw; it stays in force until changed, so after touch up it keeps
     * emptying the history.
     */
    private int pendingSteps;

    public SwipeInput(int historySize) {
        lastPoint = new Vector2();
        dragging = false;
        trailListener = new PathSmoother();
        trailColor = ColorCache.getColor(ThemeManager.getInstance().getPrimaryColor());
        trail = new SwipeTrail();
        points = new SwipePoints(historySize, Vector2.class);
        trailPoints = new Array<>(true, historySize, Vector2.class);
        gradientTexture = new Texture("swipe_gradient.png");
        gradientTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        updateTrail();
    }

    public Array<Vector2> getTrailPoints() {
        return trailPoints;
    }

    public void setPendingSteps(int pendingSteps) {
        this.pendingSteps = pendingSteps;
    }

    public void draw(Camera camera) {
        // Trail width is half of the half-cell width from GameSettings, read anew each frame.
        trail.maxWidth = GameSettings.getInstance().getHalfCellWidth() / 2;
        trail.setPoints(getTrailPoints());
        trail.color = trailColor;
        trail.render(camera, gradientTexture);

        // Shorten the trail by pendingSteps points each frame
        for (int i = 0; i < pendingSteps; i++) {
            // Guarding on size leaves an empty history alone when pendingSteps exceeds the points
            // left.
            if (points.size > 0) points.pop();
        }

        // This frame was already rendered, so the shorter trail shows on the next draw.
        if (pendingSteps > 0) updateTrail();
    }

    public boolean handleDrag(int x, int y, int pointer) {
        boolean consumed = false;

        if (pointer == pointerId) {
            dragging = true;

            // Screen y grows downward, so it is flipped against the screen height to a y-up
            // coordinate.
            Vector2 currentPoint = new Vector2(x, Gdx.graphics.getHeight() - y);
            float dx = currentPoint.x - lastPoint.x;
            float dy = currentPoint.y - lastPoint.y;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);

            // Ignore points too close to the previous one
            if (!(distance < moveThreshold && (points.size > 1 || distance <
                    startThreshold))) {
                // Example with the defaults: a 15-pixel move is kept while only the touch-down
                // point is stored, but rejected once two or more points exist.
                points.insert(currentPoint);
                lastPoint = currentPoint;

                // At 60 points the history starts shrinking by one point per draw, and a point
                // beyond 60 is popped at once, capping the drag at 60 points.
                if (points.size == 60) setPendingSteps(1);
                if (points.size > 60) points.pop();

                updateTrail();
                // Only accepted points count as consumed; rejected moves return false.
                consumed = true;
            }
        }

        return consumed;
    }

    public boolean handleTouchDown(int x, int y, int pointer, int button) {
        boolean consumed = false;

        if (pointer == pointerId) {
            dragging = true;

            // Clearing first means a new touch never joins the previous trail, and zero pending
            // steps cancels any shrinking left from the last touch up.
            points.clear();
            lastPoint.set(x, Gdx.graphics.getHeight() - y);
            points.insert(lastPoint);
            updateTrail();
            setPendingSteps(0);

            consumed = true;
        }

        return consumed;
    }

    public void updateTrail() {
        trailListener.onTrailUpdated(points, trailPoints);
    }

    /**
     * Returns false so the release is not consumed; two pending steps make draw retract the trail
     * two points per frame.
     */
    public boolean handleTouchUp(int screenX, int screenY, int pointer, int button) {
        updateTrail();
        dragging = false;
        setPendingSteps(2);
        return false;
    }

    public void dispose() {
        gradientTexture.dispose();
    }

    /**
     * Empties both point arrays at once; pendingSteps is left as it was.
     */
    public void reset() {
        points.clear();
        trailPoints.clear();
    }
}
