package app.style;

/** Supplies the value its style stands for. */
public interface Stylable {
    Object get();
}
