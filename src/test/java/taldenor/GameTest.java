/*
 * Drives the whole program as a player would. Each test starts it through Main, fills in the New
 * game dialog, clicks cards and menu items on the event thread, then reads card flags, scores and
 * the player on turn back out of the windows. The tests share only two things: the relative file
 * hiscore, deleted after each test, and the open windows and clock threads, which close() tears
 * down so the next start begins from nothing. Players are numbered from 0, and the tests expect a
 * pair to be worth 10.
 */
package taldenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static taldenor.Play.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The jobs of the program, started as Main starts it and played through its windows.
 */
class GameTest {

    /**
     * A relative path, so it resolves against the working directory the tests run in, where the
     * program keeps its high score table.
     */
    private final File hiscore = new File("hiscore");

    @AfterEach
    void closeProgram() throws Exception {
        // Without this, the next test's showing() could find a window or clock thread left over
        // from this one.
        close();
        hiscore.delete();
    }

    @Test
    void startShowsTheTableAndTheNewGameDialogWhoseStartDeals64Cards() throws Exception {
        GUI gui = start();
        assertEquals("Taldenor", gui.getTitle());
        NewGame ng = await(() -> showing(NewGame.class));
        assertEquals("Taldenor - New game", ng.getTitle());
        // Four name fields and three kinds for each of four slots; Play.deal relies on this layout
        // of 12 buttons.
        assertEquals(4, all(ng, JTextField.class).size());
        assertEquals(12, all(ng, JRadioButton.class).size());
        assertTrue(ng.btnStart.isShowing());

        // No kinds are given, so only Start is pressed and the defaults stand; the single "0"
        // score below shows they give one player.
        deal(ng);
        // value() indexes this array directly, so every card value must lie in 0..31; 64 cards
        // with each value counted exactly twice make 32 pairs.
        int[] count = new int[32];
        for (Card c : gui.cards) {
            // reverse is true only for a card turned face up, as the clicks in the next test show.
            assertFalse(is(c, "reverse"));
            count[value(c)]++;
        }
        int[] twice = new int[32];
        Arrays.fill(twice, 2);
        assertTrue(Arrays.equals(twice, count));
        assertEquals(List.of("0"), scores(gui));
        assertFalse(ng.isShowing());
    }

    @Test
    void humanPairScoresAndPlaysOnAMismatchPassesTheTurn() throws Exception {
        GUI gui = start();
        // deal skips the first kind, so the leading "Human" only stands for slot 0; slot 1 becomes
        // Human, which makes two players.
        deal(await(() -> showing(NewGame.class)), "Human", "Human");
        Card first = gui.cards[0];
        click(first);
        assertTrue(is(first, "reverse"));
        click(first);   // the first card is locked: a second click on it does not count
        assertTrue(is(first, "reverse"));
        // The pair gives 10 to player 0, who keeps the turn.
        click(mate(gui, first));
        assertEquals(List.of("10", "0"), scores(gui));
        assertEquals(0, turn(gui));

        // The pair just turned stays face up and is not yet removed, so live() is told to leave
        // its value out.
        Card next = live(gui, value(first)).get(0);
        click(next);
        // The next click is what removes the pair.
        assertTrue(is(first, "isRemove"));
        click(mate(gui, first));   // removed: ignored
        assertEquals(0, turn(gui));
        // live() now leaves out removed cards and next's value, so other cannot match next and the
        // two turns make a mismatch.
        Card other = live(gui, value(next)).get(0);
        click(other);
        assertEquals(1, turn(gui));
        // Player 1's first click flips the two mismatched cards back before its own card counts.
        click(mate(gui, other));   // the next click turns the mismatch back
        assertFalse(is(next, "reverse"));
        assertFalse(is(other, "reverse"));
    }

    @Test
    void computerTurnsTwoCardsAfterTheHumansMismatchAndHandsBack() throws Exception {
        GUI gui = start();
        deal(await(() -> showing(NewGame.class)), "Human", "Computer");
        // Nothing is awaited here: the test expects the computer's whole move to run inside the
        // human's second click, so the turn is already back with player 0.
        mismatch(gui, -1);
        assertEquals(0, turn(gui));
        int up = 0;
        for (Card c : gui.cards) {
            // Of the cards still in play, exactly two should be face up (the computer's mismatch)
            // and neither should be locked, so the human's next click can turn them back.
            if (is(c, "reverse") && !is(c, "isRemove")) {
                up++;
                assertFalse(is(c, "isLock"));
            }
        }
        assertEquals(2, up);
    }

    @Test
    @Timeout(120)
    void aComputerTakingTheLastPairBeforeAComputerEndsTheGame() throws Exception {
        GUI gui = start();
        deal(await(() -> showing(NewGame.class)), "Human", "Computer", "Computer");
        while (true) {
            int paired = -1;
            // The human pairs while more than four cards are live, which leaves two pairs for the
            // mismatch and the computers.
            while (live(gui, paired).size() > 4) {
                paired = pair(gui, paired);
            }
            // The first computer's score before it plays, used afterwards to tell whether it took
            // the last pair.
            String computer = scores(gui).get(1);
            mismatch(gui, paired);
            EndScreen end = showing(EndScreen.class);
            if (end != null) {
                // If the first computer's score changed, it made the final pair; otherwise the
                // second computer ended the game and a fresh deal is tried.
                boolean byFirstComputer = !computer.equals(scores(gui).get(1));
                List<String> last = scores(gui);
                // the close box gives the game back; the last pair, still face up, scores no more
                edt(() -> end.dispatchEvent(new WindowEvent(end, WindowEvent.WINDOW_CLOSING)));
                assertTrue(gui.isEnabled());
                // With -1 no value is excluded, so these are the two cards of the last pair still
                // on the table.
                List<Card> up = live(gui, -1);
                click(up.get(0));
                click(up.get(1));
                assertEquals(last, scores(gui));
                if (byFirstComputer) {
                    return;
                }
                menu(gui, "New game");
                deal(await(() -> showing(NewGame.class)), "Human", "Computer", "Computer");
            }
        }
    }

    @Test
    void theEndShowsTheWinnerAndNewGameSavesTheHighScore() throws Exception {
        hiscore.delete();
        GUI gui = start();
        NewGame ng = await(() -> showing(NewGame.class));
        edt(() -> all(ng, JTextField.class).get(0).setText("Ann Lee"));
        deal(ng, "Human", "Human");
        int paired = -1;
        // Player 0 takes every pair, 32 × 10 = 320; the loop stops once each card is either
        // removed or holds the value just paired.
        while (!live(gui, paired).isEmpty()) {
            paired = pair(gui, paired);
        }
        EndScreen end = await(() -> showing(EndScreen.class));
        List<JLabel> labels = all(end, JLabel.class);
        // Labels 3 to 32 are the ten ranks, three to a row, so 33 to 35 are the row for this game;
        // label 4 is the name at rank 1, where Ann Lee lands because the file was empty.
        assertEquals("Victory Ann Lee 320", labels.get(33).getText() + " " + labels.get(34).getText()
                + " " + labels.get(35).getText());
        assertEquals("Ann Lee", labels.get(4).getText());

        edt(() -> end.btnNewGame.doClick());
        // One line per entry: the score, a tab, then the name.
        assertEquals(List.of("320\tAnn Lee"), Files.readAllLines(hiscore.toPath()));
        await(() -> showing(NewGame.class));
        assertFalse(end.isShowing());
    }

    @Test
    void newGameMenuDealsAFreshTableWithScoresAtZeroAndPlayerOneOnTurn() throws Exception {
        GUI gui = start();
        deal(await(() -> showing(NewGame.class)), "Human", "Human");
        mismatch(gui, pair(gui, -1));
        assertEquals(List.of("10", "0"), scores(gui));
        assertEquals(1, turn(gui));
        // A copy of the array, so the identity check below still sees the old card objects even if
        // the array is refilled in place.
        Card[] old = gui.cards.clone();

        menu(gui, "New game");
        NewGame ng = await(() -> showing(NewGame.class));
        // The table stays disabled while the dialog is open, and is enabled again once Start
        // deals.
        assertFalse(gui.isEnabled());
        deal(ng, "Human", "Human");
        assertEquals(List.of("0", "0"), scores(gui));
        assertEquals(0, turn(gui));
        assertNotSame(old[0], gui.cards[0]);
        assertTrue(gui.isEnabled());
    }

    @Test
    void highScoreMenuShowsTheFileAndClearScoreEmptiesIt() throws Exception {
        Files.write(hiscore.toPath(), List.of("50\tBob Stone"));
        GUI gui = start();
        deal(await(() -> showing(NewGame.class)));
        menu(gui, "High score");
        EndScreen board = await(() -> showing(EndScreen.class));
        assertEquals("Taldenor - High score", board.getTitle());
        List<JLabel> labels = all(board, JLabel.class);
        // Labels 4 and 5 are the name and score at rank 1.
        assertEquals("Bob Stone 50", labels.get(4).getText() + " " + labels.get(5).getText());
        assertFalse(gui.isEnabled());
        edt(() -> button(board, "Close").doClick());
        assertFalse(board.isShowing());
        assertTrue(gui.isEnabled());
        // Close leaves the file as it was.
        assertEquals(List.of("50\tBob Stone"), Files.readAllLines(hiscore.toPath()));

        menu(gui, "High score");
        EndScreen again = await(() -> showing(EndScreen.class));
        edt(() -> button(again, "Clear score").doClick());
        // The file ends up with no entries, and the table is enabled again.
        assertEquals(0, hiscore.length());
        assertTrue(gui.isEnabled());
    }

    @Test
    void aboutOpensTheDialogAndClosesBackToTheGame() throws Exception {
        GUI gui = start();
        deal(await(() -> showing(NewGame.class)));
        menu(gui, "About Taldenor");
        AboutDialog about = await(() -> showing(AboutDialog.class));
        assertEquals("Taldenor - About", about.getTitle());
        // Label 0 holds the title and label 1 the description.
        assertTrue(all(about, JLabel.class).get(1).getText().contains("memory game of 32 pairs"));
        edt(() -> button(about, "Close").doClick());
        // showing() skips windows that are not showing, so null means the dialog has gone.
        assertNull(showing(AboutDialog.class));
        assertTrue(gui.isShowing());
    }
}
