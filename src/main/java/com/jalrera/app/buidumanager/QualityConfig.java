/*
 * Holds the face-capture thresholds of one quality level. QualityConfigManager builds it from one
 * JSON object, and other code reads it only through getters. The fields are not final but have no
 * setters, so an instance keeps its values from construction on.
 */
package com.jalrera.app.buidumanager;

/**
 * One quality level's thresholds, read from assets/quality_config.json.
 */
public class QualityConfig {

    /**
     * Blur limit and the lower and upper illumination bounds, each read with getDouble and
     * narrowed to float.
     */
    private float blur;
    private float minIllum;
    private float maxIllum;
    /**
     * Occlusion limits for seven face regions; mouseOcclusion is filled from the JSON key
     * "mouthOcclusion".
     */
    private float leftEyeOcclusion;
    private float rightEyeOcclusion;
    private float noseOcclusion;
    private float mouseOcclusion;
    private float leftContourOcclusion;
    private float rightContourOcclusion;
    private float chinOcclusion;
    /**
     * Head-pose limits read with getInt, so a fractional value in the JSON is cut to its integer
     * part; for example 10.7 becomes 10.
     */
    private int pitch;
    private int yaw;
    private int roll;

    /**
     * Package-private, so only code in this package can build one; the arguments follow the field
     * order and are stored with no range checks.
     */
    QualityConfig(float blur, float minIllum, float maxIllum, float leftEyeOcclusion,
                  float rightEyeOcclusion, float noseOcclusion, float mouseOcclusion,
                  float leftContourOcclusion, float rightContourOcclusion, float chinOcclusion,
                  int pitch, int yaw, int roll) {
        this.blur = blur;
        this.minIllum = minIllum;
        this.maxIllum = maxIllum;
        this.leftEyeOcclusion = leftEyeOcclusion;
        this.rightEyeOcclusion = rightEyeOcclusion;
        this.noseOcclusion = noseOcclusion;
        this.mouseOcclusion = mouseOcclusion;
        this.leftContourOcclusion = leftContourOcclusion;
        this.rightContourOcclusion = rightContourOcclusion;
        this.chinOcclusion = chinOcclusion;
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    public float getBlur() {
        return blur;
    }

    public float getMinIllum() {
        return minIllum;
    }

    public float getMaxIllum() {
        return maxIllum;
    }

    public float getLeftEyeOcclusion() {
        return leftEyeOcclusion;
    }

    public float getRightEyeOcclusion() {
        return rightEyeOcclusion;
    }

    public float getNoseOcclusion() {
        return noseOcclusion;
    }

    public float getMouseOcclusion() {
        return mouseOcclusion;
    }

    public float getLeftContourOcclusion() {
        return leftContourOcclusion;
    }

    public float getRightContourOcclusion() {
        return rightContourOcclusion;
    }

    public float getChinOcclusion() {
        return chinOcclusion;
    }

    public int getPitch() {
        return pitch;
    }

    public int getYaw() {
        return yaw;
    }

    public int getRoll() {
        return roll;
    }

}
