/*
 * Drives the program as a user would and reads its state back. Every change to Swing components
 * goes through edt(), which waits until the event thread has run it. await() polls from the test
 * thread for a window to appear. showing() and all() find windows and components by class in a
 * fixed order, so tests can pick labels by index. Private card and player fields are read by
 * reflection by name, and close() tears down windows and clock threads between tests.
 */
package taldenor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program as Main does and uses it through its windows, as a player would.
 */
final class Play {

    /**
     * Like Runnable, but it may throw checked exceptions, so test actions can call the reflective
     * helpers.
     */
    interface Action {
        void run() throws Exception;
    }

    static GUI start() throws Exception {
        Main.main(new String[0]);
        // Main.main may return before the frame is visible, so the frame is polled for.
        return await(() -> showing(GUI.class));
    }

    /** Runs the action on the event thread; a hung event thread fails the test after a minute. */
    static void edt(Action action) throws Exception {
        // The callable form lets an exception thrown by the action reach task.get, wrapped in an
        // ExecutionException, and fail the test.
        FutureTask<Void> task = new FutureTask<>(() -> {
            action.run();
            return null;
        });
        SwingUtilities.invokeLater(task);
        // Blocks the test thread until the action has run, so each step finishes before the next
        // one starts; running out of time throws TimeoutException.
        task.get(60, TimeUnit.SECONDS);
    }

    static <T> T await(Supplier<T> found) throws InterruptedException {
        // 200 tries 50 ms apart give about ten seconds before the wait fails; the supplier runs on
        // the test thread.
        for (int i = 0; i < 200; i++) {
            T t = found.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    static <T extends Window> T showing(Class<T> type) {
        // Returns the first match in Window.getWindows order; hidden and disposed windows are
        // skipped, so after a close the result is null.
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /**
     * Depth first, each component before its children and in the order they were added; the label
     * and button indexes in the tests rest on this order. A matching container is both added and
     * searched.
     */
    static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            // Text must match exactly, and the first match in all() order wins.
            if (b.getText().equals(text)) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static void menu(GUI gui, String item) throws Exception {
        edt(() -> {
            for (int m = 0; m < gui.getJMenuBar().getMenuCount(); m++) {
                JMenu menu = gui.getJMenuBar().getMenu(m);
                // Looks only at the top-level items of each menu, and clicks every item with that
                // text, not just the first.
                for (int i = 0; i < menu.getItemCount(); i++) {
                    JMenuItem it = menu.getItem(i);
                    if (it.getText().equals(item)) {
                        it.doClick();
                    }
                }
            }
        });
    }

    /** Sets the slots from the second on (Human, Computer or None) and presses Start. */
    static void deal(NewGame ng, String... kinds) throws Exception {
        edt(() -> {
            List<JRadioButton> radio = all(ng, JRadioButton.class);
            for (int slot = 1; slot < kinds.length; slot++) {
                // A slot's buttons sit at slot, slot + 4 and slot + 8. For deal(ng, "Human",
                // "Computer") indexes 1, 5 and 9 are checked and the one labelled Computer is
                // clicked; kinds[0] is never used, so slot 0 keeps its setting.
                for (int i = slot; i < radio.size(); i += 4) {
                    if (radio.get(i).getText().equals(kinds[slot])) {
                        radio.get(i).doClick();
                    }
                }
            }
            // Start is pressed even when no kinds are given.
            ng.btnStart.doClick();
        });
    }

    static void click(Card card) throws Exception {
        edt(() -> {
            // The events go straight to the card, entry first and then a single click at (1, 1),
            // as a pointer would deliver them.
            card.dispatchEvent(new MouseEvent(card, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            card.dispatchEvent(new MouseEvent(card, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        });
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, so a field that is
        // renamed or moved to a superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static int value(Card card) throws Exception {
        return (Integer) field(card, "number");
    }

    static boolean is(Card card, String flag) throws Exception {
        return (Boolean) field(card, flag);
    }

    /** The cards on the table that are not removed and do not hold the value just paired. */
    static List<Card> live(GUI gui, int paired) throws Exception {
        // Pass -1 to leave out only removed cards, since no card holds that value.
        List<Card> live = new ArrayList<>();
        for (Card c : gui.cards) {
            if (!is(c, "isRemove") && value(c) != paired) {
                live.add(c);
            }
        }
        return live;
    }

    static Card mate(GUI gui, Card card) throws Exception {
        for (Card c : gui.cards) {
            // Expects exactly two cards per value; the first other card with the same value is the
            // mate.
            if (c != card && value(c) == value(card)) {
                return c;
            }
        }
        throw new AssertionError("no mate");
    }

    /** Turns a pair as the player on turn; returns its value. */
    static int pair(GUI gui, int paired) throws Exception {
        // The first live card and then its mate, clicked in that order.
        Card c = live(gui, paired).get(0);
        click(c);
        click(mate(gui, c));
        return value(c);
    }

    /** Turns two cards of different values as the player on turn. */
    static void mismatch(GUI gui, int paired) throws Exception {
        List<Card> live = live(gui, paired);
        click(live.get(0));
        // If the second live card is the first one's mate, the third is used instead, so at least
        // three live cards are needed; with values 4, 4, 9 the clicks go to indexes 0 and 2.
        click(live.get(live.get(1) == mate(gui, live.get(0)) ? 2 : 1));
    }

    /** The scores in the player panel, player by player. */
    static List<String> scores(GUI gui) {
        List<JLabel> labels = all(gui.guiplayer, JLabel.class);
        List<String> scores = new ArrayList<>();
        // Labels alternate name and score, and the one label at the end is skipped; taking odd
        // indexes up to the second last gives one score per player, so six labels give scores at 1
        // and 3.
        for (int i = 1; i < labels.size() - 1; i += 2) {
            scores.add(labels.get(i).getText());
        }
        return scores;
    }

    static int turn(GUI gui) throws Exception {
        // Index of the player on turn, counted from 0.
        return (Integer) field(gui.guiplayer, "play");
    }

    /** Disposes every window and stops the running game clocks. */
    static void close() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        // Clock threads are found by name and interrupted from the test thread once the windows
        // are gone.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("Taldenor_Time")) {
                t.interrupt();
            }
        }
    }
}
