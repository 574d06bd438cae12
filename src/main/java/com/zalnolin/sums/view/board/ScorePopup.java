/*
 * Actor that shows a "+score" string one character at a time through a shader given fill colour,
 * outline colour and a global alpha. Each character has its own scale and visibility; measureText
 * turns the scales into per-character widths and heights, and draw lays the visible characters
 * left to right, centred on getX(). Characters start hidden, as boolean arrays default to false,
 * so nothing shows until setCharVisible is called.
 */
package com.zalnolin.sums.view.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalnolin.sums.R;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.view.graphics.color.ColorCache;

/**
 * Popup displayed when the player scores a sum
 */
public class ScorePopup extends Actor {
    private char[] chars;
    private float[] charWidths;
    private float[] charScales;
    private float[] charHeights;
    private float textWidth;
    private Color outlineColor;
    private Color fillColor;

    private float textHeight;
    private float maxTextHeight;
    private BitmapFont font;
    private String text;
    private ShaderProgram shader;

    private float alpha;

    private boolean[] charVisible;
    private ModeKind formatter;

    /**
     * All per-character arrays are sized from text, so setScore must run first; scales start at
     * the font's current scaleX.
     */
    public ScorePopup(Long score, ModeKind formatter, BitmapFont font, ShaderProgram shader, GameBoardStage stage) {
        this.shader = shader;
        this.formatter = formatter;
        outlineColor = ColorCache.getColor(stage.getActivity().getResources().getColor(R.color.score_add_font_outline));
        this.font = font;
        this.alpha = 1;
        setScore(score);
        charVisible = new boolean[text.length()];
        charScales = new float[text.length()];
        charWidths = new float[text.length()];
        charHeights = new float[text.length()];
        for(int i=0; i<text.length(); i++) {
            charScales[i] = font.getData().scaleX;
        }
        // Measured before positioning, since the setPosition(float, float) override below adds
        // textHeight/2.
        measureText(stage.getGlyphLayout());
        stage.getHighestFilledRow();
        // Integer division of the screen size, e.g. width 1081 gives x 540.
        setPosition((float) (Gdx.graphics.getWidth() / 2), (float) (Gdx.graphics.getHeight() / 2));
        fillColor = ColorCache.getColor(stage.getActivity().getResources().getColor(R.color.score_add_font_color));
    }

    private void setScore(long score) {
        // (int)score keeps only the low 32 bits, so a score above Integer.MAX_VALUE is formatted
        // as a wrapped number.
        text = "+" + formatter.getHandler()
                .formatScore(Integer.valueOf((int)score));
        chars = text.toCharArray();
    }

    private void measureText(GlyphLayout layout) {
        textWidth = 0;
        textHeight = 0;
        for (int i=0; i<chars.length; i++) {
            // Characters with scale 0 or below add no width and keep whatever widths they had
            // before.
            if (charScales[i] > 0) {
                // This leaves the passed-in font at the last measured character's scale; draw also
                // sets the scale per character and does not restore it.
                font.getData().setScale(charScales[i]);
                layout.setText(font, ""+chars[i]);
                textWidth += layout.width;
                charWidths[i] = layout.width;
                textHeight = Math.max(layout.height, textHeight);
                charHeights[i] = layout.height;
                // Unlike textHeight, maxTextHeight is never reset, so it only grows across
                // scaleChars calls.
                maxTextHeight = Math.max(maxTextHeight, charHeights[i]);
            }
        }
    }

    public int getLength() {
        return text.length();
    }

    @Override
    public void setPosition(float moveX, float moveY) {
        // With textHeight 40, setPosition(540, 960) stores y 980.
        super.setPosition(moveX, textHeight/2+moveY);
    }

    public void scaleChars(float scale, GlyphLayout layout) {
        for (int i=0; i<chars.length; i++) {
            this.setCharScale(i, scale);
        }
        measureText(layout);
    }

    public void setCharVisible(int index, boolean visible) {
        // Only the upper bound is checked; a negative index throws.
        if(index <= text.length()-1) {
            charVisible[index] = visible;
        }
    }

    public void setCharScale(int index, float scale) {
        if(index <= text.length()-1) {
            charScales[index] = scale;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shader);
        shader.setUniformf("a_color", fillColor);
        shader.setUniformf("u_outlineColor", outlineColor);
        shader.setUniformf("alpha_global", this.alpha);
        // Text is centred on getX(), and only visible chars move x forward.
        float x = getX()-textWidth/2;
        for (int i=0; i<chars.length; i++) {
            if(charVisible[i]) {
                    font.getData().setScale(charScales[i]);

                    font.draw(batch, "" + chars[i], x,
                            getY() + maxTextHeight/2);

                    x += charWidths[i];
            }
        }

        batch.setShader(null);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
