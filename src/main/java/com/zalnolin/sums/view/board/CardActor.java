/*
 * Scene2d actor for one board card: it holds a long value and a grid row and column, and places
 * itself with columnToX and rowToY. initialize sizes it from the cell settings, measures the value
 * text and allocates two frame buffers, so it must run before the first draw. That draw bakes a
 * normal and a selected look into the buffers once and wraps them in sprites. Later draws only
 * pick a sprite by state and offset it by the shake amounts. The overridden position, rotation,
 * scale and alpha setters keep both sprites in step with the actor, and cards order by selection,
 * then value, then uid.
 */
package com.zalnolin.sums.view.board;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zalnolin.sums.R;
import com.zalnolin.sums.model.CellState;
import com.zalnolin.sums.gamemode.FallMode;
import com.zalnolin.sums.game.generation.SpawnRandom;
import com.zalnolin.sums.services.GameSettings;
import com.zalnolin.sums.services.ThemeManager;
import com.zalnolin.sums.view.animation.ArrivalMoveAction;
import com.zalnolin.sums.view.game.GameApp;
import com.zalnolin.sums.view.graphics.color.ColorCache;

import java.io.Serializable;

/**
 * Actor displaying a card's background and value, display logic lies in this class
 */
public class CardActor extends Actor implements Serializable, Comparable<CardActor> {
    /**
     * Drawn as the card's text and used as the second key in compareCards; no method here changes
     * it after construction, so the text measured in initialize stays valid.
     */
    private long value;

    /**
     * Grid coordinates that columnToX and rowToY turn into the actor's position.
     */
    private int column;

    private int row;

    /**
     * Set once in initialize from the card size; drawStatic uses the padding and inner size to
     * inset the face texture inside the frame texture.
     */
    private float paddingX;
    private float paddingY;
    private float innerWidth;
    private float innerHeight;
    private float marginX;
    private float marginY;
    private float maxX;
    private float maxY;
    private float centerX;
    private float centerY;
    private BitmapFont font;
    private float textWidth;
    private float textHeight;
    /**
     * Read only by renderSprites, so a change after the first draw no longer alters the baked
     * look.
     */
    private boolean quickDrop;
    private CellState state;

    /**
     * Created by initialize, filled by the first draw, released by disposeBuffers.
     */
    private FrameBuffer normalBuffer;
    private FrameBuffer selectedBuffer;
    /**
     * Null until the first draw, which is why every setter that forwards to them checks for null.
     */
    private Sprite normalSprite;
    private Sprite selectedSprite;
    /**
     * Set true by renderSprites and never cleared here, so each card bakes its looks once.
     */
    private boolean rendered = false;
    private boolean initialized = false;
    private GameApp game;

    Vector2 localTouch = new Vector2();

    /**
     * Takes the counter's current value, then increments it, so cards made in turn get increasing
     * ids that break ties in compareCards and define equals.
     */
    private long uid = CardActor.instanceCounter++;

    public static long instanceCounter = 0L;

    /**
     * Draws the value from SpawnRandom with the current mode's handler and the seed, then
     * initializes at once; touchability is left at the Actor default.
     */
    public CardActor(long seed, int row, int column, GameApp game, BitmapFont font, GlyphLayout layout) {
        this.value = SpawnRandom.getInstance().nextCount(game.getGameMode().getHandler(), seed);
        this.column = column;
        this.row = row;
        this.state = CellState.NOT_READY;
        this.quickDrop = false;
        this.game = game;
        initialize(font, layout);
    }

    /**
     * Takes the value as given and defers initialize, so a font and layout must be supplied before
     * the card is drawn; touch stays off until setState enables it.
     */
    public CardActor(long value, int row, int column, GameApp game) {
        super();
        this.game = game;
        this.value = value;
        this.column = column;
        this.row = row;
        this.state = CellState.NOT_READY;
        setTouchable(Touchable.disabled);
        initialized = false;
    }

    private void updateX() {
        setX(columnToX(column));
    }

    private void updateY() {
        float newY = rowToY(row);
        setY(newY);
    }

    /**
     * Pre-renders the normal and selected looks of the card into frame buffers, then into sprites.
     */
    private void renderSprites(Texture t, Texture selTexture, Texture t2, ShaderProgram sp, OrthographicCamera cam) {
        // A batch of its own, created and disposed within this call, draws into the frame buffers
        // at offset 0,0 so the card fills each buffer from its origin.
        SpriteBatch sb = new SpriteBatch();
        sb.begin();
        normalBuffer.begin();
        sb.setProjectionMatrix(cam.combined);

        // Only FALLING and STATIC draw anything; any other fall mode leaves both buffers with
        // nothing drawn. The quickDrop flag only picks the text colour of the normal look; draw
        // picks the look from state.
        if(FallMode.FALLING.equals(this.game.getGameMode().getHandler().getFallMode())) {
            if (quickDrop) {
                drawNormal(sb, t, ThemeManager.getInstance().getThemeColor(R.style.Colors, R.attr.color_400), sp, 0, 0, 0);
            } else {
                drawNormal(sb, t, ThemeManager.getInstance().getThemeColor(R.style.BoardCardNotSelected, android.R.attr.textColor), sp, 0, 0, 0);
            }
        } else if(FallMode.STATIC.equals(this.game.getGameMode().getHandler().getFallMode())) {
            if(quickDrop) {
                drawStatic(sb, t, t2, ThemeManager.getInstance().getThemeColor(R.style.Colors, R.attr.color_400), sp, 0, 0, 0);
            } else {
                drawStatic(sb, t, t2, ThemeManager.getInstance().getThemeColor(R.style.BoardCardNotSelected, android.R.attr.textColor), sp, 0, 0, 0);
            }
        }
        normalBuffer.end();
        normalSprite = new Sprite(normalBuffer.getColorBufferTexture());
        // Origin at the card's centre, so setScale and setRotation scale and turn the sprite about
        // its middle.
        normalSprite.setOrigin(getWidth()/2, getHeight()/2);
        normalSprite.setX(getX());
        normalSprite.setY(getY());

        selectedBuffer.begin();
        sb.setProjectionMatrix(cam.combined);
        // The selected look ignores quickDrop and uses the selected text colour in both fall
        // modes.
        if(FallMode.FALLING.equals(this.game.getGameMode().getHandler().getFallMode())) {
            drawNormal(sb, selTexture, ThemeManager.getInstance().getThemeColor(R.style.BoardCardSelected, android.R.attr.textColor), sp, 0, 0, 0);
        } else if(FallMode.STATIC.equals(this.game.getGameMode().getHandler().getFallMode())) {
            drawStatic(sb, selTexture, t2, ThemeManager.getInstance().getThemeColor(R.style.BoardCardSelected, android.R.attr.textColor), sp, 0, 0, 0);
        }

        selectedBuffer.end();
        selectedSprite = new Sprite(selectedBuffer.getColorBufferTexture());
        selectedSprite.setOrigin(getWidth()/2, getHeight()/2);
        selectedSprite.setX(getX());
        selectedSprite.setY(getY());
        sb.end();
        sb.dispose();

        rendered = true;
    }


    private void drawNormal(Batch batch, Texture texture, int textColor, ShaderProgram shader, float xOffset, float yOffset, float xAddToTextOffset) {
		// The texture fills the whole card. font.draw takes y as the top of the text, so with
		// height 120 and textHeight 30 the text top lands at 75 and the text sits centred; x works
		// the same way with textWidth.
		batch.draw(texture, xOffset, yOffset, getWidth(), getHeight());
        // setShader binds the program, so the a_color uniform is set after it; resetting to null
        // restores the default shader for later draws.
        batch.setShader(shader);

		shader.setUniformf("a_color", ColorCache.getColor(textColor));
		font.draw(batch, ""+value, getWidth()/2+xOffset-textWidth/2+xAddToTextOffset, getHeight()/2+yOffset+textHeight/2);

        batch.setShader(null);
    }

    private void drawStatic(Batch batch, Texture texture, Texture texture2, int textColor, ShaderProgram shader, float xOffset, float yOffset, float xAddToTextOffset) {
		// t2 fills the card as a frame and texture is inset by the padding: width 120 gives
		// padding 6, so the face is drawn at x 6 with width 108.
		batch.draw(texture2, xOffset, yOffset, getWidth(), getHeight());
	    batch.draw(texture, xOffset + paddingX, yOffset + paddingY, innerWidth, innerHeight);

	    batch.setShader(shader);

	    shader.setUniformf("a_color", ColorCache.getColor(textColor));
	    font.draw(batch, ""+value, getWidth()/2+xOffset-textWidth/2 + xAddToTextOffset, getHeight()/2+yOffset+textHeight/2);
	    batch.setShader(null);
    }

    /**
     * Shifts the sprite by the shake offsets only for this draw and puts it back after, so the
     * stored sprite position keeps matching the actor; zero offsets skip the moves.
     */
    private void drawSprite(Sprite s, Batch b, float xOffset, float yOffset) {
        float x = s.getX();
        float y = s.getY();
        if(xOffset != 0) {
            s.setX(x + xOffset);
        }
        if(yOffset != 0) {
            s.setY(y + yOffset);
        }
        s.draw(b);

        if(xOffset != 0) {
            s.setX(x);
        }
        if(yOffset != 0) {
            s.setY(y);
        }
    }

    /**
     * Columns step by cell width after the board margin, e.g. margin 10, width 100, column 2 gives
     * 210.
     */
    public static int columnToX(int column) {
        return GameSettings.getInstance().getBoardMargin()+ GameSettings.getInstance().getCellWidth()*column;
    }

    /**
     * Rows step by cell height, the value initialize passes to setHeight(), while columns use cell width.
     */
    public static int rowToY(int row) {
        return GameSettings.getInstance().getCellHeight()*row+GameSettings.getInstance().getBoardMargin();
    }

    public long getValue() {
        return value;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public boolean isSelected() {
        // Only SELECTIONNEE counts; every other state that draws, ARRIVE included, uses the normal
        // sprite.
        return CellState.SELECTIONNEE.equals(state);
    }

    /**
     * Null checks cover cards that never ran initialize; sprites and the rendered flag are not
     * reset.
     */
    public void disposeBuffers() {
        if(normalBuffer != null) {
            normalBuffer.dispose();
        }
        if(selectedBuffer != null) {
            selectedBuffer.dispose();
        }
    }

    /**
     * false sorts before true, so unselected cards come first; ties fall to value, then to uid.
     * Two unselected cards of value 7 with uids 3 and 9 order uid 3 first, and 0 comes only when
     * the uids match, as in equals.
     */
    public int compareCards(CardActor obj) {
        int comp = Boolean.valueOf(isSelected()).compareTo(obj.isSelected());

        if (comp == 0) {
            comp = Long.valueOf(this.value).compareTo(obj.value);
        }

        if (comp == 0) {
            comp = Long.valueOf(this.uid).compareTo(obj.uid);
        }

        return comp;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // With touchable false, isTouchable() is not checked. The point is taken relative to
        // (getWidth()/2, getHeight()/2) and accepted when localTouch.len() is at most getWidth()/2.
        if(!touchable || isTouchable()) {

            localTouch.x = x-getWidth()/2;
            localTouch.y = y-getHeight()/2;
            // So the hit area is a circle and the square's corners miss: with width 100, local
            // point (95, 95) becomes (45, 45), length about 63.6, over 50, giving null.
            if (localTouch.len() <= getWidth() /2) {
                return this;
            }
        }
        return null;
    }

    @Override
    public void setPosition(float x, float y) {
        // Each of these overrides copies getX() and getY() into both sprites after the super call,
        // so the baked images follow the actor; the sprites are null before first draw.
        super.setPosition(x, y);
        if(normalSprite != null) {
            normalSprite.setPosition(getX(), getY());
        }
        if(selectedSprite != null) {
            selectedSprite.setPosition(getX(), getY());
        }
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        if(normalSprite != null) {
            normalSprite.setPosition(getX(), getY());
        }
        if(selectedSprite != null) {
            selectedSprite.setPosition(getX(), getY());
        }
    }

    /**
     * An overload, not Actor.draw(Batch, float), so the stage has to call it itself with the
     * textures, shader and camera.
     */
    public void draw(Batch batch, Texture normalTex, Texture selectedTex, Texture t2, ShaderProgram sp, float xShake, float yShake, OrthographicCamera cam) {

        // renderSprites drives its own SpriteBatch, so the passed batch gets end() before and
        // begin() after, as sb does inside it.
        if(!rendered) {
            batch.end();
            renderSprites(normalTex, selectedTex, t2, sp, cam);
            batch.begin();
        }

        // A NOT_READY card draws nothing, though its sprites are still baked on the first call.
        if(!CellState.NOT_READY.equals(state)) {
            if(isSelected()) {
                drawSprite(selectedSprite, batch, xShake, yShake);
            } else {
                drawSprite(normalSprite, batch, xShake, yShake);
            }
        }
    }

    public void initialize(BitmapFont font, GlyphLayout layout) {
        // The guard keeps the buffers from being created twice. With getWidth() of 120: margin 12,
        // max 108, padding 6, inner width 108.
        if(!initialized) {
            super.setWidth(GameSettings.getInstance().getCellWidth());
            super.setHeight(GameSettings.getInstance().getCellHeight());
            marginX = getWidth()/10;
            marginY = getHeight()/10;
            maxX = getWidth()-marginX;
            maxY = getHeight()-marginY;
            paddingX = getWidth()/20;
            paddingY = getHeight()/20;
            innerWidth = getWidth()-paddingX*2;
            innerHeight = getHeight()-paddingY*2;
            // These run after the size is set because setX and setY compute the centre from
            // getWidth() and getHeight().
            updateX();
            updateY();
            this.font = font;
            // The layout belongs to the caller, so its width and height are copied out at once;
            // they reflect the font's scale at this moment.
            layout.setText(font, value+"");
            textWidth = layout.width;
            textHeight = layout.height;
            // Buffers match the card size truncated to whole pixels; RGB888 keeps no alpha channel
            // in the baked image.
            normalBuffer = new FrameBuffer(Pixmap.Format.RGB888, (int)getWidth(), (int)getHeight(), false);
            selectedBuffer = new FrameBuffer(Pixmap.Format.RGB888, (int)getWidth(), (int)getHeight(), false);


            initialized = true;
        }
    }

    /**
     * Only NON_SELECTIONNEE enables touch, so a selected card is not hit again while hit checks
     * touchability; values missing from the switch leave touchability as it was.
     */
    public void setState(CellState state) {
        this.state = state;
        switch (state) {
            case ARRIVE:
                setTouchable(Touchable.disabled);
                break;
            case NOT_READY:
                setTouchable(Touchable.disabled);
                break;
            case EXPLOSE:
                setTouchable(Touchable.disabled);
                break;
            case NON_SELECTIONNEE:
                setTouchable(Touchable.enabled);
                break;
            case SELECTIONNEE:
                setTouchable(Touchable.disabled);
                break;
            case TO_REMOVE:
                setTouchable(Touchable.disabled);
                break;
            case CHUTE:
                setTouchable(Touchable.disabled);
                break;
            case DISPARAIT:
                setTouchable(Touchable.disabled);
                break;
            default:
                break;
        }
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        if(normalSprite != null) {
            normalSprite.setX(getX());
        }
        if(selectedSprite != null) {
            selectedSprite.setX(getX());
        }
        // centerX follows x plus half the width, e.g. x 210 and width 100 give 260.
        centerX = x + getWidth()/2f;
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        if(normalSprite != null) {
            normalSprite.setY(getY());
        }
        if(selectedSprite != null) {
            selectedSprite.setY(getY());
        }
        centerY = y + getHeight()/2f;
    }

    public void setQuickDrop(boolean quickDrop) {
        this.quickDrop = quickDrop;
    }

    @Override
    public int compareTo(CardActor carte) {
        return compareCards(carte);
    }

    /**
     * Stores the column without moving the actor, unlike updateColumn.
     */
    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * Stores the row without moving the actor, unlike updateRow.
     */
    public void setRow(int row) {
        this.row = row;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is the uid alone, so two cards with the same value and place still differ.
        return obj instanceof CardActor && ((CardActor)obj).uid == this.uid;
    }

    /**
     * Not passed to super, so only the sprites scale and the actor's own scale stays; calls before
     * the first draw are lost since new sprites start at scale 1.
     */
    @Override
    public void setScale(float a) {
        if(normalSprite != null) {
            normalSprite.setScale(a);
        }
        if(selectedSprite != null) {
            selectedSprite.setScale(a);
        }
    }


    public void updateColumn(int column) {
        this.column = column;
        updateX();
    }

    @Override
    public void setRotation(float a) {
        // Unlike setScale, the rotation is stored on the actor as well as on the sprites.
        super.setRotation(a);
        if(normalSprite != null) {
            normalSprite.setRotation(a);
        }
        if(selectedSprite != null) {
            selectedSprite.setRotation(a);
        }
    }


    public void updateRow(int row) {
        this.row = row;
        // While arriving, Y is not set directly; each ArrivalMoveAction on the card is asked to
        // reposition instead. In any other state the card jumps to the new row's Y.
        if(CellState.ARRIVE.equals(state)) {
            for (Action action : getActions()) {
                if (action instanceof ArrivalMoveAction) {
                    ((ArrivalMoveAction) action).reposition();
                }
            }
        } else {
            updateY();
        }
    }

    /**
     * True while the card runs an action (arrival, fall, shuffle move...), so it is drawn over
     * the still cards.
     */
    public boolean isAnimating() {
        return hasActions();
    }

    /**
     * Sprites only; before the first draw there are none, so the alpha is dropped and the new
     * sprites start fully opaque.
     */
    public void setAlpha(float alpha) {
        if(normalSprite != null) {
            normalSprite.setAlpha(alpha);
        }
        if(selectedSprite != null) {
            selectedSprite.setAlpha(alpha);
        }
    }
}
