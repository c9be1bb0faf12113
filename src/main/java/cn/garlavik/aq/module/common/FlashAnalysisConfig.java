/*
 * Carries the settings for a batch analysis run: whether to skip positions already analysed, which
 * engine to use, and an integer po that defaults to 20.
 */
package cn.garlavik.aq.module.common;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class FlashAnalysisConfig implements Serializable {

  private static final long serialVersionUID = 88;

  private boolean analyzeOnlyUnanalyzed = true;
  private Engine engine;
  private int po = 20;

  public final boolean getAnalyzeOnlyUnanalyzed() {
    return this.analyzeOnlyUnanalyzed;
  }

  public final Engine getEngine() {
    return this.engine;
  }

  public final int getPo() {
    return this.po;
  }

  public final void setAnalyzeOnlyUnanalyzed(boolean analyzeOnlyUnanalyzed) {
    this.analyzeOnlyUnanalyzed = analyzeOnlyUnanalyzed;
  }

  public final void setEngine(Engine engine) {
    this.engine = engine;
  }

  public final void setPo(int po) {
    this.po = po;
  }
}
