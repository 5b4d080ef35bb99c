/*
 * Checks two rules directly, without the main window: which two table positions the computer
 * player picks, and how EndScreen ranks a new score into the ten-line hiscore file. Windows and
 * the file are cleaned up after each test.
 */
package taldenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static taldenor.Play.all;
import static taldenor.Play.close;
import static taldenor.Play.edt;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on: the computer's choice of cards and the high score table.
 */
class RulesTest {

    private final File hiscore = new File("hiscore");

    @AfterEach
    void cleanUp() throws Exception {
        close();
        hiscore.delete();
    }

    @Test
    void computerPlaysARememberedPairFirstAndNeverARemovedOrTheSameCard() {
        Computer computer = new Computer("C");
        int[] table = new int[64];
        // -1 marks a removed position, so only positions 3 and 7 remain.
        Arrays.fill(table, -1);
        table[3] = 5;
        table[7] = 6;
        // The pick may vary, so it is repeated; the only legal answer is positions 3 and 7 in
        // either order, which sum to 10.
        for (int i = 0; i < 50; i++) {
            int[] cards = computer.getCard(table);
            assertNotEquals(cards[0], cards[1]);
            assertEquals(10, cards[0] + cards[1]);
        }
        // positions 3 and 7 are remembered: once they hold a pair, it is played before any other
        for (int i = 0; i < 64; i++) {
            table[i] = i;
        }
        // Every value now differs except at positions 3 and 7, which both hold 3, so the table's
        // one pair sits at the remembered positions.
        table[7] = 3;
        int[] cards = computer.getCard(table);
        // Sorted, because the order of the two picks is not part of the rule.
        Arrays.sort(cards);
        assertEquals("[3, 7]", Arrays.toString(cards));
    }

    @Test
    void highScoreTableKeepsTenInOrderAndATieDoesNotEnter() throws Exception {
        List<String> lines = new ArrayList<>();
        // Ten entries from 100 down to 10, named P10 to P1.
        for (int i = 10; i >= 1; i--) {
            lines.add(i * 10 + "\tP" + i);
        }
        Files.write(hiscore.toPath(), lines);
        JFrame owner = new JFrame();
        EndScreen end = new EndScreen(owner, "Ann 2 Lee", 55);
        // 55 falls between 60 and 50, and 10 drops off so the table keeps ten rows.
        assertEquals("100 90 80 70 60 55 50 40 30 20", column(end, 2));
        // Saves the table with the new entry, which the next screen reads back.
        edt(() -> end.end(true));

        EndScreen tie = new EndScreen(owner, "Tie", 20);
        // 20 equals P2's score at rank 10; on a tie P2 stays and the new score is left out.
        assertEquals("P10 P9 P8 P7 P6 Ann 2 Lee P5 P4 P3 P2", column(tie, 1));
        assertEquals("Tie 20", all(tie, JLabel.class).get(34).getText() + " "
                + all(tie, JLabel.class).get(35).getText());
    }

    /** Column 1 (nicks) or 2 (scores) of the ten ranks. */
    private static String column(EndScreen end, int column) {
        // Three labels per row, with rank r starting at r * 3, so rank 1 has its nick at 4 and its
        // score at 5.
        List<JLabel> labels = all(end, JLabel.class);
        List<String> cells = new ArrayList<>();
        for (int rank = 1; rank <= 10; rank++) {
            cells.add(labels.get(rank * 3 + column).getText());
        }
        return String.join(" ", cells);
    }
}
