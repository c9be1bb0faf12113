/*
 * Works the report activity's variation board: the constructor takes a list from
 * AppUtils.emptyResultList, builds a board controller over a new SgfGame whose root node has a
 * null parent, and looks up the view R.id.variation. onResume tells the list's bindings their
 * content changed, then sets coordinate style, number style, stone spacing, multiple display,
 * shadow, line and marker colors and a theme on the view, all from AppHelper except the fixed
 * number style. onAnalysisUpdated hands a node to runOnUiThreadSafely.
 */
package app.review;

import androidx.collection.ArraySet;

import app.base.ActivityModule;
import app.binding.TypeBindings;
import app.listener.BoardCallbacks;
import app.forecast.AppUtils;
import app.game.SgfGame;
import app.game.SgfNode2;
import cn.garlavik.lib.go.board.theme.GoTheme;
import app.mainthread.DispatchRunnable;
import app.observable.FooterObservableList;
import app.observable.ObservableList;
import app.theme.BoardThemes;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.hawkeye.HawkEyeReportActivity;
import cn.garlavik.aq.view.RecyclerViewEx;
import cn.garlavik.lib.go.board.BoardView;
import com.bumptech.glide.AppHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * Drives the variation board in the report screen. Each resume reapplies the user's display
 * settings to that board.
 */
public final class VariationPresenter extends ActivityModule implements BoardCallbacks {
	public final FooterObservableList nodeList;
	/**
	 * Written with its full package name because another class of the same simple name is imported
	 * for the constructor argument.
	 */
	public final app.board.tasks.GameController boardPresenter;
	public final BoardView variationBoardView;
	public RecyclerViewEx recyclerView;

	public VariationPresenter(HawkEyeReportActivity activity, GameController data) {
		super(activity, data);
		Intrinsics.checkNotNullParameter(data, "data");
		this.nodeList = AppUtils.emptyResultList();
		SgfGame sgfRootNode = new SgfGame();
		sgfRootNode.root = new SgfNode2(null);
		this.boardPresenter = new app.board.tasks.GameController(sgfRootNode);
		// findViewById runs in the constructor, so the activity's layout must already be set; if
		// the view is not found the field stays null and onResume throws.
		this.variationBoardView = (BoardView) this.activity.findViewById(R.id.variation);
	}

	@Override
	public final void onResume() {
		FooterObservableList footerObservableList = this.nodeList;
		// Every binding's host adapter is told to redraw its content before the board settings are
		// applied.
		for (TypeBindings bindings : (ArraySet<TypeBindings>) footerObservableList.observers) {
			bindings.host.notifyContentChanged();
			((ObservableList) bindings.dataSource).items.isEmpty();
		}

		BoardView boardView = this.variationBoardView;
		// Each access rechecks the field and throws UninitializedPropertyAccessException naming
		// variationBoardView if it is null.
		if(boardView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
			throw null;
		} else {
			boardView.setDrawCoordinateStyle(AppHelper.getCoordsStyle());
			boardView = this.variationBoardView;
			if(boardView == null) {
				Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
				throw null;
			} else {
				// The number style is always 1 here, not a user setting.
				boardView.setDrawNumberStyle(1);
				// Stone size maps to a spacing of twice its value: 0 gives 0, 1 gives 2, 2 gives
				// 4, 3 gives 6; any other value leaves the spacing as it was.
				int stoneSize = AppHelper.getStoneSize();
				if(stoneSize != 0) {
					if(stoneSize != 1) {
						if(stoneSize != 2) {
							if(stoneSize == 3) {
								boardView = this.variationBoardView;
								if(boardView == null) {
									Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
									throw null;
								} else {
									boardView.setStoneSpace(6);
								}
							}
						} else {
							boardView = this.variationBoardView;
							if(boardView == null) {
								Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
								throw null;
							} else {
								boardView.setStoneSpace(4);
							}
						}
					} else {
						boardView = this.variationBoardView;
						if(boardView == null) {
							Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
							throw null;
						} else {
							boardView.setStoneSpace(2);
						}
					}
				} else {
					boardView = this.variationBoardView;
					if(boardView == null) {
						Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
						throw null;
					} else {
						boardView.setStoneSpace(0);
					}
				}

				boardView = this.variationBoardView;
				if(boardView == null) {
					Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
					throw null;
				} else {
					boardView.setDisplayMultiple1On(AppHelper.isDisplayMultiple());
					boardView = this.variationBoardView;
					if(boardView == null) {
						Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
						throw null;
					} else {
						boardView.setStoneShadowOn(AppHelper.isStoneShadowEnabled());
						boardView = this.variationBoardView;
						if(boardView == null) {
							Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
							throw null;
						} else {
							boardView.setLineColor(AppHelper.getBoardLineColor());
							boardView = this.variationBoardView;
							if(boardView == null) {
								Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
								throw null;
							} else {
								boardView.setMarkerColor(AppHelper.getMarkerColor());
								boardView = this.variationBoardView;
								if(boardView == null) {
									Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
									throw null;
								} else {
									GoTheme theme = new GoTheme();
									// The board theme combines the board theme and color settings;
									// both stones use the same stone theme, with true picking the
									// black stone and false the white one.
									theme.boardTheme = BoardThemes.getBoardTheme(AppHelper.getBoardTheme(), AppHelper.getBoardColor());
									theme.blackStone = BoardThemes.getStone(AppHelper.getStoneTheme(), true);
									theme.whiteStone = BoardThemes.getStone(AppHelper.getStoneTheme(), false);
									boardView.setGoTheme(theme);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onAnalysisUpdated(SgfNode2 sgfNode) {
		Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
		this.runOnUiThreadSafely(new DispatchRunnable(12, sgfNode, this));
	}
}
