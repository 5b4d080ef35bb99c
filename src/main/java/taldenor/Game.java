package taldenor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Game logic. table holds card values with -1 for removed cards. A human turn is driven by card
 * clicks, while a computer turn runs synchronously inside the same call chain.
 */
public class Game {

    private Players[] plr;
    private final int KARET = 64;                //Number cards on our table
    /**
     * 32 pairs, so card values are 0 to 31.
     */
    private int cards = KARET / 2;              //Number of pairs
    private int[] table = new int[KARET];       //Card values on table, -1 for removed card
    static boolean isPlay = false;
    private boolean secondRound = false;        //Players have two round for guarant two values of pair
    private boolean isOver = false;             //It checks the flipping of a card in the previous round
    private int play = 0;                        //Number of playing player, for player array > GUI
    private int remainingcards = cards;         //check value, cycle for Cards 
    private GUI gui = new GUI();

    private int firstcard;                      //Card for computer set first, second and for check, before he shift to current pair
    private int secondcard;
    private boolean isPair = false;             //Check current pair, TRUE if pair is and return to false
    private final int WAITTIME = 1000;          //Time for pause before computer plays
    private NewGame ng;                         //NewGame for multiplayer
    private EndScreen end;                      //EndScreen for listener

    private boolean isEnd = false;

    public Game() {
        newGame();
        gui.fileng.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                newGame();
            }
        });
    }

    public void addListener() {
        /**
         * Method for add ActionListener to Cards
         *
         */

        ActionListener actlist = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setReverse(((Card) e.getSource()).getPosition());
            }
        };
        // drawTable creates new Card objects, so listeners must be added again after each table is
        // generated.
        for (int i = 0; i < gui.cards.length; i++) {
            gui.cards[i].addActionListener(actlist);
        }
    }

    private void setReverse(int position) {
        /**
         * Method for check and show selected card on table
         *
         * @param position of selected card by player for easy identify card 1.
         * refresh previous cards, remove pair or turn pair 2. flip current
         * card 3. play the round
         */

        clearPrevious();
        gui.cards[position].flipCard();
        round(position);
    }

    private void clearPrevious() {
        /**
         * Method for turn back previous cards or remove them if they were a
         * pair
         *
         */
        if (isOver) {
            if (!isPair) {
                gui.turnPair(firstcard, secondcard);
            } else {
                isPair = false;
                gui.removePair(firstcard, secondcard);
            }
            isOver = false;
        }
    }

    private void round(int position) {
        /**
         * Method for 2nd round (class player), pair check or next player
         *
         * @param position current card for play
         * @var firstcard last selected card
         * @var secondcard current card for play
         * @var isPair true if it is detected same pair
         */
        if (secondRound) {
            secondRound = false;
            secondcard = position;
            // isOver tells the next clearPrevious that this pair must be resolved.
            isOver = true;
            if (areSameCard(firstcard, position)) {
                remainingcards--;
                isPair = true;
                if (remainingcards == 0) {
                    end();
                }
            } else {
                // A mismatch passes the turn. A found pair leaves the same player on turn.
                isPair = false;
                nextPlayer();
            }
        } else {
            firstcard = position;
            // Locking the first card stops a second click on it from counting as the second card.
            gui.cards[position].lock();
            secondRound = true;
        }
    }

    private void playComputer(int[] positions, boolean isFirst) {
        /**
         * Method for playing Computer
         *
         * @param positions selected by Computer
         * @param isFirst is first round computer, for shift nextPlayer 1. pause
         * WAITTIME 2. clear previous 3. set first and second card for next steps
         * (clearPrevious) 4. turn pair 5. check pair, if pair - 1 remainingcards
         * 6. remaining cards == 0 call void end() 7. if pair and game not over,
         * play again with computer 8. if is first, nextPlayer <- change play
         */
        try {
            // This sleeps the calling thread, which is the event thread when the turn follows a
            // click. Card.flipCard paints synchronously, so the faces show during the pause.
            Thread.sleep(WAITTIME);
        } catch (InterruptedException ex) {
            Logger.getLogger(Game.class.getName()).log(Level.SEVERE, null, ex);
        }
        clearPrevious();
        firstcard = positions[0];
        secondcard = positions[1];
        gui.turnPair(positions[0], positions[1]);
        if (areSameCard(positions[0], positions[1])) {
            isPair = true;
            isOver = true;
            remainingcards--;
            if (remainingcards == 0) {
                isEnd = true;
                end();
            }
            if (!isEnd) {
                // After each found pair the computer plays again. The recursion depth is bounded
                // by the pairs left, at most 32.
                playComputer(plr[play].getCard(table), false);
            }
        }
        isOver = true;
        // The last pair of the game stays a pair, so a later click removes it, not turns it back.
        isPair = isEnd;
        // Only the outermost call passes the turn, and only while the game goes on. Nested calls
        // pass false, so the turn advances just once.
        if (isFirst && !isEnd) {
            nextPlayer();
        }
    }

    private void end() {
        /**
         * Method for End game, End game Dialog.
         *
         */
        int victory = 0;
        for (int i = 0; i < plr.length; i++) {
            // A strict > means a tie goes to the lowest player index.
            if (plr[i].getScore() > plr[victory].getScore()) {
                victory = i;
            }
        }
        end = new EndScreen(gui, plr[victory].getNick(), plr[victory].getScore());
        end.btnNewGame.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                end.end(true);
                end.dispose();
                newGame();
            }
        });
    }

    private boolean areSameCard(int first, int second) {
        /**
         * Compare cards on a pair
         *
         * @param first card 0 - 63
         * @param second card 0 - 63
         * @return TRUE if equall pair, then points are added to playing player
         * @var table -1 is remove pair
         * @var plr points
         */
        if (table[first] == table[second]) {
            // Marking the values -1 makes Computer skip these positions.
            table[first] = -1;
            table[second] = -1;
            // Each pair is worth 10 points.
            plr[play].addPoints(10);
            gui.guiplayer.setScore(plr[play], play);
            return true;
        }
        return false;
    }

    private void setPlayers(Players[] plr) {
        /**
         * Added players to Game and GUI
         *
         * @param plr
         * @var GuiPlayer
         */
        this.plr = plr;
        gui.guiplayer.setPlayers(plr);
        play = 0;
        gui.setPlay(play);
    }

    private void nextPlayer() {
        /**
         * Shift player in array plr next shift play to GUI
         *
         */
        if (play == plr.length - 1) {
            // Wraps to the first player.
            play = 0;
        } else {
            play++;
        }
        gui.setPlay(play);
        if (plr[play].isHuman()) {
            gui.setAllCardsUnlock();
        } else {
            gui.setAllCardsLock();
            // When the next player is a computer, its turn runs here. The turn can then pass on
            // through nextPlayer to further players.
            playComputer(plr[play].getCard(table), true);
        }
        secondRound = false;
    }

    private void newGame() {
        /**
         * Open NewGame and add action listen
         *
         */
        ng = new NewGame(gui, gui.getThemeURL());   // (gui.getThemeURL()) - current theme
        ng.btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });
    }

    private void start() {
        /**
         * Method for set all add Players, theme, visible and unlock
         *
         */
        setPlayers(ng.getPlayers());
        gui.setThemeURL(ng.getTheme());
        generateTable();
        remainingcards = KARET;
        gui.setAllCardsUnlock();
        gui.repaint();
        // Must follow generateTable, because drawTable replaced every Card.
        addListener();
        // Resets the turn state. remainingcards goes back to cards (32 pairs), which round and
        // playComputer count down to 0.
        setDefault();
        ng.dispose();
        gui.setEnabled(true);
    }

    private void generateTable() {
        /**
         * Set and shuffling cards in array table
         *
         * @var karty (cards) with two same number, from 0 to amount cards
         * divided 2
         * @var rnd random index 0 to KARET - i (from for loop)
         * @var num index into karty
         * @var table gets karty[num]
         * @var karty last unused value moves to index num
         * @var gui.drawTable
         */
        int[] karty = new int[KARET];
        // Each value goes in twice: karty = 0..31, 0..31.
        for (int i = 0; i < cards; i++) {
            karty[i] = i;
            karty[i + cards] = i;
        }
        Random rnd = new Random();

        for (int i = 0; i < KARET; i++) {
            // Draws uniformly from the KARET - i unused values. The last unused value then fills
            // the hole. Example: at i = 0, num is in 0..63, and karty[63] moves to num.
            int num = rnd.nextInt(KARET - i);
            table[i] = karty[num];          //Generate shuffled array
            karty[num] = karty[KARET - i - 1];  //Last unused number takes the place of the taken one
        }
        gui.drawTable(table);
    }

    private void setDefault() {
        /**
         * Set default value for new Game
         *
         * FALSE, FALSE, FALSE, 0, cards, FALSE, FALSE
         */
        isPlay = false;
        secondRound = false;
        isOver = false;
        play = 0;
        remainingcards = cards;
        isPair = false;
        isEnd = false;
    }
}
