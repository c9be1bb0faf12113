/*
 * Each markup kind is an enum constant pairing an icon painter with its own list of marked
 * intersections and a label map. Enum constants are single shared instances, so this state is
 * program-wide: points added to CIRCLE stay visible everywhere until clearIntersections empties
 * list and labels.
 */
package cn.garlavik.lib.go.board.markup;

import game.go.Intersection;

import icons.CircleIcon;
import icons.IconPainter;
import icons.ShapeIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 格点标记
 */
public enum Markup {
  LABEL(new ShapeIcon(2)),
  CIRCLE(new ShapeIcon(0)),
  MARK(new ShapeIcon(1)),
  SQUARE(new ShapeIcon(3)),
  TRIANGLE(new ShapeIcon(4)),
  ALLOW(new CircleIcon(0)),
  AVOID(new CircleIcon(1));

  private List<Intersection> mIntersections = new ArrayList<>();
  private Map<Intersection, String> mLabelMap = new HashMap<>();
  private IconPainter mPainter;

  Markup(IconPainter mLabel) {
    this.mPainter = mLabel;
  }

  public Markup addIntersection(Intersection intersection) {
    mIntersections.add(intersection);
    return this;
  }

  public Markup addIntersections(List<Intersection> intersections) {
    mIntersections.addAll(intersections);
    return this;
  }

  public Markup clearIntersections() {
    mIntersections.clear();
    mLabelMap.clear();
    return this;
  }

  public List<Intersection> getIntersections() {
    return mIntersections;
  }

  public String getLabel(Intersection intersection) {
    return mLabelMap.get(intersection);
  }

  public IconPainter getPainter() {
    return mPainter;
  }

  /**
   * Labels live apart from the list, so this does not add the point to getIntersections; a later
   * label for an equal intersection replaces the earlier one.
   */
  public Markup putLabel(Intersection intersection, String label) {
    mLabelMap.put(intersection, label);
    return this;
  }

}
