/*
 * Smooths skin on the GPU: the fragment shader pulls each pixel toward a colour-weighted average
 * of 24 neighbours on two rings, then lifts its mid-tones. The constructor hands the shader to the
 * base filter. onInit looks up the three uniform locations in the linked program, and
 * onInitialized and onOutputSizeChanged then upload values to them, so the lookups must come
 * first. This class reads the two public tuning fields only in onInitialized.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;

/**
 * Skin smoothing ("beauty") filter: an edge-preserving blur that averages the pixels on two rings
 * around each pixel, weighting each by how close its colour is to the centre, so flat skin areas
 * are smoothed while edges stay sharp; the result is mixed with the original by {@code smoothness}
 * and slightly brightened.
 */
public class GPUImageBeautyFilter extends GPUImageFilter {

    /**
     * Ring 1 samples 12 points 4 steps out at 30 degree spacing, and ring 2 samples 12 points 8
     * steps out. A sample weighs exp(-40·d²)/ring for colour distance d: an identical colour
     * counts 1 on ring 1 and 0.5 on ring 2, while d = 0.3 gives about 0.027. The brightening s +
     * (1 − s)·s·b leaves 0 and 1 fixed and turns s = 0.5 with b = 0.15 into 0.5375.
     */
    public static final String BEAUTY_FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 singleStepOffset;\n"
            + "uniform float smoothness;\n"
            + "uniform float brightness;\n"
            + "const float PI2 = 6.2831853;\n"
            + "void main() {\n"
            + "    vec4 centre = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 sum = centre.rgb;\n"
            + "    float weightSum = 1.0;\n"
            + "    for (int ring = 1; ring <= 2; ring++) {\n"
            + "        float radius = float(ring) * 4.0;\n"
            + "        for (int i = 0; i < 12; i++) {\n"
            + "            float angle = PI2 * float(i) / 12.0;\n"
            + "            vec2 offset = vec2(cos(angle), sin(angle)) * radius * singleStepOffset;\n"
            + "            vec3 sample = texture2D(inputImageTexture, textureCoordinate + offset).rgb;\n"
            + "            float difference = distance(sample, centre.rgb);\n"
            + "            float weight = exp(-difference * difference * 40.0) / float(ring);\n"
            + "            sum += sample * weight;\n"
            + "            weightSum += weight;\n"
            + "        }\n"
            + "    }\n"
            + "    vec3 smoothed = mix(centre.rgb, sum / weightSum, smoothness);\n"
            + "    vec3 brightened = smoothed + (1.0 - smoothed) * smoothed * brightness;\n"
            + "    gl_FragColor = vec4(clamp(brightened, 0.0, 1.0), centre.a);\n"
            + "}";

    public float smoothness = 0.8f;
    public float brightness = 0.15f;
    public int singleStepOffsetLocation;
    public int smoothnessLocation;
    public int brightnessLocation;

    public GPUImageBeautyFilter() {
        super(NO_FILTER_VERTEX_SHADER, BEAUTY_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        smoothnessLocation = GLES20.glGetUniformLocation(getProgram(), "smoothness");
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(smoothnessLocation, smoothness);
        setFloat(brightnessLocation, brightness);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // One step is one output pixel in texture coordinates, for example 1/1080 ≈ 0.000926 for a
        // width of 1080, so the shader's radii of 4 and 8 stay pixel distances at any output size.
        setFloatVec2(singleStepOffsetLocation, new float[]{1.0f / width, 1.0f / height});
    }
}
