package click;

/**
 * The receiver of a list row's onClick block: made by ItemDefinitionsKt.createAdapterItem for each
 * row definition and handed to the block with the position and item that were clicked.
 */
public final class ClickScope {
}
