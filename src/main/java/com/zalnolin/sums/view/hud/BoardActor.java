/*
 * Draws the board's frame: a solid top panel holding two ScoreCards, solid left, right and bottom
 * borders below it, a darker flash overlay that sweeps in from the left, and shadows along the
 * inner edges. The constructor sizes both cards from the board height minus the status bar height.
 * It also builds one-pixel textures in the primary and dark theme colors, which draw stretches
 * over every solid rectangle. Callers drive the animation through setPanelHeight, setBorderWidth
 * and setFlashProgress, which draw reads each frame, and must call dispose to free the textures
 * and both cards.
 */
package com.zalnolin.sums.view.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnolin.sums.R;
import com.zalnolin.sums.view.util.FullscreenHelper;
import com.zalnolin.sums.view.game.GameApp;
import com.zalnolin.sums.view.graphics.color.ColorCache;

public class BoardActor extends Actor {
    private ScoreCard scoreCard;
    private ScoreCard nextCard;

    private Texture shadowTop = new Texture(Gdx.files.internal("drawer_shadow_hor.png"));
    private Texture shadowLeft = new Texture(Gdx.files.internal("drawer_shadow_vert.png"));
    private Texture shadowBottom = new Texture(Gdx.files.internal("drawer_shadow_hor_invert.png"));
    private Texture shadowRight = new Texture(Gdx.files.internal("drawer_shadow_vert_invert.png"));

    private int shadowSize;

    private int width, height, panelHeight, offsetY;

    private FrameBuffer frameBuffer;
    private ShapeRenderer shapeRenderer;
    private SpriteBatch spriteBatch;

    private int statusBarHeight;

    private int padding;
    private Color bottomColor;
    private Color topColor;

    private Texture topTexture;
    private Texture flashTexture;
    private float borderWidth;
    private float flashProgress;

    public BoardActor(int width, int height, int offsetY, GameApp game, GlyphLayout layout) {
        this.height = height;
        this.width = width;
        this.panelHeight = 0;
        this.offsetY = offsetY;
        // Shadow thickness is 5% of the board height, e.g. 20 pixels for a height of 400.
        this.shadowSize = (int)(this.height * .05f);

        frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, this.width, this.height, true);
        shapeRenderer = new ShapeRenderer();
        spriteBatch = new SpriteBatch();

        // Must be set before getCardHeight is called below, because the card height subtracts it.
        statusBarHeight = FullscreenHelper.getStatusBarHeight(game.getSumsActivity());

        int cardHeight = getCardHeight();

        // Worked example: width 1080, height 300 and a status bar of 60 give card height 240,
        // padding 12, card width (1080 - 48) / 2 = 516 and card height 228, so the score card
        // starts at x 12 and the next card at x 540.
        padding = (int) (cardHeight * .05f);
        int cardWidth = (width - (padding * 4)) / 2;
        int modHeight = cardHeight - padding;

        // Both cards share one GlyphLayout and sit padding above offsetY; only the score card
        // formats its values through the game mode (indexedValues true).
        scoreCard = new ScoreCard(padding, padding + offsetY, cardWidth, modHeight, game.getSumsActivity().getString(R.string.score), game, layout, true);
        nextCard = new ScoreCard(padding * 2 + cardWidth, padding + offsetY, cardWidth, modHeight, game.getSumsActivity().getString(R.string.nextnumbertitle), game, layout, false);
        topColor = ColorCache.getPrimaryColor();
        bottomColor = ColorCache.getDarkColor();

        // A 1x1 pixmap of the primary color becomes a texture that draw stretches over whole
        // rectangles; the pixmap is disposed once the texture has been built from it.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
        pixmap.setColor(topColor);
        pixmap.fill();
        topTexture = new Texture(pixmap);
        pixmap.dispose();

        pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
        pixmap.setColor(bottomColor);
        pixmap.fill();
        flashTexture = new Texture(pixmap);
        pixmap.dispose();

        // Starts the panel at full card height, which makes bottom in draw equal offsetY until
        // setPanelHeight changes it.
        panelHeight = getCardHeight();
    }

    public ScoreCard getNextCard() {
        return nextCard;
    }

    public ScoreCard getScoreCard() {
        return scoreCard;
    }

    /**
     * Board height less the status bar height, used for the card layout and as the initial panel
     * height.
     */
    public int getCardHeight() {
        return height - statusBarHeight;
    }

    /**
     * Frees every texture, renderer and batch this actor created, plus both cards' fonts and
     * shaders; the actor must not be drawn afterwards.
     */
    public void dispose() {
        frameBuffer.dispose();
        scoreCard.dispose();
        nextCard.dispose();
        shapeRenderer.dispose();
        spriteBatch.dispose();
        shadowTop.dispose();
        shadowLeft.dispose();
        shadowBottom.dispose();
        shadowRight.dispose();
        topTexture.dispose();
        flashTexture.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Starts from the batch's default shader so the solid rectangles are not drawn with a font
        // shader.
        batch.setShader(null);

        // Lower edge of the top panel: with panelHeight at full card height this equals offsetY,
        // and a smaller panelHeight raises it, e.g. offsetY 0, height 300, status bar 60 and
        // panelHeight 120 give 120.
        int bottom = offsetY + height - statusBarHeight - panelHeight;

        // Top panel and the left, right and bottom borders
        batch.draw(topTexture, 0, bottom, width, panelHeight + statusBarHeight);
        batch.draw(topTexture, 0, 0, borderWidth, bottom);
        batch.draw(topTexture, width - borderWidth, 0, borderWidth, bottom);
        // The bottom border starts at borderWidth so it does not redraw the left border's corner.
        batch.draw(topTexture, borderWidth, 0, width - borderWidth, borderWidth);

        // Flash overlay grows from the left edge with flashProgress
        if (flashProgress > 0) {
            // e.g. flashProgress 0.5 on a width of 1080 covers the left 540 pixels of the panel.
            float currentWidth = flashProgress * width;

            batch.draw(flashTexture, 0, bottom, currentWidth, panelHeight + statusBarHeight);
            // The left border is covered as soon as the flash starts, clamped to the border width.
            batch.draw(flashTexture, 0, 0, Math.min(borderWidth, currentWidth), bottom);

            // The bottom border joins once the sweep passes the left border, and the right border
            // only once the sweep reaches it.
            if (currentWidth >= borderWidth) {
                batch.draw(flashTexture, borderWidth, 0, Math.min(width - borderWidth, currentWidth), borderWidth);
            }

            if (currentWidth >= width - borderWidth) {
                batch.draw(flashTexture, width - borderWidth, 0, currentWidth, bottom);
            }
        }

        // Cards are drawn after the panel and flash so their text stays on top.
        scoreCard.draw(batch);
        nextCard.draw(batch);

        // Shadows go last, inset by borderWidth, just below the panel's lower edge, above the
        // bottom border and along both side borders.
        batch.draw(shadowTop, borderWidth, bottom - shadowSize, width - borderWidth * 2, shadowSize);
        batch.draw(shadowLeft, borderWidth, borderWidth, shadowSize, bottom - borderWidth);
        batch.draw(shadowBottom, borderWidth, borderWidth, width - borderWidth * 2, shadowSize);
        batch.draw(shadowRight, width - borderWidth - shadowSize, borderWidth, shadowSize, bottom - borderWidth);
    }

    /**
     * Read by draw on the next frame; the cards keep their constructor positions whatever this is
     * set to.
     */
    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
    }

    public void setFlashProgress(float flashProgress) {
        this.flashProgress = flashProgress;
    }

    /**
     * Starts at 0, so the borders and their flash pieces have no width until this is set.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

}
