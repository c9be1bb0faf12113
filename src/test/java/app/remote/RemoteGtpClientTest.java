package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.callback.Handler3;
import app.gtp.GtpEngine;
import app.gtp.IndexedText;
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig;
import cn.garlavik.aq.module.about.AboutActivity;
import java.io.File;
import java.nio.file.Files;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J32: an engine reached over SSH (an SSH server on 127.0.0.1 whose command runs the stand-in engine). */
@RunWith(RobolectricTestRunner.class)
public class RemoteGtpClientTest {
    private SshServer server;

    @Before
    public void startServer() throws Exception {
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) -> "go".equals(user) && "secret".equals(password));
        server.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop(true);
    }

    private GtpEngine engine(String password, Object[] told) throws Exception {
        File model = Files.createTempFile("weights", ".bin").toFile();
        String standIn = "python3 " + new File("stubs/engine/standin_engine.py").getAbsolutePath() + " gtp -model " + model.getAbsolutePath();
        return engine(password, standIn, told);
    }

    /** The engine; the code and log of a failure it reports are told into told. */
    private GtpEngine engine(String password, String command, Object[] told) {
        RemoteLeelaConfig config = new RemoteLeelaConfig();
        config.mHost = "127.0.0.1";
        config.mPort = server.getPort();
        config.mUserName = "go";
        config.mPassword = password;
        config.mCommand = command;
        Activity activity = Robolectric.buildActivity(AboutActivity.class).get();
        Handler3 reporter = (e, code, log) -> {
            told[0] = code;
            told[1] = log;
            return null;
        };
        return com.bumptech.glide.e_2.f((app.base.BaseActivity) activity, config, reporter);
    }

    @Test
    public void engineOverSshPlaysByTheRules() throws Exception {
        Object[] told = new Object[2];
        GtpEngine engine = engine("secret", told);
        assertTrue(engine instanceof RemoteGtpClient);
        IndexedText connected = engine.sendCommand();
        assertEquals(connected.text, 0, connected.number);
        assertTrue(engine.send("boardsize 9").startsWith("="));
        assertTrue(engine.send("play B C3").startsWith("="));
        assertTrue(engine.send("play W C3").startsWith("?"));
        engine.reset();
        // An engine the app stops is not reported as lost.
        await(told, 20);
        assertEquals(null, told[0]);
    }

    @Test
    public void refusedPasswordIsReported() throws Exception {
        IndexedText connected = engine("wrong", new Object[2]).sendCommand();
        assertEquals(1, connected.number);
    }

    /** Runs the main thread's tasks until the reporter is told, for up to the given tenths of a second. */
    private static void await(Object[] told, int tenths) throws InterruptedException {
        for (int i = 0; i < tenths && told[0] == null; i++) {
            Thread.sleep(100);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (LinkageError | RuntimeException walled) {
                // the report's analytics event that follows stops at the native library (README)
            }
        }
    }

    /** An engine running the given shell script, whose failures are told into told. */
    private GtpEngine scripted(String script, Object[] told) throws Exception {
        File file = Files.createTempFile("engine", ".sh").toFile();
        Files.write(file.toPath(), script.getBytes());
        GtpEngine engine = engine("secret", "sh " + file.getAbsolutePath(), told);
        assertEquals(0, engine.sendCommand().number);
        return engine;
    }

    @Test
    public void anEngineThatExitsIsReported() throws Exception {
        Object[] told = new Object[2];
        scripted("echo weights missing >&2\nexit 3\n", told);
        await(told, 50);
        assertEquals(0, told[0]);
        assertEquals("weights missing", told[1]);
    }

    /** An engine that runs on with a broken network's output is reported at that line, as an engine failure. */
    @Test
    public void anEngineEvaluatingNanIsReportedWhileItRuns() throws Exception {
        Object[] told = new Object[2];
        GtpEngine engine = scripted("echo root eval=nan >&2\nsleep 10\n", told);
        await(told, 50);
        assertEquals(2, told[0]);
        assertEquals("root eval=nan", told[1]);
        engine.reset();
    }
}
