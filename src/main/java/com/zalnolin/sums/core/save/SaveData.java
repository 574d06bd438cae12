/*
 * Converts the player's best scores between a Score object and a versioned JSON document, and
 * pushes them into each game mode's handler. Bytes go through the platform default charset in both
 * directions, so toBytes output is read back by the byte[] constructor. parse fills the held Score
 * from JSON, toJson writes it back under the same keys, and persist hands each mode's values to
 * the ModeKind handlers. Array sections must keep the same index order in parse, toJson and
 * persist.
 */
package com.zalnolin.sums.core.save;

import android.content.Context;
import android.util.Log;

import com.zalnolin.sums.gamemode.ModeKind;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveData {

    /**
     * Starts with zero scalars and null arrays. parse fills it in place, and persist skips arrays
     * that are still null.
     */
    private Score score = new Score();

    public SaveData() {
    }

    /**
     * Null data leaves the empty Score. Otherwise the data is parsed at once, so a bad version or
     * number surfaces as a RuntimeException from this constructor.
     */
    public SaveData(byte[] data) {
        if (data != null) {
            parse(new String(data));
        }
    }

    /**
     * Returns null for null or blank input without touching the score. Otherwise it fills and
     * returns the held Score instance.
     */
    public Score parse(String dataString) {
        if (dataString != null && !dataString.trim().equals("")) {
            try {
                JSONObject json = new JSONObject(dataString);
                // A missing version key raises a JSONException, which is handled below like a
                // syntax error.
                String version = json.getString("version");
                // Only version 1.1 is read. Any other version throws a RuntimeException that
                // neither catch below handles.
                if (version.equals("1.1")) {

                    // Scalar sections are optional. When one is absent, the previous value stays,
                    // which is 0 on a fresh instance.
                    if (json.has("timeAttack")) {
                        JSONObject timeAttack = json.getJSONObject("timeAttack");
                        long value = timeAttack.getLong("score");
                        score.setTimeAttack(value);
                    }

                    if (json.has("survival")) {
                        JSONObject survival = json.getJSONObject("survival");
                        long value = survival.getLong("score");
                        score.setSurvival(value);
                    }

                    if (json.has("large")) {
                        JSONObject large = json.getJSONObject("large");
                        long value = large.getLong("score");
                        score.setLarge(value);
                    }

                    if (json.has("extralarge")) {
                        JSONObject extralarge = json.getJSONObject("extralarge");
                        long value = extralarge.getLong("score");
                        score.setExtraLarge(value);
                    }

                    // Classic keys map to slots 0..5 as normal, rapide, difficile, tresdifficile,
                    // extreme, debutant. All but debutant are required, and debutant defaults to
                    // 0. An absent section becomes six zeros rather than null.
                    if(json.has("classic")){
                        JSONObject classic = json.getJSONObject("classic");
                        long a = classic.getLong("normal");
                        long b =  classic.getLong("rapide");
                        long c =  classic.getLong("difficile");
                        long d = classic.getLong("tresdifficile");
                        long e =  classic.getLong("extreme");
                        long f = 0L;
                        if (classic.has("debutant")) {
                            f =  classic.getLong("debutant");
                        }
                        score.setClassic(new long[]{a, b, c, d, e, f});
                    }else{
                        score.setClassic(new long[]{0L, 0L,0L,0L,0L,0L});
                    }

                    // Complet has five slots and no rapide key, so debutant sits at index 4, not
                    // 5.
                    if(json.has("complet")){
                        JSONObject complet = json.getJSONObject("complet");
                        long a = complet.getLong("normal");
                        long b = complet.getLong("difficile");
                        long c = complet.getLong("tresdifficile");
                        long d = complet.getLong("extreme");
                        long e = 0L;
                        if (complet.has("debutant")) {
                            e = complet.getLong("debutant");
                        }
                        score.setComplete(new long[]{a, b, c, d, e});
                    }else{
                        score.setComplete(new long[]{0L,0L,0L,0L,0L});
                    }

                    if (json.has("substract")) {
                        JSONObject substract = json.getJSONObject("substract");
                        long a = substract.getLong("normal");
                        long b =  substract.getLong("rapide");
                        long c =  substract.getLong("difficile");
                        long d = substract.getLong("tresdifficile");
                        long e =  substract.getLong("extreme");
                        long f = 0L;
                        if (substract.has("debutant")) {
                            f =  substract.getLong("debutant");
                        }
                        score.setSubstract(new long[]{a, b, c, d, e, f});
                    }else{
                        score.setSubstract(new long[]{0L,0L,0L,0L,0L,0L});
                    }

                    // Two slots: gagne at 0, perdu at 1.
                    if (json.has("multiclassic")) {
                        JSONObject multiClassic = json.getJSONObject("multiclassic");
                        long a = multiClassic.getLong("gagne");
                        long b = multiClassic.getLong("perdu");
                        score.setMultiClassic(new long[]{a, b});
                    }else{
                        score.setMultiClassic(new long[]{0L, 0L});
                    }
                } else {
                    throw new RuntimeException("Unexpected loot format " + version);
                }
            } catch (JSONException exc) {
                // Syntax errors and missing required keys discard everything read so far. The
                // score is replaced by a fresh empty Score, which is what gets returned.
                exc.printStackTrace();
                Log.e("SaveGame", "Save data has a syntax error: " + dataString, exc);
                score = new Score();
            }catch(NumberFormatException exc){
                // Number format problems are not recovered. They are rethrown unchecked, with the
                // full input in the message.
                exc.printStackTrace();
                throw new RuntimeException("Save data has an invalid number in it: " + dataString, exc);
            }
        }else{
            return null;
        }
        return score;
    }

    /**
     * Each mode receives its scores as a long array. Scalar modes get a one-element array and are
     * always sent; array modes are skipped when null. Each handler is given the slot order that
     * parse builds. Nothing happens when score is null.
     */
    public void persist(Context context) {
        if (score != null) {
            if (score.getClassic() != null) {
                ModeKind.CLASSIC.getHandler().importScores(score.getClassic(), context);
            }
            ModeKind.TIME_ATTACK.getHandler().importScores(new long[]{score.getTimeAttack()}, context);
            ModeKind.SURVIVAL.getHandler().importScores(new long[]{score.getSurvival()}, context);
            if (score.getSubstract() != null) {
                ModeKind.SUBSTRACT.getHandler().importScores(score.getSubstract(), context);
            }
            ModeKind.LARGE.getHandler().importScores(new long[]{score.getLarge()}, context);
            ModeKind.EXTRA_LARGE.getHandler().importScores(new long[]{score.getExtraLarge()}, context);
            if (score.getMultiClassic() != null) {
                ModeKind.MULTI_CLASSIC.getHandler().importScores(score.getMultiClassic(), context);
            }
            if(score.getComplete() != null){
                ModeKind.COMPLET.getHandler().importScores(score.getComplete(), context);
            }
        }
    }

    public void setScore(Score score) {
        this.score = score;
    }

    /**
     * Encodes with the platform default charset, matching the byte[] constructor.
     */
    public byte[] toBytes() {
        return toJson().getBytes();
    }

    /**
     * Always writes version 1.1 and the four scalar sections, but writes array sections only when
     * non-null. Each array needs at least the slots indexed below, or an
     * ArrayIndexOutOfBoundsException escapes: six for classic and substract, five for complete,
     * two for multiClassic.
     */
    public String toJson() {
        try {
            JSONObject file = new JSONObject();
            file.put("version", "1.1");

            JSONObject timeAttack = new JSONObject();
            timeAttack.put("score", score.getTimeAttack());
            file.put("timeAttack", timeAttack);

            JSONObject large = new JSONObject();
            large.put("score", score.getLarge());
            file.put("large", large);

            JSONObject extralarge = new JSONObject();
            extralarge.put("score", score.getExtraLarge());
            file.put("extralarge", extralarge);

            JSONObject survival = new JSONObject();
            survival.put("score", score.getSurvival());
            file.put("survival", survival);

            long[] classic = score.getClassic();
            if (classic != null) {
                JSONObject classJSON = new JSONObject();
                classJSON.put("normal",classic[0]);
                classJSON.put("rapide",classic[1]);
                classJSON.put("difficile",classic[2]);
                classJSON.put("tresdifficile",classic[3]);
                classJSON.put("extreme",classic[4]);
                classJSON.put("debutant",classic[5]);
                file.put("classic", classJSON);
            }

            long[] substract = score.getSubstract();
            if (substract != null) {
                JSONObject subJSON = new JSONObject();
                subJSON.put("normal",substract[0]);
                subJSON.put("rapide",substract[1]);
                subJSON.put("difficile",substract[2]);
                subJSON.put("tresdifficile",substract[3]);
                subJSON.put("extreme",substract[4]);
                subJSON.put("debutant",substract[5]);
                file.put("substract", subJSON);
            }

            long[] complete = score.getComplete();
            if(complete != null){
                JSONObject compJSON = new JSONObject();
                compJSON.put("normal",complete[0]);
                compJSON.put("difficile",complete[1]);
                compJSON.put("tresdifficile",complete[2]);
                compJSON.put("extreme",complete[3]);
                compJSON.put("debutant",complete[4]);
                file.put("complet", compJSON);
            }

            long[] multiClassic = score.getMultiClassic();
            if (multiClassic != null) {
                JSONObject classicJSON = new JSONObject();
                classicJSON.put("gagne",multiClassic[0]);
                classicJSON.put("perdu",multiClassic[1]);
                file.put("multiclassic", classicJSON);
            }
            return file.toString();

        } catch (JSONException exc) {
            exc.printStackTrace();
            throw new RuntimeException("Error converting save data to JSON.", exc);
        }
    }


    /**
     * Score.copy shares its arrays, so this instance and the copy see the same array contents, and
     * writing an element through one shows in the other. score must be non-null here.
     */
    public SaveData copy() {
        SaveData data = new SaveData();
        data.score = score.copy();
        return data;
    }

    /**
     * Returns copy() instead of calling Object.clone, so no Cloneable check is involved.
     */
    public Object clone() {
        return copy();
    }
}
