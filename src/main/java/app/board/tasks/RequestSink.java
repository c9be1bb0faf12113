/*
 * Declares the calls a board makes for move analysis: playing stones, update and value requests,
 * and two intersection lists.
 */
package app.board.tasks;

import java.util.ArrayList;

import game.go.Intersection;
import game.go.Stone;

public interface RequestSink {

    void requestUpdate();


    void cancelAll();


    void addAll(ArrayList<Intersection> sug);


    void postValue(int handle);


    void addPending(Intersection coord);


    void applyItem(Stone stone, boolean is_black);


    void clearItems();


    void addQueued(Intersection coord);

}
