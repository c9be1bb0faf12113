package app.base;

/**
 * The controller an {@link ActivityModule} is bound to. A module keeps it as its data and casts it
 * back to the concrete controller of its screen (for the game screen,
 * cn.garlavik.aq.core.GameController).
 */
public interface BaseController {
}
