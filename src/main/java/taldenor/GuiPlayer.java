package taldenor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * trida pro zobrazeni playeru v panelu
 */
public class GuiPlayer extends JPanel {

  //Panel zobrazeni ci je hrac cloveka ci pocitac
  private boolean[] plr;
  private JLabel[] lblScore;
  private JLabel[] lblName;
  private JLabel lblTime;
  //Priznak, ze jsou nastaveni hraci a panel se muze vykreslit
  private boolean areLoad = false;
  private final int MAXPLAYERS = 4;
  //obrazky cloveka, pocitace a ukazatele, kdo ma teceni
  public static BufferedImage imgComputer = null;
  public static BufferedImage imgHuman = null;
  public static BufferedImage imgPlay = null;

  //Parametry tridy - stopovani casu hry
  private int play = 0;
  private Stopwatchgame swt = null;

  public GuiPlayer() {
    setBackground(Color.white);
  }


  /**
   * Nastaveni hracu
   * @param player pole nastavenych hracu
   */
  public void setPlayers(Players[] player) {
    plr = new boolean[player.length];
    // This clears the labels of an earlier call, so setPlayers can be called again for a new game.
    removeAll();
    //Vytvoreni beziciho casu a jeho zobrazeni v apliakci: Time: TIME
    lblTime=new JLabel("TIME");
    //Vytvoreni poli hracu
    lblScore=new JLabel[player.length];
    lblName=new JLabel[player.length];
    //Prohledani vsech hracu a jejich zobrazeni
    for (int i = 0; i < plr.length; i++) {
      //pokud je player clovek
      if (player[i].isHuman()) {
        plr[i] = true;
      } else {
        plr[i] = false;
      }
      //pridani hracu do formulare
      lblScore[i]=new JLabel("0");
      lblName[i]=new JLabel(player[i].getNick());
      add(lblName[i]);
      add(lblScore[i]);
     }
    //Zapoceti uplynuleho casu
    startTime();
    //pridani casu k volne plose
    add(lblTime);
    //moznost zobrazit
    areLoad = true;
    repaint();

  }

  /**
   * Nastaveni score jednoho hrace a jeho vypis
   * @param plr Player
   * @param order poradi hrace
   */
  public void setScore(Players plr, int order){
      // order indexes the arrays built in setPlayers, so it must be from 0 to the number of
      // players minus 1.
      lblScore[order].setText(Integer.toString(plr.getScore()));
  }


  @Override
  public void paint(Graphics g) {
    //Zakladni obnoveni paintu
    super.paint(g);
    //pokud jsou nastaveni hraci
    if (areLoad) {
      Dimension size = getSize();
      // 22 pixels at the bottom are kept for the time label, and the rest is always split into 4
      // equal rows, whatever the number of players. For example, a height of 422 gives po = 100,
      // so row i starts at y = 100 * i.
      int po = (size.height-22) / MAXPLAYERS;

      for (int i = 0; i < plr.length; i++) {
          //pokud ma teceni tento hrac
          if (play == i) {
              // The turn marker sits 30 px from the right edge, 3 px below the row's dividing
              // line. The face image below fills the row between the name and score labels.
              g.drawImage(imgPlay, size.width - 30, po * i + 3, this);
          }
          //pokud je hracem clovek
          if(plr[i]) g.drawImage(imgHuman, 0, po * i + 33, size.width - 10, po - 50, this);
          else g.drawImage(imgComputer, 0, po * i + 33, size.width - 10, po - 50, this);
          //horizontalni linie oddelujiciu po sobe jdoucci hraci
          g.drawLine(0, po * i, size.width, po * i);
          lblName[i].setLocation(0, po * i);
          lblName[i].setSize(70, 20);
          // The score label takes the last 20 px of its row. With po = 100 and i = 1 it sits at y
          // = 180.
          lblScore[i].setLocation(0, (po * (i+1)-20));
          lblScore[i].setSize(70, 20);
        }
     // The time label fills the 22 px strip kept free below the player rows.
     lblTime.setLocation(0, size.height-22);
     lblTime.setSize(size.width, 22);
      }
  }


  /**
   * Nastaveni indexu, ktery hrac ma aktualne teceni
   * @param play Index hrace, ktery ma teceni
  */
  public void playPlayer(int play) {
    this.play = play;
    // This paints at once instead of queueing a repaint, so the turn marker moves before the
    // caller goes on.
    paintImmediately(0, 0, getSize().width, getSize().height);
  }


  /**
   * nacteni obrazku clovek a pocitac
   */
  public static void loadFace() {
    try {
      // The images are static and shared with the NewGame dialog, so each one is read only once.
      if (imgHuman == null) {
          imgHuman=ImageIO.read(Main.class.getResource("resource/human.jpg"));
      }
      if (imgComputer == null) {
          imgComputer=ImageIO.read(Main.class.getResource("resource/computer.jpg"));
      }
      if (imgPlay == null) {
          imgPlay=ImageIO.read(Main.class.getResource("resource/play.jpg"));
      }

    } catch (IOException ex) {
      // An IOException stops the loading, so this image and any later one stay null.
      System.out.println("Loading face failed!");
    }
  }

    /**
     * Spusti se pri startu hry a vytvori vlakno na dobu hry
     */
    private void startTime(){
      // Any earlier stopwatch is stopped before a new one replaces it, so only one thread writes
      // the time label.
      if(swt!=null) swt.interrupt();
      swt = new Stopwatchgame("Taldenor_Time");
      swt.start();
    }

    /**
     * Vlakno pro zobrazeni casu
     */
    private class Stopwatchgame extends Thread{

        private long starttime=0;

        public Stopwatchgame(String name){
            super(name);
        }

        @Override
        public void run() {
            starttime = System.currentTimeMillis();
            while (!isInterrupted()) {
                lblTime.setText("Time: "+Long.toString(getTime()));
            }
        }

        /**Vztah rozdilu aktualniho casu a casu pri startu
         * @return hodnota cisla
         */
        private long getTime(){
            // Whole seconds since run started. For example, 61500 ms gives 61.
            return (System.currentTimeMillis()-starttime)/1000;
        }

    }
}
