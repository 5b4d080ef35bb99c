/*
 * Checks the theme picked in the New game dialog by its effect on GUI.imgReverse. Each test image
 * is a single solid colour, so the pixel at (0, 0) tells which file was dealt. A red 480x480 pick
 * is approved and must last through a later New game; after that, a refused 100x100 pick and a
 * cancelled yellow one must leave it red. File choosers are driven on the event thread while the
 * test thread waits for them to show.
 */
package taldenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static taldenor.Play.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The theme job: a picked 480x480 image is dealt and kept; a cancelled or refused pick changes
 * nothing.
 */
class ThemeTest {

    /**
     * JUnit creates a fresh directory for the images and deletes it after the test.
     */
    @TempDir
    Path dir;

    @AfterEach
    void closeProgram() throws Exception {
        close();
    }

    @Test
    void pickedThemeIsDealtAndKeptWhileRefusedOrCancelledPicksChangeNothing() throws Exception {
        File red = image("red.png", 480, Color.RED);
        File small = image("small.png", 100, Color.BLUE);
        File yellow = image("yellow.png", 480, Color.YELLOW);
        GUI gui = start();
        NewGame ng = await(() -> showing(NewGame.class));
        choose(theme(ng, null), red, true);
        deal(ng);
        // imgReverse is static, so it carries over from game to game.
        assertEquals(Color.RED.getRGB(), GUI.imgReverse.getRGB(0, 0));

        menu(gui, "New game");
        deal(await(() -> showing(NewGame.class)));
        assertEquals(Color.RED.getRGB(), GUI.imgReverse.getRGB(0, 0));

        menu(gui, "New game");
        NewGame again = await(() -> showing(NewGame.class));
        JFileChooser first = theme(again, null);
        // The 100x100 image is approved but refused; the chooser that shows after that is a new
        // one, found below without pressing Theme again.
        choose(first, small, true);
        choose(theme(again, first), yellow, false);   // selected, then cancelled
        deal(again);
        assertEquals(Color.RED.getRGB(), GUI.imgReverse.getRGB(0, 0));
    }

    /** Presses Theme (unless a chooser is open again after before) and returns the open chooser. */
    private static JFileChooser theme(NewGame ng, JFileChooser before) throws Exception {
        if (before == null) {
            // Queued without waiting, because the press may not return while the chooser is open,
            // and edt() would then time out.
            SwingUtilities.invokeLater(() -> button(ng, "Theme").doClick());
        }
        return await(() -> {
            for (Window w : ng.getOwnedWindows()) {
                for (JFileChooser c : all(w, JFileChooser.class)) {
                    // The refused chooser can still be among the owned windows, so it is skipped
                    // by identity.
                    if (w.isShowing() && c != before) {
                        return c;
                    }
                }
            }
            return null;
        });
    }

    private static void choose(JFileChooser chooser, File file, boolean approve) throws Exception {
        edt(() -> {
            // Selects the file, then approves or cancels as the chooser's own buttons would.
            chooser.setSelectedFile(file);
            if (approve) {
                chooser.approveSelection();
            } else {
                chooser.cancelSelection();
            }
        });
    }

    private File image(String name, int size, Color color) throws Exception {
        // A square image of a single colour, written as PNG into the temporary directory.
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size, size);
        File file = dir.resolve(name).toFile();
        ImageIO.write(img, "png", file);
        return file;
    }
}
