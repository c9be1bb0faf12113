package cn.garlavik.lib.go.board.markup;

import game.go.Intersection;

import com.afollestad.materialdialogs.utils.b_2;

import painter.CirclePainter;
import painter.EnginesDuelInfobarSegment;
import painter.EnginesDuelMenubarSegment;
import painter.LabelPainter;
import painter.MarkPainter;
import painter.MarkupPainter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 格点标记
 */
public enum Markup {
  LABEL(new LabelPainter()),
  CIRCLE(new CirclePainter()),
  MARK(new MarkPainter()),
  SQUARE(new EnginesDuelInfobarSegment()),
  TRIANGLE(new EnginesDuelMenubarSegment()),
  ALLOW(new b_2(1)),
  AVOID(new drawing.AvoidPainter(1));

  /**
   * Each constant is one shared instance, so these collections hold a single app-wide set of
   * points per markup kind until cleared.
   */
  private List<Intersection> mIntersections = new ArrayList<>();
  private Map<Intersection, String> mLabelMap = new HashMap<>();
  private MarkupPainter mPainter;

  Markup(MarkupPainter mLabel) {
    this.mPainter = mLabel;
  }

  public Markup addIntersection(Intersection intersection) {
    // Duplicates are kept, so a point added twice is listed twice.
    mIntersections.add(intersection);
    return this;
  }

  public Markup addIntersections(List<Intersection> intersections) {
    mIntersections.addAll(intersections);
    return this;
  }

  public Markup clearIntersections() {
    // Labels are cleared with the points so no label outlives its point.
    mIntersections.clear();
    mLabelMap.clear();
    return this;
  }

  /**
   * This is the live list, so changes made through it alter this markup.
   */
  public List<Intersection> getIntersections() {
    return mIntersections;
  }

  /**
   * Returns null for a point with no label.
   */
  public String getLabel(Intersection intersection) {
    return mLabelMap.get(intersection);
  }

  public MarkupPainter getPainter() {
    return mPainter;
  }

  public Markup putLabel(Intersection intersection, String label) {
    mLabelMap.put(intersection, label);
    return this;
  }

}
