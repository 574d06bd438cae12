/*
 * Holds the best scores per game mode: single values for time attack, survival, large and extra
 * large, and arrays for the multi-difficulty modes. SaveData's JSON keys define the array slot
 * order: six slots for classic and substract, five for complete, two for multiClassic. Setters
 * store the arrays they are given without copying them, so callers and this object share them.
 */
package com.zalnolin.sums.core.save;

public class Score  {

    private long timeAttack;
    /**
     * Array fields stay null until set. SaveData.parse always sets classic, substract, complete
     * and multiClassic, using all-zero arrays when a section is absent.
     */
    private long[] classic;
    private long survival;
    private long large;
    private long[] substract;
    private long extraLarge;
    private long[] multiClassic;
    private long[] complete;

    public void setTimeAttack(long timeAttack) {
        this.timeAttack = timeAttack;
    }

    public void setClassic(long[] classic) {
        this.classic = classic;
    }

    public long[] getClassic() {
        return classic;
    }

    public void setSurvival(long survival) {
        this.survival = survival;
    }

    public void setSubstract(long[] substract) {
        this.substract = substract;
    }

    public long[] getSubstract() {
        return substract;
    }

    public void setLarge(long large) {
        this.large = large;
    }

    public void setComplete(long[] complete) {
        this.complete = complete;
    }

    public long[] getComplete() {
        return complete;
    }

    /**
     * Delegates to copy, so the clone shares the array fields as well.
     */
    @Override
    public Object clone() {
        return copy();
    }

    public long getTimeAttack() {
        return timeAttack;
    }

    public void setExtraLarge(long extraLarge) {
        this.extraLarge = extraLarge;
    }

    public void setMultiClassic(long[] multiClassic) {
        this.multiClassic = multiClassic;
    }

    public long getSurvival() {
        return survival;
    }

    public long getLarge() {
        return large;
    }

    public long getExtraLarge() {
        return extraLarge;
    }

    /**
     * Copies the scalars but passes the same array references. Changing an element in either
     * instance therefore changes it in both.
     */
    public Score copy() {
        Score score = new Score();
        score.setTimeAttack(getTimeAttack());
        score.setClassic(getClassic());
        score.setSubstract(getSubstract());
        score.setSurvival(getSurvival());
        score.setLarge(getLarge());
        score.setExtraLarge(getExtraLarge());
        score.setMultiClassic(getMultiClassic());
        score.setComplete(getComplete());
        return score;
    }

    public long[] getMultiClassic() {
        return multiClassic;
    }

    /**
     * Reads classic, substract, complete and multiClassic without null checks, so all four must be
     * set; a default Score throws a NullPointerException here. Only slots 0..4 of each array are
     * printed, so the sixth slot of classic and substract does not appear.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nScore classic => ");
        buffer.append("\n\tNormale : ").append(this.getClassic()[0]);
        buffer.append("\n\tRapide : ").append(this.getClassic()[1]);
        buffer.append("\n\tDifficile : ").append(this.getClassic()[2]);
        buffer.append("\n\tTrès difficile : ").append(this.getClassic()[3]);
        buffer.append("\n\tExtrême : ").append(this.getClassic()[4]);
        buffer.append("\nScore substract => ");
        buffer.append("\n\tNormale : ").append(this.getSubstract()[0]);
        buffer.append("\n\tRapide : ").append(this.getSubstract()[1]);
        buffer.append("\n\tDifficile : ").append(this.getSubstract()[2]);
        buffer.append("\n\tTrès difficile : ").append(this.getSubstract()[3]);
        buffer.append("\n\tExtrême : ").append(this.getSubstract()[4]);
        buffer.append("\nScore Complet => ");
        buffer.append("\n\tNormale : ").append(this.getComplete()[0]);
        buffer.append("\n\tRapide : ").append(this.getComplete()[1]);
        buffer.append("\n\tDifficile : ").append(this.getComplete()[2]);
        buffer.append("\n\tTrès difficile : ").append(this.getComplete()[3]);
        buffer.append("\n\tExtrême : ").append(this.getComplete()[4]);
        buffer.append("\nScore time attack => ").append(this.getTimeAttack());
        buffer.append("\nScore survival => ").append(this.getSurvival());
        buffer.append("\nScore large => ").append(this.getLarge());
        buffer.append("\nScore extralarge => ").append(this.getExtraLarge());
        buffer.append("\nScore multiclassic gagne => ").append(this.getMultiClassic()[0]);
        buffer.append("\nScore multiclassic perdu => ").append(this.getMultiClassic()[1]);
        return buffer.toString();
    }
}
