package app.persistence;

import java.util.ArrayList;

import f9.a_2;

import y8.s_2;

/**
 * This concrete subclass keeps the generic ArrayList element type available through getType().
 */
public final class SerializedListType extends a_2<ArrayList<s_2>> {}
