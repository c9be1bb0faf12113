// Marks where a new input was attached to the render pipeline; frames are counted again from it.
package l2;

public final class RenderMarker {
    public final long createdAt = System.nanoTime();
    public int startFrame = -1;
}
