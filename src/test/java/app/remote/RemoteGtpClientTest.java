package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

    private GtpEngine engine(String password) throws Exception {
        File model = Files.createTempFile("weights", ".bin").toFile();
        RemoteLeelaConfig config = new RemoteLeelaConfig();
        config.mHost = "127.0.0.1";
        config.mPort = server.getPort();
        config.mUserName = "go";
        config.mPassword = password;
        config.mCommand = "python3 " + new File("stubs/engine/standin_engine.py").getAbsolutePath() + " gtp -model " + model.getAbsolutePath();
        Activity activity = Robolectric.buildActivity(AboutActivity.class).get();
        return com.bumptech.glide.e_2.f((app.base.BaseActivity) activity, config, (a, b, c) -> null);
    }

    @Test
    public void engineOverSshPlaysByTheRules() throws Exception {
        GtpEngine engine = engine("secret");
        assertTrue(engine instanceof RemoteGtpClient);
        IndexedText connected = engine.sendCommand();
        assertEquals(connected.text, 0, connected.number);
        assertTrue(engine.send("boardsize 9").startsWith("="));
        assertTrue(engine.send("play B C3").startsWith("="));
        assertTrue(engine.send("play W C3").startsWith("?"));
        engine.reset();
    }

    @Test
    public void refusedPasswordIsReported() throws Exception {
        IndexedText connected = engine("wrong").sendCommand();
        assertEquals(1, connected.number);
    }
}
