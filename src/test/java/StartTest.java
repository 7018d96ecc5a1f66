import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {
    @Test
    public void startShowsLogoSplashThenMainMenu() {
        GameCanvas canvas = Phone.canvas();
        assertTrue(Phone.current() == canvas);
        // -1 is the startup logo, 30 and 31 the two logo stages, 2 the splash and 0 the main menu.
        assertEquals("[-1, 30, 31, 2, 0]", Phone.startStages.toString());
    }
}
