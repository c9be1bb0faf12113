package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import analyser.AnalyseThread;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import com.kyleduo.switchbutton.SwitchButton;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import remote.RemoteKataVIPClient;

/**
 * J35: the game screen analyses with the WebSocket engine. Its config holds the address the user
 * types (the instance id, here the stand-in service on 127.0.0.1 over TLS); the client sends JSON
 * frames and reads the gzip+base64 replies of the stand-in, which runs the stand-in engine program;
 * a session the service closes stops the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketEngineTest {
    static WebSocketEngineServer service;

    /** The app's one HTTP client keeps the trust it is built with, so the service's certificate is trusted before either test builds it. */
    @BeforeClass
    public static void trustTheService() throws Exception {
        service = new WebSocketEngineServer();
        service.trustedByThisTest();
    }

    @After
    public void close() throws Exception {
        new EngineTest().closeGameScreen();
    }

    @AfterClass
    public static void stopTheService() throws Exception {
        service.close();
    }

    @Test
    public void analysingOverTheWebSocketGivesCandidates() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        RemoteKataVIPConfig config = new RemoteKataVIPConfig();
        config.mInstanceId = "https://127.0.0.1:" + service.port();
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = config;
        ((SwitchButton) game.findViewById(R.id.state)).setChecked(true);
        TestDevice.waitFor("candidates", () -> game.gameFacade.gameState.engine != null
                && !game.gameFacade.gameState.engine.parser.moves.isEmpty());
        AnalyseThread thread = game.gameFacade.gameState.engine;
        assertTrue(thread.blackEngine instanceof RemoteKataVIPClient);
        AnalyseMove best = (AnalyseMove) thread.parser.copyMoves().get(0);
        assertEquals(1, best.mColor);
        assertTrue(best.mPlayouts > 0 && best.mValue > 0 && best.mValue < 1);
        synchronized (service.commands) {
            assertEquals("zip", service.commands.get(0));
            assertTrue(service.commands.stream().anyMatch(c -> c.startsWith("kata-analyze")));
        }
        // The service ends the session: the engine is stopped and the switch goes off.
        service.closeSessions();
        EngineExitTest.engineStopped(game);
        assertFalse(((SwitchButton) game.findViewById(R.id.state)).isChecked());
    }

    @Test
    public void aServiceThatDoesNotAnswerIsReported() throws Exception {
        // The port takes the connection and drops it a second later without a word (a refused
        // connection could fail before the client starts waiting for its answer).
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket connection = silent.accept()) {
                    Thread.sleep(1000);
                } catch (Exception closed) {
                    // the test is over
                }
            }).start();
            GameActivity game = EngineTest.gameScreen();
            RemoteKataVIPConfig config = new RemoteKataVIPConfig();
            config.mInstanceId = "https://127.0.0.1:" + silent.getLocalPort();
            game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = config;
            ((SwitchButton) game.findViewById(R.id.state)).setChecked(true);
            EngineTest.failureShown(game);
        }
    }
}
