/*
 * An abstract Android Service with no members of its own.
 */
package app.account;

import android.app.Service;

public abstract class GameService extends Service {
}
