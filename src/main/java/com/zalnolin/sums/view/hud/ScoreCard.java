/*
 * Renders one labeled number on the board's top panel: a bitmap-font title centered on the card
 * and a value right-aligned to its right edge, both drawn through a color shader. The constructor
 * derives the layout from the card height, fits the title font and a ten-digit sample of the value
 * font with FontFitter, and records the value's base scale and height. setValue stores the number,
 * builds its display text and measures it; setFontScale rescales the value font and computes an
 * offset that lifts enlarged text by half its extra height. The GlyphLayout passed in is shared,
 * so each measurement is read straight after setText.
 */
package com.zalnolin.sums.view.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.zalnolin.sums.R;
import com.zalnolin.sums.services.ThemeManager;
import com.zalnolin.sums.view.game.GameApp;
import com.zalnolin.sums.view.graphics.color.ColorCache;
import com.zalnolin.sums.view.graphics.color.FontFitter;

public class ScoreCard {
    private int left;
    private int top;
    private int width;
    private int height;
    private String title;
    private Texture titleTexture;
    private BitmapFont titleFont;
    private float padding;
    private Texture valueTexture;
    private BitmapFont valueFont;
    private Long value;
    private float valueWidth;
    private float valueOffset;
    private ShaderProgram fontShader;
    private float titleTextWidth;
    private float alpha;
    private float baseFontScale;
    private float valueTextHeight;
    private GameApp game;
    private GlyphLayout layout;
    private boolean indexedValues;
    private Color backgroundColor;
    private int valueBoxWidth;
    private int valueY;
    private int valueX;
    private String valueText;
    private int right;
    private int titleWidth;
    private int titleX;
    private int cellSize = 32;
    private static float baseSize = 20f;

    public ScoreCard(int left,
                     int top,
                     int width,
                     int height,
                     String title,
                     GameApp game,
                     GlyphLayout layout,
                     boolean indexedValues) {

        this.indexedValues = indexedValues;
        this.layout = layout;
        this.game = game;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.title = title;

        fontShader = new ShaderProgram(Gdx.files.internal("shaders/font_color.vert"), Gdx.files.internal("shaders/font_color_alpha.frag"));
        // A failed compile is only logged; construction continues with that shader.
        if (!fontShader.isCompiled()) Gdx.app.error("fontShaderTopCardRenderer", "compilation failed:\n" + fontShader.getLog());

        titleTexture = new Texture(Gdx.files.internal("fonts/roboto-bold.png"));
        titleTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        titleFont = new BitmapFont(Gdx.files.internal("fonts/roboto-bold.fnt"), new TextureRegion(titleTexture), false);

        valueTexture = new Texture(Gdx.files.internal("fonts/arial-narrow-regular.png"));
        valueTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        valueFont = new BitmapFont(Gdx.files.internal("fonts/arial-narrow-regular.fnt"), new TextureRegion(valueTexture), false);

        // Layout example for height 228 and top 12: padding 11.4, usable height 193.8, titleWidth
        // 145, valueBoxWidth 48 and valueY (int) 179.8 = 179.
        padding = height * .05f;

        this.right = left + width;
        titleX = (int) (top + padding);
        titleWidth = (int)((this.height - padding * 3) * .75f);
        valueX = left;
        valueBoxWidth = (int)((this.height - padding * 3) * .25f);
        valueY = (int) ((float) titleWidth + top + padding * 2);

        // The title font takes the scale FontFitter returns for the title and valueBoxWidth; its
        // measured width is kept so draw can center it.
        float titleFontScale = FontFitter.findFontScale(titleFont, title, valueBoxWidth);
        titleFont.getData().setScale(titleFontScale);
        layout.setText(titleFont, title);
        titleTextWidth = layout.width;

        // The value font is sized once on all ten digits and that scale is kept as the base; the
        // sample's height becomes the reference for the offset in setFontScale.
        float valueFontScale = FontFitter.findFontScale(valueFont, "0123456789", titleWidth);
        valueFont.getData().setScale(valueFontScale);
        baseFontScale = valueFontScale;
        layout.setText(valueFont, "0123456789");
        valueTextHeight = layout.height;

        // The theme's top card background color, passed to the shader as a_color.
        backgroundColor = ColorCache.getColor(ThemeManager.getInstance().getThemeColor(R.style.TopCardSurfaceView, R.attr.color_topcard_background));
        alpha = 1f;
    }

    /**
     * Releases the shader, both font textures and both fonts; the card must not be drawn
     * afterwards.
     */
    public void dispose() {
        fontShader.dispose();
        titleTexture.dispose();
        titleFont.dispose();
        valueTexture.dispose();
        valueFont.dispose();
    }

    /**
     * Affects only the value text; the title is always drawn with a global alpha of 1.
     */
    public void setAlpha(float a) {
        this.alpha = a;
    }

    public void draw(Batch batch) {
        // Each text is drawn between switching the batch to fontShader and back to its default, so
        // callers get the batch back with no shader set.
        batch.setShader(fontShader);
        fontShader.setUniformf("u_globalAlpha", 1f);
        fontShader.setUniformf("a_color", backgroundColor);
        // left + width / 2 uses integer division before half the title's measured width is
        // subtracted; the baseline sits valueBoxWidth above valueY.
        titleFont.draw(batch, title, left + width / 2 - titleTextWidth / 2f, valueY + valueBoxWidth);
        batch.setShader(null);

        // A null value skips the number; the a_color uniform set for the title still applies to
        // it.
        if (value != null) {
            batch.setShader(fontShader);
            fontShader.setUniformf("u_globalAlpha", alpha);
            // Right-aligned by subtracting the measured width from right; valueOffset / 2 raises
            // the text by half of any extra height from setFontScale.
            valueFont.draw(batch, valueText, right - valueWidth, (float) valueY - padding + valueOffset / 2);
            batch.setShader(null);
        }
    }

    /**
     * A null value gives empty text, and draw then skips the number entirely.
     */
    public void setValue(Long value) {
        this.value = value;

        if (indexedValues) {
            // Indexed values are narrowed to int with intValue before the game mode's handler
            // formats them.
            valueText = (value == null) ? "" : game.getGameMode().getHandler().formatScore(Integer.valueOf(value.intValue()));
        } else {
            valueText = (value == null) ? "" : String.valueOf(value);
        }
        // Measured at the current font scale and read at once because the layout is shared.
        layout.setText(valueFont, valueText);
        valueWidth = layout.width;
    }

    public Long getValue() {
        return value;
    }

    /**
     * Relies on valueText from the latest setValue. Example: a reference height of 40 and a scaled
     * height of 50 give valueOffset 10, lifting the value by 5 in draw.
     */
    public void setFontScale(float fontScale) {
        valueFont.getData().setScale(fontScale);
        layout.setText(valueFont, valueText);
        valueWidth = layout.width;
        valueOffset = layout.height - valueTextHeight;
    }

    public float getBaseFontScale() {
        return baseFontScale;
    }
}
