/*
 * Drives a load-more footer from three LiveData fields of a BoardState: busy, loading and
 * moveCount. bindViews must run first, because it finds the layout, icon and text views and
 * settles on a LoadingStyle. bindData then stores the state, re-subscribes the three
 * ChangeDispatcher observers under the holder's lifecycle and renders once. After that, a change
 * to any of the three fields calls updateViews, which re-reads all three, so the order in which
 * they change makes no difference. Calling updateViews or hideIcon before bindViews throws,
 * because the view fields are still unset.
 */
package app.loadmore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.lang.reflect.Constructor;

import app.anim.ProgressDrawable;
import app.observable.BoardState;

import cn.garlavik.aq.lite.R;

import livedata.LiveDataHelper;

import kotlin.jvm.internal.Intrinsics;

public final class LoadMoreHolder implements LoadMoreItem {
	/**
	 * Observer for busy. It is kept as a field so bindData can remove this same instance before
	 * subscribing it again.
	 */
	public final ChangeDispatcher loadingObserver;
	/**
	 * State from the last bindData call. While it is null, the observers skip refreshing.
	 */
	public BoardState data;
	public ImageView icon;
	public LinearLayout layout;
	public final Lifecycle lifecycle;
	/**
	 * Supplies the spinner drawable. bindViews replaces it with a default style when it is null or
	 * yields no drawable.
	 */
	public LoadingStyle loading;
	public final int layoutRes;
	/**
	 * Observer for moveCount, kind 2 in ChangeDispatcher.
	 */
	public final ChangeDispatcher stateObserver;
	public TextView text;
	/**
	 * Observer for loading, kind 1 in ChangeDispatcher.
	 */
	public final ChangeDispatcher visibleObserver;

	public LoadMoreHolder(Lifecycle lifecycle) {
		Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
		this.lifecycle = lifecycle;
		// Optional custom loading style, instantiated by class name
		String className = "";
		// A named class must have a public no-argument constructor. Any reflection failure is
		// printed and leaves loading null, and an instance of another type fails the LoadingStyle
		// cast.
		if (!TextUtils.isEmpty(className)) {
			Object loadingStyleInstance = null;
			try {
				Class<?> clazz = Class.forName(className);
				Constructor<?> constructor = clazz.getConstructor(null);
				Object instance = constructor.newInstance(null);
				if (instance != null) {
					loadingStyleInstance = instance;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.loading = (LoadingStyle) loadingStyleInstance;
		}
		// Each kind picks a branch in ChangeDispatcher, and all three branches end in updateViews
		// for this holder.
		loadingObserver = new ChangeDispatcher(0, this);
		visibleObserver = new ChangeDispatcher(1, this);
		stateObserver = new ChangeDispatcher(2, this);
		layoutRes = R.layout.vw_load_more;
	}

	/**
	 * Makes the icon invisible while keeping its space, and stops the style's spinner if one was
	 * created. It throws if bindViews has not set icon.
	 */
	public final void hideIcon() {
		ImageView imageView = this.icon;
		if (imageView != null) {
			imageView.setVisibility(4);
			ProgressDrawable drawable;
			LoadingStyle loading = this.loading;
			if (loading != null && (drawable = loading.drawable) != null) {
				drawable.stop();
			}
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("icon");
			throw null;
		}
	}

	/**
	 * Chooses the display from the three fields. If busy is not true, the whole footer is hidden.
	 * If busy is true but loading is not, the end icon and text are shown. If both are true,
	 * moveCount 1 shows the spinning icon without text, moveCount 0 only hides the icon, and any
	 * other value, including null, changes nothing beyond making the layout visible.
	 */
	public final void updateViews(BoardState data) {
		LiveData busy = data.busy;
		LiveData moveCount = data.moveCount;
		if (Intrinsics.areEqual(busy.getValue(), Boolean.TRUE)) {
			LinearLayout linearLayout = this.layout;
			if (linearLayout == null) {
				Intrinsics.throwUninitializedPropertyAccessException("layout");
				throw null;
			}
			linearLayout.setVisibility(0);
			if (Intrinsics.areEqual(data.loading.getValue(), Boolean.TRUE)) {
				Integer state = (Integer) moveCount.getValue();
				// Example: busy true, loading true and moveCount 0 leaves the layout visible,
				// hides the icon and stops the spinner, and does not touch the text.
				if (state == null || state.intValue() != 1) {
					Integer state2 = (Integer) moveCount.getValue();
					if (state2 != null && state2.intValue() == 0) {
						hideIcon();
					}
					return;
				}
				ImageView imageView3 = this.icon;
				if (imageView3 != null) {
					LoadingStyle loading = this.loading;
					ProgressDrawable progressDrawable = null;
					if (loading != null) {
						Context context = imageView3.getContext();
						Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
						// getDrawable returns the style's cached drawable, so the drawable started
						// below is the one now set on the icon.
						progressDrawable = loading.getDrawable(context);
					}
					imageView3.setImageDrawable(progressDrawable);
					ImageView imageView4 = this.icon;
					if (imageView4 != null) {
						imageView4.setVisibility(0);
						TextView textView = this.text;
						if (textView != null) {
							textView.setVisibility(8);
							LinearLayout linearLayout3 = this.layout;
							if (linearLayout3 != null) {
								linearLayout3.setVisibility(0);
								LoadingStyle loading2 = this.loading;
								if (loading2 != null) {
									ProgressDrawable drawable = loading2.drawable;
									if (drawable != null) {
										drawable.start();
										return;
									}
									return;
								}
								return;
							}
							Intrinsics.throwUninitializedPropertyAccessException("layout");
							throw null;
						}
						Intrinsics.throwUninitializedPropertyAccessException("text");
						throw null;
					}
					Intrinsics.throwUninitializedPropertyAccessException("icon");
					throw null;
				}
				Intrinsics.throwUninitializedPropertyAccessException("icon");
				throw null;
			}
			// Loading is over, so the spinner stops before the icon switches to the static end
			// image. That image is chosen only when a loading style exists.
			hideIcon();
			ImageView imageView5 = this.icon;
			if (imageView5 != null) {
				imageView5.setImageResource(this.loading != null ? R.drawable.icon_bottom_end : 0);
				ImageView imageView6 = this.icon;
				if (imageView6 != null) {
					imageView6.setVisibility(0);
					TextView textView = this.text;
					if (textView != null) {
						textView.setVisibility(0);
						LinearLayout linearLayout4 = this.layout;
						if (linearLayout4 != null) {
							linearLayout4.setVisibility(0);
							return;
						}
						Intrinsics.throwUninitializedPropertyAccessException("layout");
						throw null;
					}
					Intrinsics.throwUninitializedPropertyAccessException("text");
					throw null;
				}
				Intrinsics.throwUninitializedPropertyAccessException("icon");
				throw null;
			}
			Intrinsics.throwUninitializedPropertyAccessException("icon");
			throw null;
		}
		// busy is false or null, so icon, text and layout all become GONE and the footer takes no
		// space.
		hideIcon();
		ImageView imageView7 = this.icon;
		if (imageView7 != null) {
			imageView7.setVisibility(8);
			TextView textView = this.text;
			if (textView != null) {
				textView.setVisibility(8);
				LinearLayout linearLayout5 = this.layout;
				if (linearLayout5 != null) {
					linearLayout5.setVisibility(8);
					return;
				}
				Intrinsics.throwUninitializedPropertyAccessException("layout");
				throw null;
			}
			Intrinsics.throwUninitializedPropertyAccessException("text");
			throw null;
		}
		Intrinsics.throwUninitializedPropertyAccessException("icon");
		throw null;
	}

	@Override
	public final void bindViews(View itemView) {
		Intrinsics.checkNotNullParameter(itemView, "view");
		View layoutView = itemView.findViewById(R.id.load_layout);
		Intrinsics.checkNotNullExpressionValue(layoutView, "findViewById(...)");
		LinearLayout linearLayout = (LinearLayout) layoutView;
		this.layout = linearLayout;
		linearLayout.setPadding(0, 0, 0, 0);
		View iconView = itemView.findViewById(R.id.load_icon);
		Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(...)");
		this.icon = (ImageView) iconView;
		View textView1 = itemView.findViewById(R.id.load_text);
		Intrinsics.checkNotNullExpressionValue(textView1, "findViewById(...)");
		this.text = (TextView) textView1;
		LoadingStyle loading = this.loading;
		ProgressDrawable drawable = null;
		if (loading != null) {
			LinearLayout linearLayout2 = this.layout;
			if (linearLayout2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("layout");
				throw null;
			}
			Context context = linearLayout2.getContext();
			Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
			drawable = loading.getDrawable(context);
		}
		// A default LoadingStyle always builds a drawable, so from here on loading is non-null.
		if (drawable == null) {
			this.loading = new LoadingStyle();
		}
		LoadingStyle loading3 = this.loading;
		if (loading3 != null) {
			ImageView imageView = this.icon;
			if (imageView != null) {
				LinearLayout linearLayout3 = this.layout;
				if (linearLayout3 != null) {
					Context context2 = linearLayout3.getContext();
					Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
					imageView.setImageDrawable(loading3.getDrawable(context2));
					TextView textView = this.text;
					if (textView == null) {
						Intrinsics.throwUninitializedPropertyAccessException("text");
						throw null;
					}
					LinearLayout linearLayout4 = this.layout;
					if (linearLayout4 != null) {
						Context context3 = linearLayout4.getContext();
						Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
						String string = context3.getString(R.string.load_more_end);
						Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
						textView.setText(string);
						return;
					}
					Intrinsics.throwUninitializedPropertyAccessException("layout");
					throw null;
				}
				Intrinsics.throwUninitializedPropertyAccessException("layout");
				throw null;
			}
			Intrinsics.throwUninitializedPropertyAccessException("icon");
			throw null;
		}
	}

	@Override
	public final int getLayoutRes() {
		return layoutRes;
	}

	@Override
	public final void bindData(int position, Object data) {
		// The cast runs before the null check, so data of another type throws ClassCastException.
		BoardState state = (BoardState) data;
		Intrinsics.checkNotNullParameter(state, "data");
		this.data = state;
		MutableLiveData liveData = state.busy;
		// Each observer is removed before it is observed again. This keeps a repeated bind of the
		// same state from stacking duplicate subscriptions on that LiveData.
		liveData.removeObserver(loadingObserver);
		Lifecycle lifecycle = this.lifecycle;
		LiveDataHelper.observe(liveData, lifecycle, loadingObserver);
		MutableLiveData liveData2 = state.loading;
		liveData2.removeObserver(visibleObserver);
		LiveDataHelper.observe(liveData2, lifecycle, visibleObserver);
		MutableLiveData liveData3 = state.moveCount;
		liveData3.removeObserver(stateObserver);
		LiveDataHelper.observe(liveData3, lifecycle, stateObserver);
		// Renders once now from the current values instead of waiting for a change.
		updateViews(state);
	}
}
