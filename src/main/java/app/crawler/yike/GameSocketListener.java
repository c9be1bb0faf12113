/*
 * Runs the live-game socket callbacks for two protocols, chosen by mode: 0 works on WeiqiSocket's
 * static state and any other value on XinboSocket's. onOpen resets that socket's flags and sends
 * the first command, and onMessage continues the handshake from each reply and then turns game
 * messages into updates. For mode 0 the game is held as SGF text in WeiqiSocket.gameKey: an
 * initdata message rebuilds the whole game, and each pos message reparses it, appends one move,
 * stores it again and hands the game to the listener. onFailure clears isStopped and, unless a
 * reconnect is already running, launches a RequestCoroutine for the room.
 */
package app.crawler.yike;

import app.animation.CoroutineScopes;
import app.game.SgfConverter;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.game.ui.LiveGameModule;
import app.persistence.GsonHelper;
import app.ui.RequestCoroutine;

import java.util.Iterator;
import java.util.Objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Listener shared by both live sockets: mode 0 serves {@link WeiqiSocket}, any other mode {@link XinboSocket}.
 */
public final class GameSocketListener extends WebSocketListener {
   /**
    * Each switch below sends 0 to the WeiqiSocket branch and every other value, such as 1 or 7, to
    * the XinboSocket branch.
    */
   public final int mode;
   /**
    * Passed to RequestCoroutine when onFailure starts a new request.
    */
   public final String roomId;

   public GameSocketListener(String roomId, int mode) {
      super();
      this.mode = mode;
      this.roomId = roomId;
   }

   @Override
   public void onClosed(WebSocket webSocket, int code, String reason) {
      // A normal close only clears isStopped; unlike onFailure it never launches a
      // RequestCoroutine.
      switch (mode) {
         case 0:
            WeiqiSocket.isStopped.set(false);
            return;
         default:
            XinboSocket.isStopped.set(false);
            return;
      }
   }

   @Override
   public void onClosing(WebSocket webSocket, int code, String reason) {
   }

   @Override
   public void onFailure(WebSocket webSocket, Throwable t, Response response) {
      switch (mode) {
         case 0:
            WeiqiSocket.isStopped.set(false);
            // A RequestCoroutine is launched with this room id and 1 only while isReconnecting is
            // false; the other branch does the same with 2.
            if (!WeiqiSocket.isReconnecting.get()) {
               BuildersKt.launch(CoroutineScopes.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequestCoroutine(roomId, null, 1));
            }
            return;
         default:
            XinboSocket.isStopped.set(false);
            if (!XinboSocket.isReconnecting.get()) {
               BuildersKt.launch(CoroutineScopes.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequestCoroutine(roomId, null, 2));
            }
            return;
      }
   }

   @Override
   public void onMessage(WebSocket webSocket, ByteString bytes) {
   }

   @Override
   public void onOpen(WebSocket webSocket, Response response) {
      switch (mode) {
         case 0: {
            // The flags and retry count are reset before the first command is sent.
            WeiqiSocket.isStopped.set(true);
            WeiqiSocket.isReconnecting.set(false);
            WeiqiSocket.retryCount = 0;
            WebSocket current = WeiqiSocket.socket;
            JsonObject command = new JsonObject();
            command.addProperty("cmd", "init_user");
            // The pkey is built from WeiqiSocket.currentUrl, so that field must be set before the socket
            // opens.
            command.addProperty("pkey", "play:" + WeiqiSocket.currentUrl);
            command.addProperty("userkey", "guest_000000000");
            String commandText = command.toString();
            com.bumptech.glide.AppHelper.logDebug("sendCommand: " + commandText);
            // The command goes through WeiqiSocket.socket rather than the webSocket argument, and
            // nothing is sent while that field is null.
            WebSocket socket = WeiqiSocket.socket;
            if (socket != null) {
               socket.send(commandText);
            }
            return;
         }
         default: {
            XinboSocket.isStopped.set(true);
            XinboSocket.isReconnecting.set(false);
            XinboSocket.retryCount = 0;
            WebSocket current = XinboSocket.socket;
            JsonObject command = new JsonObject();
            command.addProperty("cmd", "1");
            // A reply with cmd "1" and data "ok" leads onMessage to request the game with cmd "2".
            command.addProperty("data", "AUTH_DATA_PLACEHOLDER");
            String commandText = command.toString();
            XinboSocket.sendCommand(commandText);
            return;
         }
      }
   }

   @Override
   public void onMessage(WebSocket webSocket, String text) {
      switch (mode) {
         case 0: {
            WebSocket current = WeiqiSocket.socket;
            // A JSON syntax error is swallowed and leaves parsed null, so the method returns
            // quietly; errors after this point reach the catch at the end, which logs the raw
            // text.
            Object parsed = null;
            try {
               parsed = GsonHelper.gson.fromJson(text, JsonObject.class);
            } catch (Throwable e) {
            }
            try {
               JsonObject message = (JsonObject) parsed;
               if (message == null) {
                  return;
               }
               JsonElement actionValue = message.get("action");
               if (actionValue == null) {
                  return;
               }
               // getAsString throws on an object or array value, and that exception is caught at
               // the end of this branch.
               String action = actionValue.getAsString();
               if (action == null) {
                  return;
               }

               // The handshake runs in order: user_login is answered with getinitdata, and the
               // server's reply to that is an initdata message.
               if (action.equals("user_login")) {
                  JsonObject request = new JsonObject();
                  request.addProperty("cmd", "getinitdata");
                  String requestText = request.toString();
                  com.bumptech.glide.AppHelper.logDebug("sendCommand: " + requestText);
                  WebSocket socket = WeiqiSocket.socket;
                  if (socket != null) {
                     socket.send(requestText);
                  }
               } else if (action.equals("initdata")) {
                  JsonElement dataValue = message.get("data");
                  // The data field holds JSON as a string, so it is parsed a second time into an
                  // object.
                  String dataText = dataValue != null ? dataValue.getAsString() : null;
                  Object parsedData = null;
                  try {
                     parsedData = GsonHelper.gson.fromJson(dataText, JsonObject.class);
                  } catch (Throwable e) {
                  }
                  JsonObject data = (JsonObject) parsedData;
                  if (data != null) {
                     // If pos is not an array, the cast throws and the outer catch logs the
                     // message.
                     JsonArray poseArr = (JsonArray) data.get("pos");
                     if (poseArr != null) {
                        SgfGame sgfGame = new SgfGame();
                        SgfNode2 root = sgfGame.root = new SgfNode2(null);
                        sgfGame.setBlackName(WeiqiSocket.blackName);
                        sgfGame.setWhiteName(WeiqiSocket.whiteName);
                        Iterator iterator = poseArr.iterator();
                        // Moves alternate and black starts: pos ["pd","dp","qq"] becomes B[pd],
                        // then W[dp], then B[qq], each node the child of the one before.
                        boolean black = true;
                        SgfNode2 parent = null;
                        while (iterator.hasNext()) {
                           JsonElement pos = (JsonElement) iterator.next();
                           // parent is null only on the first pass, so the first move hangs from
                           // the root.
                           if (parent == null) {
                              parent = root;
                           }
                           SgfNode2 node = new SgfNode2(parent);
                           if (black) {
                              node.setProperty("B", pos.getAsString());
                           } else {
                              node.setProperty("W", pos.getAsString());
                           }
                           parent.addChild(node);
                           black = !black;
                           parent = node;
                        }
                        JsonElement status = message.get("status");
                        // The game counts as live only when status is present and equals 0; a
                        // missing status gives false.
                        sgfGame.setLive(status != null && status.getAsInt() == 0);
                        sgfGame.moveToEnd();
                        String sgf = sgfGame.getGeneratedSgf();
                        // The generated SGF is kept as text; the pos branch rebuilds its game from
                        // this value, so it relies on an earlier initdata having set it.
                        WeiqiSocket.gameKey = sgf;
                        LiveGameModule listener = WeiqiSocket.listener;
                        if (listener != null) {
                           listener.applyGameDiff(sgfGame, true);
                        }
                     }
                  }
               } else if (action.equals("pos")) {
                  // A color of 2 gives a black move and any other value a white one; a missing
                  // color or pt throws, and the catch logs the message.
                  int colorFlag = message.get("color").getAsInt();
                  String pt = message.get("pt").getAsString();
                  String gameKey = WeiqiSocket.gameKey;
                  // The game is reparsed from the stored SGF text for each move instead of being
                  // kept as an object.
                  SgfGame sgfGame = (SgfGame) new SgfConverter(gameKey, 1).content;
                  SgfNode2 last = sgfGame.root;
                  // Walk to the end of the main line and append the new move there
                  while (true) {
                     // Only first children are followed, so the move goes after the last node of
                     // the main line and side variations are skipped.
                     SgfNode2 next = last.firstChild();
                     if (next == null) {
                        SgfNode2 node = new SgfNode2(last);
                        node.setProperty(colorFlag == 2 ? "B" : "W", pt);
                        last.addChild(node);
                        sgfGame.moveToEnd();
                        String sgf = sgfGame.getGeneratedSgf();
                        WeiqiSocket.gameKey = sgf;
                        LiveGameModule listener = WeiqiSocket.listener;
                        if (listener != null) {
                           listener.applyGameDiff(sgfGame, true);
                        }
                        return;
                     }
                     last = next;
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
               com.bumptech.glide.AppHelper.logDebug("Failed to parse message: " + text);
            }
            return;
         }
         default: {
            // In this mode every incoming text message is logged before parsing.
            com.bumptech.glide.AppHelper.logDebug("onMessage: " + text);
            WebSocket current = XinboSocket.socket;
            Object parsed = null;
            try {
               parsed = GsonHelper.gson.fromJson(text, JsonObject.class);
            } catch (Throwable e) {
            }
            try {
               JsonObject message = (JsonObject) parsed;
               if (message == null) {
                  return;
               }
               // Commands are compared as strings: "1" answers the command sent in onOpen, "2" and
               // "6" pass their data object to parseGameInfo, "4" and "9" pass SGF text to
               // dispatchGame, and other values are ignored.
               JsonElement cmdValue = message.get("cmd");
               if (cmdValue == null) {
                  return;
               }
               String cmd = cmdValue.getAsString();
               if (cmd == null) {
                  return;
               }

               if (cmd.equals("1")) {
                  JsonElement dataValue = message.get("data");
                  // The game is requested with gameKey only when data equals "ok"; any other reply
                  // is dropped without a retry.
                  if (Objects.equals(dataValue != null ? dataValue.getAsString() : null, "ok")) {
                     JsonObject request = new JsonObject();
                     request.addProperty("cmd", "2");
                     request.addProperty("data", XinboSocket.gameKey);
                     String requestText = request.toString();
                     XinboSocket.sendCommand(requestText);
                  }
               } else if (cmd.equals("2") || cmd.equals("6")) {
                  XinboSocket.parseGameInfo((JsonObject) message.get("data"));
               } else if (cmd.equals("4")) {
                  JsonElement qipuValue = message.get("qipu");
                  String qipu;
                  // A missing qipu is passed on as an empty string.
                  if (qipuValue == null || (qipu = qipuValue.getAsString()) == null) {
                     qipu = "";
                  }
                  String result = "";
                  JsonElement resultValue = message.get("resultStr");
                  if (resultValue != null) {
                     String resultText = resultValue.getAsString();
                     if (resultText != null) {
                        result = resultText;
                     }
                  }
                  // resultDetail is set before dispatchGame runs, so anything dispatchGame reads
                  // from it is already this message's value.
                  XinboSocket.resultDetail = result;
                  XinboSocket.dispatchGame(qipu);
               } else if (cmd.equals("9")) {
                  String stepInfo = "";
                  // If data or stepInfo is missing, dispatchGame receives an empty string.
                  JsonObject data = (JsonObject) message.get("data");
                  if (data != null) {
                     JsonElement stepValue = data.get("stepInfo");
                     if (stepValue != null) {
                        String stepText = stepValue.getAsString();
                        if (stepText != null) {
                           stepInfo = stepText;
                        }
                     }
                  }
                  XinboSocket.dispatchGame(stepInfo);
               }
            } catch (Exception e) {
               e.printStackTrace();
               com.bumptech.glide.AppHelper.logDebug("Failed to parse message: " + text);
            }
            return;
         }
      }
   }
}
