package taldenor;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * High-score dialog backed by the file "hiscore" in the working directory. From the menu it can
 * clear scores. At the end of a game it also shows the winner row and a New Game button.
 */
public class EndScreen extends JDialog {

    private JPanel endscreen;
    private JLabel[] lbls;
    public JButton btnNewGame;
    private JButton btnClear;
    private JButton btnClose;
    private Scanner sc;
    private File hiscore;
    private String[] nicktop;
    private int[] topten;
    private boolean onlyhiscore;

    public EndScreen(JFrame owner) {
        /**
         * Load From Menu
         *
         * @param owner is JFrame
         */
        super(owner);
        // 13 rows of 3 cells: a header, ten ranks, a victory row, and a row of three buttons. The
        // 36 labels fill the first 12 rows.
        endscreen = new JPanel(new GridLayout(13, 3));
        lbls = new JLabel[36];
        btnNewGame = new JButton("New Game");
        btnClear = new JButton("Clear score");
        btnClose = new JButton("Close");
        // The owner frame stays disabled until end() re-enables it. That happens only in menu
        // mode.
        owner.setEnabled(false);
        onlyhiscore = true;
        loadGui(true);
        // filedetect must open the Scanner before setHiScore reads from it.
        filedetect();
        btnClear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                clearScore();
            }
        });
        setHiScore();
        loadHiScoreGUI();
    }

    public EndScreen(JFrame owner, String nick, int score) {
        /**
         * Load From Game - End Game
         *
         * @param owner is JFrame
         */
        super(owner);
        endscreen = new JPanel(new GridLayout(13, 3));
        lbls = new JLabel[36];
        btnNewGame = new JButton("New Game");
        btnClear = new JButton("Clear score");
        btnClose = new JButton("Close");
        owner.setEnabled(false);
        onlyhiscore = false;
        loadGui(false);
        filedetect();
        // The winner is merged into the table before loadHiScoreGUI, so a new record shows at
        // once.
        setVictory(nick, score);
        loadHiScoreGUI();
    }

    private void loadGui(boolean onlyhi) {
        /**
         * Method for load GUI
         *
         * @param onlyhi is boolean for visible btnNewGame
         */
        this.addWindowListener(new WindowListener() {
            @Override
            public void windowOpened(WindowEvent e) {
            }

            @Override
            public void windowClosing(WindowEvent e) {
                end(true);
                // After a game end() keeps the dialog, so the close box gives the game back here.
                if (!onlyhiscore) {
                    getOwner().setEnabled(true);
                    dispose();
                }
            }

            @Override
            public void windowClosed(WindowEvent e) {
            }

            @Override
            public void windowIconified(WindowEvent e) {
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
            }

            @Override
            public void windowActivated(WindowEvent e) {
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
            }
        });
        this.setMinimumSize(new Dimension(200, 300));
        this.add(endscreen);
        lbls[0] = new JLabel("#");
        lbls[1] = new JLabel("Nick");
        lbls[2] = new JLabel("Score");
        for (int i = 0; i < 3; i++) {
            endscreen.add(lbls[i]);
        }
        int count = 1;
        for (int i = 3; i < lbls.length; i++) {
            if (i % 3 == 0) {
                // Each row starts with its rank, 1 to 11. The 11th number lands on label 33, the
                // victory row, and is cleared below.
                lbls[i] = new JLabel(Integer.toString(count));
                count++;
            } else {
                lbls[i] = new JLabel();
            }
            endscreen.add(lbls[i]);
        }
        lbls[33].setText("");
        endscreen.add(btnNewGame);
        endscreen.add(btnClear);
        endscreen.add(btnClose);
        if (onlyhi) {
            btnNewGame.setVisible(false);
            btnClose.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    end(true);
                }
            });
        } else {
            btnClear.setVisible(false);
            btnClose.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // In end-of-game mode the score is saved and the program exits. end() does not
                    // dispose here because onlyhiscore is false.
                    end(true);
                    System.exit(0);
                }
            });
        }
        this.setTitle("Taldenor - High score");
        this.setSize(400, 400);
        this.setVisible(true);
    }

    public void end(boolean save) {
        /**
         * Save score if asked; when opened from menu, turn on GUI Game and
         * close EndScreen
         *
         */
        if (save) {
            saveScore();
        }
        // After a game the dialog stays open. Game's New Game handler disposes it.
        if (onlyhiscore) {
            super.getOwner().setEnabled(true);
            this.dispose();
        }
    }

    private void clearScore() {
        /**
         * Method for clear score in file
         *
         */
        if (hiscore.exists()) {
            try {
                BufferedWriter bw = new BufferedWriter(new FileWriter(hiscore));
                // Truncates the file. end(false) then closes without saving, so the loaded table
                // is not written back.
                bw.write("");
                bw.close();
            } catch (IOException ex) {
                Logger.getLogger(EndScreen.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        end(false);
    }

    private void loadHiScoreGUI() {
        /**
         * Method for write nicktop & topten into lbls
         *
         */
        for (int i = 1; i < 11; i++) {
            // Row i starts at label 3*i: column 1 is the nick, column 2 the score. Example: i = 1
            // fills labels 4 and 5.
            lbls[i * 3 + 2].setText(Integer.toString(topten[i - 1]));
            lbls[i * 3 + 1].setText(nicktop[i - 1]);
        }
    }

    private void setHiScore(String nick, int score) {
        /**
         * Method for set hiscore: load the table and, if the score beats an
         * entry, insert nick and score at that line
         *
         * @param nick is nick player
         * @param score is final score player, from Game
         */
        setHiScore();
        int line = -1;
        for (int i = 0; i < topten.length; i++) {
            // A strict > means a tie does not enter. Slots left at 0 by a short file accept any
            // positive score.
            if (score > topten[i]) {
                line = i;
                break;
            }
        }
        if (line != -1) {
            addHiScore(nick, score, line);
        }
    }

    private void setHiScore() {
        /**
         * Method for set highscore table, if file does not exist, create highscore
         */
        sc.reset();
        topten = new int[10];
        nicktop = new String[10];
        // Each line is a score followed by a nick, which is the rest of the line. An empty file
        // leaves scores at 0 and nicks at null.
        if (sc.hasNextInt()) {
            for (int i = 0; i < 10; i++) {
                if (sc.hasNext()) {
                    topten[i] = sc.nextInt();
                    nicktop[i] = sc.nextLine().trim();
                }
            }
        } else {
            try {
                hiscore.createNewFile();
            } catch (IOException ex) {
                Logger.getLogger(EndScreen.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        sc.close();
    }

    private void addHiScore(String nick, int score, int line) {
        /**
         * Shift entries below line down and put nick and score on line
         *
         */
        for (int i = topten.length - 1; i > line; i--) {
            System.out.println(i);
            topten[i] = topten[i - 1];
            nicktop[i] = nicktop[i - 1];
        }
        topten[line] = score;
        nicktop[line] = nick;
    }

    public void setVictory(String nick, int score) {
        /**
         * Method for add nick and score if victory to lbls
         *
         * @param nick
         * @param score
         */
        setHiScore(nick, score);
        // Row 12, labels 33 to 35, shows the winner even if the score did not enter the top ten.
        lbls[33].setText("Victory");
        lbls[34].setText(nick);
        lbls[35].setText(Integer.toString(score));
    }

    private void filedetect() {
        /**
         * Method for detect hiscore file
         *
         */
        try {
            if (hiscore == null) {
                // Relative path, resolved against the working directory.
                hiscore = new File("hiscore");
                if (hiscore.exists()) {
                    sc = new Scanner(hiscore);
                } else {
                    hiscore.createNewFile();
                    sc = new Scanner(hiscore);
                }
            } else {
                sc = new Scanner(hiscore);
            }
        } catch (IOException ex) {
            Logger.getLogger(EndScreen.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void saveScore() {
        /**
         * Method for save highscore to file
         *
         */
        try {
            // A line is written only when the file exists.
            if (hiscore.exists()) {
                BufferedWriter bw = new BufferedWriter(new FileWriter(hiscore));
                for (int i = 0; i < nicktop.length; i++) {
                    // Only filled ranks are written, as "score<TAB>nick". The tab is whitespace,
                    // so setHiScore reads it back.
                    if (nicktop[i] != null) {
                        bw.write(Integer.toString(topten[i]) + "\t" + nicktop[i]);
                        bw.newLine();
                    }
                }
                bw.close();
            } else {
                hiscore.createNewFile();
            }
        } catch (IOException ex) {
            Logger.getLogger(EndScreen.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
