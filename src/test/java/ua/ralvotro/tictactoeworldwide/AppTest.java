package ua.ralvotro.tictactoeworldwide;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app under test against a fresh stand-in server, and a second player where a test makes one;
 * after each test the app, the server and the player end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected final Harness harness = Harness.withServer();
    protected Player player;

    @After
    public void tearDown() throws Exception {
        harness.close();
        Harness.stopServer();
        if (player != null) player.close();
    }
}
