/*
 * Applies a GLSL exposure adjustment whose strength is kept both in the exposure field and in the
 * shader's exposure uniform. a() caches the uniform's location after super.a(). setExposure stores
 * a value and writes it through that location. b() reapplies the stored value after super.b(), so
 * the constructor's value, 1.0 by default, is applied there.
 */
package com.bririrex.app.ui.filter2;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.ah;

public class ExposureFilter extends ah { private int exposureLocation;
  private float exposure;

  public ExposureFilter()
  {
    this(1.0F);
  }

  public ExposureFilter(float exposure)
  {
    // The shader divides exposure by 5. At or below 0 it multiplies RGB by 2^(n*2.7), so -5 scales
    // by about 0.15. Above 0 it splits each channel at pivot x, mapping [0,x] to [0,1-x] and [x,1]
    // to [1-x,1]; exposure 5 gives x = 0.12, so 0.06 becomes 0.44.
    super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "//0~0.7  0.5~0.2  0.7~1 0.2~0.12\n precision highp float;\n \n varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform highp float exposure;\n \n void main()\n{\n    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n    //\n    float normExposure = exposure / 5.0;\n    if(normExposure <= 0.0){\n        gl_FragColor = vec4(textureColor.rgb * pow(2.0, normExposure*2.7), textureColor.w);\n    }else{\n        float x;\n        if(normExposure <= 0.7){\n            x = 0.5 + (0.2-0.5)/(0.7)*normExposure;\n        }else{\n            x = 0.2 + (0.12-0.2)/(1.0-0.7)*(normExposure - 0.7);\n        }\n        float y = 1.0 - x;\n        float r = textureColor.r;\n        float g = textureColor.g;\n        float b = textureColor.b;\n        if(r < x){\n            r = r * y / x;\n        }else{\n            r = y + (1.0-y)/(1.0-x)*(r-x);\n        }\n        if(g < x){\n            g = g * y / x;\n        }else{\n            g = y + (1.0-y)/(1.0-x)*(g-x);\n        }\n        if(b < x){\n            b = b * y / x;\n        }else{\n            b = y + (1.0-y)/(1.0-x)*(b-x);\n        }\n        gl_FragColor = vec4(r, g, b, textureColor.w);\n    }\n}\n");
    this.exposure = exposure;
  }

  @Override
  public void a()
  {
    super.a();
    // Caches the uniform location that setExposure writes through.
    this.exposureLocation = GLES20.glGetUniformLocation(m(), "exposure");
  }

  public void setExposure(float exposure)
  {
    this.exposure = exposure;
    a(this.exposureLocation, this.exposure);
  }

  @Override
  public void b()
  {
    super.b();
    setExposure(this.exposure);
  }
}
