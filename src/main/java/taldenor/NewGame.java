package taldenor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * Tridy pro začátek nové hry
 */
public class NewGame extends JDialog {


  private BufferedImage imgReverse, imgFront, imgAbout, imgtheme, imgNone;
  private URL URLTheme,thmdefault;
  //Odsazeni od okraje
  private final int BORDER = 1;
  private final int TITLE = 20;
  //Defaultni maximalni pocet hracu
  private final int MAXPLAYERS = 4;
  //zadani nicku hracu, panel pro nastaveni hry, tlacitka
  private JTextField[] txtNick = new JTextField[MAXPLAYERS];
  //Tlacitka tgb: pole bunek v ramci 12 tlacitek, tggroup: ramec pro skupinu tlacitek, settingspanel: panel pro nastaveni hry
  private JRadioButton[] tgb = new JRadioButton[MAXPLAYERS*3];
  private ButtonGroup[] tggroup = new ButtonGroup[MAXPLAYERS];
  /**
   * 5 rows by 4 columns: nick fields, then one row per choice type, then the
   * Exit/empty/Theme/Start row.
   */
  private JPanel settingspanel = new JPanel(new GridLayout(5, MAXPLAYERS));
  private ActionListener acl;
  private JButton btnTheme = new JButton("Theme");
  //Tlacitko pro zacatek hry
  protected JButton btnStart = new JButton("Start");
  private JButton btnExit = new JButton("Exit");

    /**
     * Konstruktor
     * @param gui parametr pro vychozi hlavní okno
     */
    public NewGame(final JFrame gui, URL URLTheme){
    super(gui);    
    acl = new ActionListener(){
        public void actionPerformed(ActionEvent e) {
         changed();
        }
    };
    thmdefault=URLTheme;
    setTheme(URLTheme);
    setResizable(false);
    setLayout(null);
    // The dialog is 340 by 400 pixels.
    setSize(340, 20 * TITLE);
    gui.setEnabled(false);
    this.setTitle("Taldenor - New game");
    if(GuiPlayer.imgHuman==null){
        GuiPlayer.loadFace();
    }
    try {
      imgNone = ImageIO.read(this.getClass().getResource("resource/none.jpg"));
    } catch (IOException ex) {
      System.out.println("File none.jpg not exist");
    }
    // The panel sits at y = 170 under the card images and the icon row, 331 px wide and 199 px
    // high.
    settingspanel.setBounds(BORDER, 8 * TITLE + 10, 11 * BORDER + MAXPLAYERS * 80, TITLE * 10 - 1);
    add(settingspanel);
    
    int it = 0;
    for (int i = 0; i < MAXPLAYERS; i++) {
      txtNick[i] = new JTextField("Nick");
      settingspanel.add(txtNick[i]);
      //vytvorit 3 tlacitka - clovek / pocitac / nic
      tgb[it++] = new JRadioButton("Human");
      tgb[it++] = new JRadioButton("Computer");
      tgb[it++] = new JRadioButton("None");
      tggroup[i] = new ButtonGroup();
      tggroup[i].add(tgb[it - 3]);
      tggroup[i].add(tgb[it - 2]);
      tggroup[i].add(tgb[it - 1]);
      tgb[it - 1].addActionListener(acl);
      tgb[it - 2].addActionListener(acl);
      tgb[it - 3].addActionListener(acl);
      //pokud kolecko je 1 pak zde bude pouze clovek a nemuze byt pocitac nebo nic
      if (i==0) {
        // Slot 0 is always Human, and its other buttons are disabled, so getPlayers always returns
        // at least one human.
        tgb[it - 3].setSelected(true);
        tgb[it - 1].setEnabled(false);
        tgb[it - 2].setEnabled(false);
      } else {
        //default nic
        tgb[it - 1].setSelected(true);
      }
    }
    //Pridani tlacitek clovek/pocitac/nic
    for (int i = 0; i < 3; i++) {
      // The buttons are added by choice and then by slot, so each grid column holds one slot's
      // three buttons.
      for (int z = 0; z < MAXPLAYERS; z++) settingspanel.add(tgb[z * 3 + i]);
    }

    btnTheme.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
            setTheme();
        }
    });
    btnExit.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
            System.exit(0);
        }
    });
    settingspanel.add(btnExit);
    // The empty label fills the second cell, so Theme and Start land in the last two columns.
    settingspanel.add(new JLabel());
    settingspanel.add(btnTheme);
    settingspanel.add(btnStart);
    this.setVisible(true);
    //Posluchac udalostiu na okne
    addWindowListener(new WindowListener(){

        public void windowOpened(WindowEvent e) {
            
        }

        public void windowClosing(WindowEvent e) {
            // Closing the dialog ends the whole program, just as Exit does.
            close();
        }

        public void windowClosed(WindowEvent e) {
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowDeactivated(WindowEvent e) {
        }
    });
  }

    private void close(){
        System.exit(0);
    }

    private void setTheme(URL fileTheme){                
        // null falls back to the theme URL given to the constructor.
        if(fileTheme==null){
            fileTheme=thmdefault;
        }
        try {
            imgtheme = ImageIO.read(fileTheme);
            // ImageIO.read gives null when no reader knows the file: that is no picture either.
            if (imgtheme == null) throw new IOException();
            // Only a 480x480 image is used and kept as the theme. Any other size opens the file
            // chooser again, and cancelling there keeps the earlier theme.
            if((imgtheme.getHeight()==480)&&(imgtheme.getWidth()==480)){
                URLTheme=fileTheme;
                Dimension pozice_lic = GUI.getPositionInTheme(1);
                imgFront=imgtheme.getSubimage(pozice_lic.height,pozice_lic.width, 80, 80);
                // The card back is the 80x80 cell at x 160, y 400. The About image is 160x80 at x
                // 320, y 400.
                imgReverse=imgtheme.getSubimage(160,400, 80, 80);
                imgAbout=imgtheme.getSubimage(320,400, 160, 80);
                repaint();
            }else{
                setTheme();
            }
        }catch (IOException ex) {
            System.out.println("Selected file is not picture");
            // If the file cannot be read, the program ends with status 1.
            System.exit(1);
        }
    }

    /**
     * The theme the dialog was opened with, or the one picked and accepted.
     */
    public URL getTheme(){
        return URLTheme;
    }


    /**
     * Nastaveni hracu podle toho,co uzivatel vybral.
     * @return pole hracu
     */
    public Players[] getPlayers(){
      // The count starts at 4 and drops by one for each slot set to None. For example, Human,
      // Computer, None, None gives 2.
      int numberPlayers = MAXPLAYERS;
      //pocet hracu vyplneny ze 4tic
      for (int i = 0; i < MAXPLAYERS; i++) {
        if (tgb[i * 3 + 2].isSelected()) {
          numberPlayers--;
        }
      }
      //vytvoreni pole hracu
      Players[] plr = new Players[numberPlayers];
      //index = 0
      int nbrplr = 0;
      //pro vsechny hrace
      for (int i = 0; i < MAXPLAYERS; i++) {
        //pokud je clovek
        if (tgb[i * 3].isSelected()) {
          // Players are packed in slot order with no gaps. The nick is taken as typed, even if it
          // is still "Nick".
          plr[nbrplr] = new Human(txtNick[i].getText());
          nbrplr++;
        } else if (tgb[i * 3 + 1].isSelected()) {
          plr[nbrplr] = new Computer(txtNick[i].getText());
          nbrplr++;
        }
      }
      return plr;
    }

    /**
     * Repaints so the icon row follows the radio button choices.
     */
    private void changed(){
        repaint();
    }

    private void setTheme(){
        try {
            JFileChooser filechooser = new JFileChooser();
            filechooser.setAcceptAllFileFilterUsed(false);
            filechooser.addChoosableFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Directories are accepted so the user can move through folders.
                if (f.isDirectory()) return true;
                //Obrazek otevirany bude jen tipu: jpeg | jpg | png
                String extension = null;
                String s = f.getName();
                //index poslední teèky ve jménu souboru
                int i = s.lastIndexOf('.');
                //pokud je a neni to poslednim znakem
                if (i > 0 && i < s.length() - 1) extension = s.substring(i + 1).toLowerCase();
                // extension is null when the name has no dot, starts with its only dot (".png"),
                // or ends with a dot.
                if (extension != null) {
                    if (extension.equals("jpeg") || extension.equals("jpg") || extension.equals("png")) return true;
                    else return false;
                }
                return false;
            }
            @Override
            public String getDescription() {
                return "jpg, jpeg, png";
            }
        });

            //vyber zrusen, tema zustava beze zmeny
            if (filechooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
            setTheme(filechooser.getSelectedFile().toURL());
        } catch (MalformedURLException ex) {
            Logger.getLogger(NewGame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    //nastaveni vykresleni panelu
    public void paint(Graphics g){
        super.paint(g);
        //vykresleni rubu karty
        if (imgReverse != null) g.drawImage(imgReverse, BORDER+10, TITLE, 80, 80, this);
        //vykresleni licu karty
        if (imgFront != null) g.drawImage(imgFront, 80+BORDER+10, TITLE, 80, 80, this);
        //vykresleni obrazku O hre
        if (imgAbout != null) g.drawImage(imgAbout, 80*2+BORDER+10, TITLE, 160, 80, this);
        //vypis vsechny cemko/poc/none
        for (int i = 0; i < MAXPLAYERS; i++) {
            // One icon per slot, 80 px apart, at y = 105, above the settings panel.
            if (tgb[i*3].isSelected()) {
                g.drawImage(GuiPlayer.imgHuman, i * 80 + BORDER+10, 5 *TITLE + 5, this);
            } else if (tgb[i*3+1].isSelected()) {
                g.drawImage(GuiPlayer.imgComputer, i * 80 + BORDER+10, 5 *TITLE + 5, this);
            }else{
                g.drawImage(imgNone, i * 80 + BORDER+10, 5 *TITLE + 5, this);
            }
        }
    }
}
