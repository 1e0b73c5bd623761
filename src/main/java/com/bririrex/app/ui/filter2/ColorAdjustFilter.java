package com.bririrex.app.ui.filter2;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.ah;

/**
 * The filter groups' colour adjustment: every setter takes a value on a -100..100 scale where 0
 * leaves the image unchanged. The combined tone curves are kept in lookupTable (1083 RGBA texels,
 * three 361-step curves for red, green and blue), which LutTextureUploader sends to the GPU; element 0
 * holds the texture's name, so the shader reads each curve from the green byte. Hue, saturation,
 * vibrance and sharpness are uniforms applied after the curves.
 */
public class ColorAdjustFilter extends ah
{
  private static final int CURVE_STEPS = 361;

  private static final String VERTEX_SHADER = "attribute vec4 position;\n"
      + "attribute vec4 inputTextureCoordinate;\n"
      + "varying vec2 textureCoordinate;\n"
      + "void main()\n"
      + "{\n"
      + "    gl_Position = position;\n"
      + "    textureCoordinate = inputTextureCoordinate.xy;\n"
      + "}";

  private static final String FRAGMENT_SHADER = "precision highp float;\n"
      + "varying highp vec2 textureCoordinate;\n"
      + "uniform sampler2D inputImageTexture;\n"
      + "uniform sampler2D lookupTable;\n"
      + "uniform highp float hue;\n"
      + "uniform highp float saturation;\n"
      + "uniform highp float vibrance;\n"
      + "uniform highp float sharpness;\n"
      + "float curve(float channel, float x)\n"
      + "{\n"
      + "    float index = floor(clamp(x, 0.0, 1.0) * 360.0 + 0.5);\n"
      + "    return texture2D(lookupTable, vec2((channel * 361.0 + index + 0.5) / 1083.0, 0.5)).g;\n"
      + "}\n"
      + "void main()\n"
      + "{\n"
      + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
      + "    vec3 rgb = vec3(curve(0.0, color.r), curve(1.0, color.g), curve(2.0, color.b));\n"
      + "    if (hue != 0.0) {\n"
      + "        float angle = radians(hue * 1.8);\n"
      + "        float y = dot(rgb, vec3(0.299, 0.587, 0.114));\n"
      + "        float i = dot(rgb, vec3(0.596, -0.274, -0.322));\n"
      + "        float q = dot(rgb, vec3(0.211, -0.523, 0.312));\n"
      + "        float i2 = i * cos(angle) - q * sin(angle);\n"
      + "        float q2 = i * sin(angle) + q * cos(angle);\n"
      + "        rgb = vec3(y + 0.956 * i2 + 0.621 * q2, y - 0.272 * i2 - 0.647 * q2, y - 1.106 * i2 + 1.703 * q2);\n"
      + "    }\n"
      + "    float grey = dot(rgb, vec3(0.2125, 0.7154, 0.0721));\n"
      + "    float spread = max(rgb.r, max(rgb.g, rgb.b)) - min(rgb.r, min(rgb.g, rgb.b));\n"
      + "    rgb = grey + (rgb - grey) * (1.0 + saturation / 100.0 + vibrance / 100.0 * (1.0 - spread));\n"
      + "    rgb = (rgb - 0.5) * (1.0 + sharpness / 1000.0) + 0.5;\n"
      + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
      + "}";

  int[] lookupTable = new int[CURVE_STEPS * 3 * 4];

  private final Runnable lutUploader = new LutTextureUploader(this);

  private float amount;
  private float red;
  private float green;
  private float blue;
  private float brightness;
  private float contrast;
  private float cooling;
  private float effect;
  private float fade;
  private float gamma;
  private float highlights;
  private float hue;
  private float lightness;
  private float midtones;
  private float offset;
  private float saturation;
  private float shadows;
  private float sharpness;
  private float temperature;
  private float tint;
  private float vibrance;
  private float warmth;
  private int lookupTableLocation;
  private int hueLocation;
  private int saturationLocation;
  private int vibranceLocation;
  private int sharpnessLocation;

  public ColorAdjustFilter()
  {
    super(VERTEX_SHADER, FRAGMENT_SHADER);
    buildTable();
  }

  @Override
  public void a()
  {
    super.a();
    this.lookupTableLocation = GLES20.glGetUniformLocation(m(), "lookupTable");
    this.hueLocation = GLES20.glGetUniformLocation(m(), "hue");
    this.saturationLocation = GLES20.glGetUniformLocation(m(), "saturation");
    this.vibranceLocation = GLES20.glGetUniformLocation(m(), "vibrance");
    this.sharpnessLocation = GLES20.glGetUniformLocation(m(), "sharpness");
    // The curve texture: one row, sampled at texel centres, no mipmaps.
    int[] names = new int[1];
    GLES20.glGenTextures(1, names, 0);
    this.lookupTable[0] = names[0];
    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, names[0]);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
  }

  @Override
  public void b()
  {
    super.b();
    buildTable();
    this.lutUploader.run();
    a(this.lookupTableLocation, 3);
    a(this.hueLocation, this.hue);
    a(this.saturationLocation, this.saturation);
    a(this.vibranceLocation, this.vibrance);
    a(this.sharpnessLocation, this.sharpness);
  }

  public void setAmount(float v) { this.amount = v; buildTable(); }
  public void setRed(float v) { this.red = v; buildTable(); }
  public void setGreen(float v) { this.green = v; buildTable(); }
  public void setBlue(float v) { this.blue = v; buildTable(); }
  public void setBrightness(float v) { this.brightness = v; buildTable(); }
  public void setContrast(float v) { this.contrast = v; buildTable(); }
  public void setCooling(float v) { this.cooling = v; buildTable(); }
  public void setEffect(float v) { this.effect = v; buildTable(); }
  public void setFade(float v) { this.fade = v; buildTable(); }
  public void setGamma(float v) { this.gamma = v; buildTable(); }
  public void setHighlights(float v) { this.highlights = v; buildTable(); }
  public void setHue(float v) { this.hue = v; a(this.hueLocation, v); }
  public void setLightness(float v) { this.lightness = v; buildTable(); }
  public void setMidtones(float v) { this.midtones = v; buildTable(); }
  public void setOffset(float v) { this.offset = v; buildTable(); }
  public void setSaturation(float v) { this.saturation = v; a(this.saturationLocation, v); }
  public void setShadows(float v) { this.shadows = v; buildTable(); }
  public void setSharpness(float v) { this.sharpness = v; a(this.sharpnessLocation, v); }
  public void setTemperature(float v) { this.temperature = v; buildTable(); }
  public void setTint(float v) { this.tint = v; buildTable(); }
  public void setVibrance(float v) { this.vibrance = v; a(this.vibranceLocation, v); }
  public void setWarmth(float v) { this.warmth = v; buildTable(); }

  /** Tone curve of one channel (0 red, 1 green, 2 blue) at x in 0..1. */
  private float curve(int channel, float x)
  {
    float v = x;
    // Exposure-like lift of the whole range.
    v += (this.brightness + this.lightness + this.offset * 0.5F) / 400.0F;
    // Contrast around mid grey.
    v = (v - 0.5F) * (1.0F + this.contrast / 100.0F) + 0.5F;
    // Gamma: positive values brighten the mid tones.
    float g = (float) Math.pow(2.0, -this.gamma / 100.0);
    v = (float) Math.pow(Math.max(0.0F, Math.min(1.0F, v)), g);
    // Shadows, mid tones and highlights, each weighted by where x lies.
    float shadowWeight = (1.0F - x) * (1.0F - x);
    float highlightWeight = x * x;
    float midWeight = 1.0F - shadowWeight - highlightWeight;
    v += this.shadows / 400.0F * shadowWeight + this.midtones / 400.0F * midWeight
        + this.highlights / 400.0F * highlightWeight;
    // Per channel balance: temperature/warmth push red up and blue down, cooling the other way,
    // tint moves green.
    float warm = (this.temperature + this.warmth - this.cooling) / 800.0F;
    switch (channel) {
    case 0:
      v += this.red / 400.0F + warm;
      break;
    case 1:
      v += this.green / 400.0F - this.tint / 400.0F;
      break;
    default:
      v += this.blue / 400.0F - warm;
      break;
    }
    // Fade lifts the blacks.
    if (this.fade > 0) {
      v = v + this.fade / 300.0F * (1.0F - v);
    } else {
      v = v * (1.0F + this.fade / 400.0F) - this.fade / 400.0F * v * v;
    }
    // Effect and amount set how much of the adjustment is kept.
    float strength = Math.max(0.0F, Math.min(1.0F, 1.0F + this.effect / 200.0F + this.amount / 400.0F));
    v = x + (v - x) * strength;
    return Math.max(0.0F, Math.min(1.0F, v));
  }

  private void buildTable()
  {
    int[] table = new int[CURVE_STEPS * 3 * 4];
    for (int c = 0; c < 3; c++) {
      for (int i = 0; i < CURVE_STEPS; i++) {
        int value = Math.round(curve(c, i / (float) (CURVE_STEPS - 1)) * 255.0F);
        int at = (c * CURVE_STEPS + i) * 4;
        table[at] = value;
        table[at + 1] = value;
        table[at + 2] = value;
        table[at + 3] = 255;
      }
    }
    // Element 0 keeps the texture's name, which LutTextureUploader binds.
    table[0] = this.lookupTable[0];
    this.lookupTable = table;
    // The new curves reach the texture before the next draw.
    a(this.lutUploader);
  }
}
