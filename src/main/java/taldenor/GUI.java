package taldenor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Main frame. It holds an 8x8 grid of 64 cards and an 80 px wide player panel on the right. Card
 * faces are 80x80 tiles cut from one theme image, six tiles per row.
 */
public class GUI extends JFrame {

    private final int CARDS = 64;          //Number cards on our table
    private BufferedImage imgTheme = null; //Image our theme
    /**
     * Static so every Card can paint its back without a reference to this frame. Each theme load
     * replaces it.
     */
    public static BufferedImage imgReverse = null;  //Image for reverse card
    protected Card[] cards = new Card[CARDS];   //cards on table
    protected GuiPlayer guiplayer = new GuiPlayer();    //Object for work GuiPlayer (panel right part)

    private JPanel table = new JPanel();                //table containing cards
    private JPanel panelmain = new JPanel();            //main panel frame
    private URL URLTheme = null;                        //URL of the theme, imgTheme is loaded from it
    public JMenuItem fileng;

    public GUI() {
        /**
         * Constructor
         *
         */

        this.setMinimumSize(new Dimension(750, 700));
        this.add(panelmain);
        // Null layout: resized() places the table and the player panel by hand.
        panelmain.setLayout(null);
        table.setLayout(new GridLayout(8, 8));
        table.setBackground(new Color(127, 243, 138));      //color background table
        panelmain.add(table);
        panelmain.addComponentListener(new ComponentListener() {
            @Override
            public void componentResized(ComponentEvent e) {
                resized();
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentShown(ComponentEvent e) {
                resized();
                repaint();
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                resized();
                repaint();
            }
        });


        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JMenuBar menubar = new JMenuBar();
        JMenu menufile = new JMenu("File");
        fileng = new JMenuItem("New game");
        JMenuItem hiscore = new JMenuItem("High score");
        JMenuItem fileexit = new JMenuItem("Exit");
        JMenu menuabout = new JMenu("About");
        JMenuItem about = new JMenuItem("About Taldenor");
        fileexit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });
        hiscore.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                hiscore();
            }
        });
        about.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                about();
            }
        });
        menufile.add(fileng);
        menufile.add(hiscore);
        menufile.add(fileexit);
        menubar.add(menufile);
        menuabout.add(about);
        menubar.add(menuabout);
        this.setJMenuBar(menubar);
        this.setTitle("Taldenor");
        panelmain.add(guiplayer);
        loadThemePexeso();
        this.setVisible(true);
    }

    private void about() {
        new AboutDialog(this);
    }

    private void hiscore() {
        new EndScreen(this);
    }

    public void drawTable(int[] model) {
        /**
         * Draw Table for generate number of cards.
         *
         * @param model is int array with all cards, random sequence and in
         * pairs, for example: 1, 2, 1, 5, 8, 6, etc. number cards must be same
         * as array cards length
         */
        table.removeAll();
        for (int i = 0; i < CARDS; i++) {
            Dimension pozice = getPositionInTheme(model[i]);
            // model needs at least CARDS entries. Each value selects its tile through
            // getPositionInTheme.
            cards[i] = new Card(imgTheme.getSubimage(pozice.width, pozice.height, 80, 80), i, model[i]);
            table.add(cards[i]);
        }
        table.revalidate();
    }

    public static Dimension getPositionInTheme(int position) {
        /**
         * Get Dimension (Width=x,Height=y) for image in imgTheme 1. Height (y)
         * actual position / number cards on line 2. Width (x) position % number
         * cards on line
         *
         * @param position number of a card
         * @return XYposition position for image in imgTheme
         */
        Dimension XYposition = new Dimension();
        // Row = value / 6 and column = value % 6 for non-negative values. Example: 14 gives y =
        // 80*2 = 160 and x = (14-12)*80 = 160.
        XYposition.height = 80 * (position / 6);
        while (position > 5) {
            position -= 6;
        }
        XYposition.width = position * 80;
        return XYposition;
    }

    private void resized() {
        /**
         * Method for resize all panel in GUI
         *
         */
        Dimension size = panelmain.getSize();
        table.setLocation(0, 0);
        // The table takes all but the rightmost 80 px, which belong to the player panel.
        table.setSize(size.width - 80, size.height);
        guiplayer.setLocation(size.width - 80, 0);
        guiplayer.setSize(80, size.height);
        table.revalidate();
        guiplayer.revalidate();
    }

    private void loadThemePexeso() {
        /**
         * Load theme from URLTheme, the default theme if none is set
         *
         */
        try {
            if (URLTheme == null) {
                // Resolved relative to the package of this class.
                URLTheme = getClass().getResource("resource/defaulttheme.jpg");
            }
            imgTheme = ImageIO.read(URLTheme);
            // Tile 32 (row 5, column 2) is the back. It follows the 32 face tiles 0 to 31, so the
            // theme must be at least 480x480.
            imgReverse = imgTheme.getSubimage(2 * 80, 80 * 5, 80, 80);    //160 = x ;       400 = y
        } catch (IOException e) {
            System.out.println("Loading theme failed");
            // The game cannot run without a theme, so it exits.
            System.exit(0);
        }
    }

    public URL getThemeURL() {
        /**
         * Get URLTheme
         *
         * @return URLTheme is what URL the themes
         */
        if (URLTheme == null) {
            loadThemePexeso();
        }
        return URLTheme;
    }

    public void setThemeURL(URL theme) {
        /**
         * Set new themes
         *
         * @param theme new theme
         */
        URLTheme = theme;
        loadThemePexeso();
    }

    public void setAllCardsLock() {
        /**
         * Lock all cards
         *
         */
        for (int i = 0; i < cards.length; i++) {
            // cards holds null until drawTable has run, so lock and unlock only after a table is
            // drawn.
            cards[i].lock();
        }
    }

    public void setAllCardsUnlock() {
        /**
         * Unlock all cards
         *
         */
        for (int i = 0; i < cards.length; i++) {
            cards[i].unlock();
        }
    }

    public void removePair(int first, int second) {
        /**
         * Remove pair card
         *
         * @param first Card
         * @param second Card
         */
        cards[first].remove();
        cards[second].remove();
        table.repaint();
    }

    public void turnPair(int first, int second) {
        /**
         * Flip cards on table
         *
         * @param first
         * @param second
         */
        cards[first].unlock();
        cards[second].unlock();
        cards[first].flipCard();
        cards[second].flipCard();
    }

    public void setPlay(int play) {
        /**
         * Mark playing player
         *
         * @param play
         */
        guiplayer.playPlayer(play);
    }
}
