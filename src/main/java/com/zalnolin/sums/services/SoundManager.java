/*
 * Loads four libGDX sounds keyed by SoundEffect and plays them when the sound-effects preference
 * is on.
 */
package com.zalnolin.sums.services;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {

    private Map<SoundEffect, Sound> sounds = new HashMap<SoundEffect, Sound>();

    /**
     * Releases each loaded sound, but the map keeps its entries, so loadSounds must run again
     * before playing.
     */
    public void disposeSounds() {
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
    }

    public void clear() {

    }

    public void pause() {

    }

    public void resume() {

    }

    /**
     * Must run before playSound, because an effect with no loaded sound makes sounds.get return
     * null.
     */
    public void loadSounds(Context context) {
        sounds.put(SoundEffect.FALLING_PIECE, Gdx.audio.newSound(Gdx.files.internal("sounds/click.mp3")));
        sounds.put(SoundEffect.SELECTED_PIECE, Gdx.audio.newSound(Gdx.files.internal("sounds/slide.mp3")));
        sounds.put(SoundEffect.EXPLOSION, Gdx.audio.newSound(Gdx.files.internal("sounds/legopour.wav")));
        sounds.put(SoundEffect.CLICK, Gdx.audio.newSound(Gdx.files.internal("sounds/legoclick.wav")));
    }

    public void playSound(SoundEffect sound, float volume) {
        // The preference is read on every call, so a change takes effect at once; GamePreferences
        // needs its context set first.
        if (GamePreferences.getInstance().isBruitageEnabled()) {
            sounds.get(sound).play(1f, volume, 0f);
        }
    }
}
